package jp.selmelor.smartclip.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import jp.selmelor.db.DbQuery;
import jp.selmelor.dialog.DialogBuilder;
import jp.selmelor.dialog.DialogFactory;
import jp.selmelor.dialog.DialogHelper.RememberCallback;
import jp.selmelor.feedback.ToastFeedback;
import jp.selmelor.smartclip.R;
import jp.selmelor.smartclip.activity.HotkeyActivity;
import jp.selmelor.smartclip.core.ServiceState;
import jp.selmelor.smartclip.database2.HotkeyRecord;

public final class HotkeyDialogs extends ServiceState
{
    public static void showHotkeyAdd(final Context context)
    {
        // Holds the record being created while the dialog is shown.
        pinnedOverlay = new HotkeyRecord();

        final DialogBuilder db = new DialogBuilder(context);

        db.setTitle(R.string.dialog_hotkey_add_title);
        db.setDialogView(R.layout.dialog_key_add);
        pinnedOverlay.editText = db.dialogView.findViewById(R.id.edit);
        pinnedOverlay.editText.addTextChangedListener(new TextWatcher()
        {
            /*
             * Enable the positive button only while the input has no error
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // The button state reads the edit text's error as it stands when the text changes.
                db.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(pinnedOverlay.editText.getError() == null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        db.setPositiveButton(new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                HotkeyRecord hotkey = pinnedOverlay;

                // The same time value is taken for id and timestamp, and the editor opens only
                // after a successful insert.
                hotkey.id = System.currentTimeMillis();
                hotkey.timestamp = System.currentTimeMillis();

                if (0 < DbQuery.insert(hotkey))
                {
                    Intent intent = new Intent(context, HotkeyActivity.class);
                    intent.putExtra("jp.selmelor.smartclip.intent.extra.hotkey.ID", pinnedOverlay.id);
                    context.startActivity(intent);
                }
            }
        });
        db.setNegativeButton(null);
        db.dismissListener = new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                // Clearing on dismiss drops the in-progress record whether the dialog was
                // confirmed or cancelled.
                pinnedOverlay = null;
            }
        };
        DialogFactory.createAlertDialog(db);
        // Save starts disabled until the first text change updates it, and this can only be done
        // after the dialog has been created.
        db.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
    }

    public static void confirmHotkeyDelete(Context context, final HotkeyRecord hotkey, final RememberCallback cb)
    {
        final DialogBuilder db = new DialogBuilder(context);

        db.tag = hotkey;
        db.setTitle(R.string.dialog_confirmation_title);
        db.setMessageFormat(R.string.dialog_delete_message, hotkey.toString());
        db.setPositiveButton(new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // The callback runs only when the delete removed a row, and showDeleteResult's
                // return value is used as the gate.
                if (ToastFeedback.showDeleteResult(DbQuery.delete(hotkey) != 0))
                {
                    cb.onConfirmed(db);
                }
            }
        });
        db.setNegativeButton(null);
        DialogFactory.createAlertDialog(db);
    }
}
