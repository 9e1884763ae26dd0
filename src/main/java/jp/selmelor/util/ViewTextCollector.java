/*
 * Walks a view tree depth-first in child order and appends the text of each non-empty TextView to
 * one shared buffer.
 */
package jp.selmelor.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class ViewTextCollector {


    public static StringBuffer appendText(
            final View view, final StringBuffer stringBuffer) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                appendText(viewGroup.getChildAt(i), stringBuffer);
            }
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (textView.getText() != null && textView.getText().length() != 0) {
                stringBuffer.append(textView.getText());
                // Each text is followed by two line breaks, so views showing A then B give A, two
                // breaks, B, two breaks; buttons and edit fields are TextViews, so their text is
                // included too.
                stringBuffer.append("\n\n");
            }
        }
        return stringBuffer;
    }


}
