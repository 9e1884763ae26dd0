/*
 * Builds the overlay toasts for clipped, copied and pasted text, each gated by a preference that
 * defaults to on. showClipToast stacks the text, a copy icon, an optional history count and
 * optional clear and share buttons. The two static listeners serve those buttons and reach their
 * data through view tags set while the toast is built.
 */
package jp.selmelor.smartclip.message;

import android.annotation.SuppressLint;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import jp.selmelor.preference.AppPreferences;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.clipboard.ShareHelper;
import jp.selmelor.smartclip.clipboard.TabManager;
import jp.selmelor.smartclip.database3.ClipRepository;
import jp.selmelor.smartclip.database2.ClipRecord;
import jp.selmelor.smartclip.database2.ListRecord;
import jp.selmelor.util.DensityUtils;
import jp.selmelor.widget.ToastHelper;

@SuppressLint("RtlHardcoded")
public final class ClipToasts {

  /**
   * Clear button: deletes the record from the repository and reduces the toast to a plain
   * confirmation.
   */
  private static final OnClickListener clearButtonListener = new OnClickListener() {
    @Override
    public final void onClick(View v) {
      // The casts expect the button's tag to be its Toast and the message view's tag to be the
      // ClipRecord, so both must be set before the button can be pressed.
      Toast toast = (Toast) v.getTag();
      TextView msgView = toast.getView().findViewById(android.R.id.message);
      ClipRecord record = (ClipRecord) msgView.getTag();
      if (ClipRepository.deleteItem(record) != 0) {
        // On success every view in the message's parent, the count view among them, is removed and
        // only the message is added back without its icon.
        ViewGroup parent = (ViewGroup) msgView.getParent();
        parent.removeAllViews();
        msgView.setText(R.string.toast_delete);
        msgView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        parent.addView(msgView);
      } else {
        // Nothing is removed on failure, so the rest of the layout stays as it was.
        msgView.setText(R.string.toast_delete_failed);
      }
    }
  };

  /**
   * Share button: shares the record's text and closes the toast.
   */
  private static final OnClickListener shareButtonListener = new OnClickListener() {
    @Override
    public final void onClick(View v) {
      Toast toast = (Toast) v.getTag();
      TextView msgView = toast.getView().findViewById(android.R.id.message);
      ClipRecord record = (ClipRecord) msgView.getTag();
      ShareHelper.share(record.text);
      toast.cancel();
    }
  };

  /**
   * Does nothing when the copy-text preference is off. Both branches build the same toast; the
   * first also adds a count line before the buttons.
   */
  public static void showClipToast(ClipRecord record) {
    if (AppPreferences.getPrefBoolean(R.string.key_message_copy_text, true)) {
      // Keyed by drawable id; SparseArray keeps its keys sorted, so index order follows the ids,
      // not the order of the put calls.
      SparseArray<OnClickListener> buttons = new SparseArray<>();

      if (AppPreferences.getPrefBoolean(R.string.key_message_clear_button, true))
        buttons.put(R.drawable.ic_clear,  clearButtonListener);

      if (AppPreferences.getPrefBoolean(R.string.key_message_share_button, true))
        buttons.put(R.drawable.ic_share, shareButtonListener);

      String duration = AppPreferences.getPrefString(R.string.key_message_copy_duration, null);
      // Only the stored value "1" selects the long duration; null or any other string gives the
      // short one.
      boolean longDuration = "1".equals(duration);
      if (AppPreferences.getPrefBoolean(R.string.key_message_count_history, true)) {
        // The count always comes from the history list, whichever tab is open, and its id is read
        // directly, so a list must be found here.
        final ListRecord activeList = TabManager.findHistoryList();
        int count = ClipRepository.findByListId(activeList.id).size();
        Toast toast = ToastHelper.makeToast(record.text, longDuration);
        toast = ToastHelper.setTag(toast, record);
        toast = ToastHelper.setVertical(toast);
        toast = ToastHelper.setWindowFlags(toast, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        toast = ToastHelper.setIcon(toast, R.drawable.ic_content_copy);

        // add count view
        String countText = "[ " + count + (activeList.limit == 0 ?
            "" : " / " + activeList.limit) + " ]";
        TextView msgView = toast.getView().findViewById(android.R.id.message);

        // The count line is added only when the message view exists inside a LinearLayout;
        // otherwise the toast shows without it.
        if (msgView != null && msgView.getParent() instanceof LinearLayout) {
          TextView countView = new TextView(msgView.getContext());
          countView.setText(countText);
          countView.setTextColor(msgView.getCurrentTextColor());
          countView.setPadding(0, DensityUtils.dpToPx(5), 0, 0);
          LinearLayout.LayoutParams params = new LinearLayout
              .LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
          params.gravity = Gravity.CENTER;
          ((LinearLayout) msgView.getParent()).addView(countView, params);
        }


        toast = ToastHelper.addButtons(toast, buttons);
        ToastHelper.showOverlay(toast);

      } else {
        Toast toast = ToastHelper.makeToast(record.text, longDuration);
        toast = ToastHelper.setTag(toast, record);
        toast = ToastHelper.setVertical(toast);
        toast = ToastHelper.setWindowFlags(toast, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        toast = ToastHelper.setIcon(toast, R.drawable.ic_content_copy);
        toast = ToastHelper.addButtons(toast, buttons);
        ToastHelper.showOverlay(toast);
      }
    }
  }

  /**
   * Copy and paste toasts use window flags 0, unlike the clip toast's keep-screen-on and
   * not-focusable flags, and carry no tag or buttons.
   */
  public static void showCopyToast(String msg) {
    if (AppPreferences.getPrefBoolean(R.string.key_message_copy_clip, true)) {
      Toast toast = ToastHelper.makeToast(msg, false);
      toast = ToastHelper.setWindowFlags(toast, 0);
      toast = ToastHelper.setIcon(toast, R.drawable.ic_content_copy);
      ToastHelper.showOverlay(toast);
    }
  }

  public static void showPasteToast(String msg) {
    if (AppPreferences.getPrefBoolean(R.string.key_message_paste_clip, true)) {
      Toast toast = ToastHelper.makeToast(msg, false);
      toast = ToastHelper.setWindowFlags(toast, 0);
      toast = ToastHelper.setIcon(toast, R.drawable.ic_content_paste);
      ToastHelper.showOverlay(toast);
    }
  }

}
