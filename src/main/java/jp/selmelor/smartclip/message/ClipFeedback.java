/*
 * Shows a toast for the result of saving or deleting a clip and returns the given flag, so callers
 * can pass a result straight through.
 */
package jp.selmelor.smartclip.message;

import jp.selmelor.preference.AppPreferences;
import jp.selmelor.smartclip.R;
import jp.selmelor.widget.ToastHelper;

public final class ClipFeedback {

  public static boolean showSaveResult(boolean success) {
    // On success, 0 is passed instead of a message when the matching preference (default on) is
    // off; failure ignores the preference.
    ToastHelper.showRes(success ? (AppPreferences.getPrefBoolean(R.string.key_message_save_clip, true)
        ? R.string.toast_save : 0) : R.string.toast_save_failed, false);

    return success;
  }

  public static boolean showDeleteResult(boolean success) {
    ToastHelper.showRes(success ? (AppPreferences.getPrefBoolean(R.string.key_message_delete_clip, true)
        ? R.string.toast_delete : 0) : R.string.toast_delete_failed, false);

    return success;
  }

}
