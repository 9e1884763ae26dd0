package jp.selmelor.smartclip.clipboard;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.InputType;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import jp.selmelor.application.BaseApplication;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.core.ActionTypes.ClipAction;
import jp.selmelor.smartclip.core.ServiceState;
import jp.selmelor.smartclip.intent.IntentLauncher;
import jp.selmelor.smartclip.message.ClipToasts;
import jp.selmelor.smartclip.message.TextAreaDetector;
import jp.selmelor.widget.ToastHelper;

/**
 * Routes a ClipAction to the accessibility node operations. Web views get a narrower set of
 * actions than native text fields.
 */
public final class AccessibilityActionHandler {

    /**
     * Returns false for a null target or a disallowed action. When showToast is set, the user is
     * also told why.
     */
    public static boolean canPerformAction(final ClipAction action, AccessibilityNodeInfo target, boolean showToast) {
        if (target == null) return false;

        // In a web view, paste, select-all and every line action are always refused. Cut-all is
        // allowed only on an EditText node. SHARE_ALL has no case here, so it passes.
        if(ServiceState.isInWebView()) {
            switch (action) {
                case PASTE:
                case SELECT_ALL:
                case SELECT_LINE:
                case COPY_LINE:
                case CUT_LINE:
                case SHARE_LINE:
                    if (showToast)
                        ToastHelper.showOverlay(ToastHelper.setWindowFlags(ToastHelper.makeToast(R.string.toast_textarea_web, false), 0));
                    return false;
                case CUT_ALL:
                    if (!EditText.class.getName().equals(target.getClassName())) {
                        if (showToast)
                            ToastHelper.showOverlay(ToastHelper.setWindowFlags(ToastHelper.makeToast(R.string.toast_textarea_web, false), 0));
                        return false;
                    }
                    break;
                case COPY_ALL:
                    // The input type must equal this exact combination, so a field with extra
                    // flags is not caught. getInputType exists only from KitKat on.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT &&  (target.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD))) {
                        if (showToast)
                            ToastHelper.showOverlay(ToastHelper.setWindowFlags(ToastHelper.makeToast(R.string.toast_textarea_password, false), 0));
                        return false;
                    }
                    break;
            }
        } else {
            {
                switch (action) {
                    case SELECT_LINE:
                    case COPY_LINE:
                    case CUT_LINE:
                    case SHARE_LINE:
                        // Line actions are refused while a range is selected, i.e. start differs
                        // from end.
                        if(target.getTextSelectionStart() != target.getTextSelectionEnd()) {
                            if (showToast)
                                ToastHelper.showOverlay(ToastHelper.setWindowFlags(ToastHelper.makeToast(R.string.toast_textarea_selected, false), 0));
                            return false;
                        }
                    // No break above: line actions that pass the selection check fall through into
                    // this password check as well.
                    case CUT_ALL:
                    case COPY_ALL:
                    case SHARE_ALL:
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (target.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD))) {
                            if (showToast)
                                ToastHelper.showOverlay(ToastHelper.setWindowFlags(ToastHelper.makeToast(R.string.toast_textarea_password, false), 0));
                            return false;
                        }
                }
            }
        }
        // Any action not refused above is allowed, including CLIPBOARD and APP.
        return true;
    }

    /**
     * CLIPBOARD and APP need no text node. Every other action looks up the current target node
     * first.
     */
    public static void performAction(final ClipAction action) {
        switch(action) {
            case CLIPBOARD:
                ServiceState.getService().toggleClipboard();
                break;
            case APP:
                IntentLauncher.startMainActivity();
                break;
            default:
                performActionOnNode(action, AccessibilityActions.findTargetNode());
        }
    }

    @SuppressLint("InlinedApi")
    public static void performActionOnNode(final ClipAction action, final AccessibilityNodeInfo node) {
        // checkTextInput is told whether the action is a paste. canPerformAction is called with
        // showToast true, so a refusal already shows its own toast.
        if(!TextAreaDetector.checkTextInput(ClipAction.PASTE.equals(action), node) || !canPerformAction(action, node, true)) {
            return;
        }
        if(ServiceState.isInWebView()) {
            switch (action) {
                case PASTE:
                    // A null or empty clipboard, or a failed append, shows the "unpasted" toast.
                    // The paste toast appears only when the append succeeds.
                    if(ClipboardHelper.readClipboardText() != null && !ClipboardHelper.readClipboardText().equals("") && AccessibilityActions.appendClipboardText(node)) {
                        ClipToasts.showPasteToast(ClipboardHelper.readClipboardText().toString());
                        return;
                    }
                    ToastHelper.showOverlay(ToastHelper.setWindowFlags(ToastHelper.makeToast(R.string.toast_textarea_unpasted, false), 0));
                    return;
                case CUT_ALL:
                    if(AccessibilityActions.cutNodeText(node)) {
                        return;
                    }
                    break;
                case COPY_ALL:
                    if(AccessibilityActions.copyNodeText(node)) {
                        return;
                    }
                    break;
                case SHARE_ALL:
                    // The main overlay is hidden only when sharing succeeded.
                    if(AccessibilityActions.shareDescribed(node)) {
                        OverlayWindow.hideOverlay();
                        return;
                    }
                    break;
                default:
                    break;
            }
        } else {
            switch(action) {
                case PASTE:
                    if(ClipboardHelper.readClipboardText() != null && !ClipboardHelper.readClipboardText().equals("") && AccessibilityActions.pasteNode(node)) {
                        ClipToasts.showPasteToast(ClipboardHelper.readClipboardText().toString());
                        return;
                    }
                    ToastHelper.showOverlay(ToastHelper.setWindowFlags(ToastHelper.makeToast(R.string.toast_textarea_unpasted, false), 0));
                    return;
                case SELECT_ALL:
                    if(AccessibilityActions.selectAll(node)) {
                        // The node is refreshed before its selection is read. If the selection is
                        // still collapsed, selectAll is posted once more to the main handler, and
                        // that retry's result is not checked. A failed refresh skips the retry.
                        if(node.refresh()) {
                            if(node.getTextSelectionStart() == node.getTextSelectionEnd()) {
                                BaseApplication.getMainHandler().post(new Runnable() { @Override public void run() { AccessibilityActions.selectAll(node); } });
                            }
                        }
                        return;
                    }
                    break;
                case SELECT_LINE:
                    if(AccessibilityActions.selectLine(node)) {
                        return;
                    }
                    break;
                case COPY_LINE:
                    if(AccessibilityActions.copyLine(node)) {
                        return;
                    }
                    break;
                case CUT_LINE:
                    if(AccessibilityActions.cutLine(node)) {
                        return;
                    }
                    break;
                case SHARE_LINE:
                    if(AccessibilityActions.shareLine(node)) {
                        OverlayWindow.hideOverlay();
                        return;
                    }
                    break;
                case CUT_ALL:
                    if(AccessibilityActions.cutAll(node)) {
                        return;
                    }
                    break;
                case COPY_ALL:
                    if(AccessibilityActions.copyAll(node)) {
                        return;
                    }
                    break;
                case SHARE_ALL:
                    if(AccessibilityActions.shareAll(node)) {
                        OverlayWindow.hideOverlay();
                        return;
                    }
                    break;
                default:
                    break;
            }
        }
        // Every action that did not succeed, or has no case in its branch, ends here with the "no
        // text" toast.
        ToastHelper.showOverlay(ToastHelper.setWindowFlags(ToastHelper.makeToast(R.string.toast_text_none, false), 0));
    }
}
