/*
 * Decides whether an accessibility node is a usable text field, returning true when it is and
 * otherwise showing an overlay toast giving the reason and returning false.
 */
package jp.selmelor.smartclip.message;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Toast;

import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.core.ServiceState;
import jp.selmelor.widget.ToastHelper;

public final class TextAreaDetector {

  public static boolean checkTextInput(boolean skipTextCheck, AccessibilityNodeInfo node) {
    int msgResId = R.string.toast_textarea_undetected;
    try {
      if (node != null) {
        // This check precedes skipTextCheck, so a WebView before Lollipop is refused even when the
        // text check is skipped.
        if (ServiceState.isInWebView() &&
            Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
          msgResId =  R.string.toast_textarea_web;
        } else if (skipTextCheck) {
          return true;
        } else if ((node.getText() != null && !node.getText().toString().equals("")) ||
            (node.getContentDescription() != null && !node.getContentDescription().toString().equals(""))) {
          return true;
        } else if (!ServiceState.isInWebView()) {
          msgResId = R.string.toast_text_none;
        }
      }

      Toast toast = ToastHelper.makeToast(msgResId, false);
      toast = ToastHelper.setWindowFlags(toast, 0);
      ToastHelper.showOverlay(toast);
    } catch (Exception e) {
      // do nothing
    }

    return false;
  }

}
