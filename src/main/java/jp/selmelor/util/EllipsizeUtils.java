/*
 * Registers an EllipsizeLayoutListener on the view's tree observer; it stays registered and runs
 * on every later layout pass.
 */
package jp.selmelor.util;

import android.text.TextUtils;
import android.widget.TextView;

public final class EllipsizeUtils {

    public static void ellipsizeOnLayout(
            final TextView textView, final TextUtils.TruncateAt ellipsizeAt) {
        textView.getViewTreeObserver().addOnGlobalLayoutListener(
                new EllipsizeLayoutListener(textView, ellipsizeAt));
    }


}
