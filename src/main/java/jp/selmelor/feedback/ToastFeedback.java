/*
 * Shows save and delete outcomes as toasts through ToastHelper and returns the outcome it was
 * given or found, so a caller can report and test a result in one if condition.
 */
package jp.selmelor.feedback;

import java.io.File;

import jp.selmelor.R;
import jp.selmelor.widget.ToastHelper;

public final class ToastFeedback {

    public static boolean showSaveResult(boolean success, boolean longDuration) {
        ToastHelper.showRes(success ? R.string.toast_save : R.string.toast_save_failed, longDuration);
        return success;
    }

    /**
     * After a save, checks that the file exists: the path is shown in a long toast if it does,
     * otherwise the failure toast.
     */
    public static boolean showSavedPath(File file) {
        if (file.exists()) {
            ToastHelper.showFormatted(R.string.toast_save_path, true, file.getPath());
            return true;
        }
        ToastHelper.showRes(R.string.toast_save_failed, true);
        return false;
    }

    public static boolean showDeleteResult(boolean success) {
        ToastHelper.showRes(success ? R.string.toast_delete : R.string.toast_delete_failed, false);
        return success;
    }
}
