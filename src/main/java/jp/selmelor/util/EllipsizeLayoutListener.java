/*
 * After each layout pass, cuts a TextView's text down to about three lines by ellipsizing it to
 * the combined width of its first three laid-out lines.
 */
package jp.selmelor.util;

import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/*package*/ final class EllipsizeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final TextView textView;
    private final TextUtils.TruncateAt ellipsizeAt;
    private final int maxLines = 3;

    /*package*/ EllipsizeLayoutListener(final TextView textView, final TextUtils.TruncateAt ellipsizeAt) {
        this.textView = textView;
        this.ellipsizeAt = ellipsizeAt;
    }

    @Override
    public void onGlobalLayout() {
        if (maxLines < textView.getLineCount()) {
            // Line widths of 100, 120 and 90 px give a 310 px budget. setText starts a new layout,
            // and the listener acts again only while the text still runs past three lines.
            float width = 0;
            for (int i = 0; i < maxLines; i++) {
                width += textView.getLayout().getLineMax(i);
            }
            CharSequence ellipsizedText =
                    TextUtils.ellipsize(
                            textView.getText(), textView.getPaint(), width, ellipsizeAt);
            textView.setText(ellipsizedText);
        }
    }
}
