/*
 * Builds the dialogs for adding and deleting hotkey records. The add dialog keeps the record being
 * built in the shared newHotkey field from the moment it opens until it is dismissed. It binds
 * that record's edit text to the dialog's input view and enables the positive button only while
 * the input has no error. A successful insert opens HotkeyActivity for the new record. The delete
 * dialog removes a record through DbQuery and calls back only when the delete succeeds.
 */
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
        // newHotkey is shared state that the listeners below read; it is set here and cleared
        // again when the dialog is dismissed.
        newHotkey = new HotkeyRecord();

        final DialogBuilder builder = new DialogBuilder(context);

        builder.setTitle(R.string.dialog_hotkey_add_title);
        builder.setDialogView(R.layout.dialog_key_add);
        newHotkey.editText = builder.dialogView.findViewById(R.id.edit);
        newHotkey.editText.addTextChangedListener(new TextWatcher()
        {
            /*
             * Enable the positive button only while the input has no error
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // builder.dialog only exists after createAlertDialog has run, so this listener
                // depends on the dialog having been created before any text is typed.
                builder.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(newHotkey.editText.getError() == null);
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
        builder.setPositiveButton(new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                HotkeyRecord hotkey = newHotkey;

                // id and timestamp come from two separate clock reads, so they can differ by a
                // millisecond.
                hotkey.id = System.currentTimeMillis();
                hotkey.timestamp = System.currentTimeMillis();

                // Only a positive insert result opens HotkeyActivity, with the new id passed as an
                // extra; otherwise nothing more happens.
                if (0 < DbQuery.insert(hotkey))
                {
                    Intent intent = new Intent(context, HotkeyActivity.class);
                    intent.putExtra("jp.selmelor.smartclip.intent.extra.hotkey.ID", newHotkey.id);
                    context.startActivity(intent);
                }
            }
        });
        builder.setNegativeButton(null);
        builder.dismissListener = new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                newHotkey = null;
            }
        };
        DialogFactory.createAlertDialog(builder);
        // The button can only be reached once createAlertDialog has built builder.dialog. It
        // starts disabled so an empty input cannot be saved, and the text watcher enables it
        // later.
        builder.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
    }

    public static void confirmHotkeyDelete(Context context, final HotkeyRecord hotkey, final RememberCallback callback)
    {
        final DialogBuilder builder = new DialogBuilder(context);

        // The hotkey is attached to the builder as its tag, so the builder handed to the callback
        // carries the record that was deleted.
        builder.tag = hotkey;
        builder.setTitle(R.string.dialog_confirmation_title);
        builder.setMessageFormat(R.string.dialog_delete_message, hotkey.toString());
        builder.setPositiveButton(new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // showDeleteResult is told whether DbQuery.delete returned a nonzero value, and
                // the callback runs only when showDeleteResult returns true.
                if (ToastFeedback.showDeleteResult(DbQuery.delete(hotkey) != 0))
                {
                    callback.onConfirmed(builder);
                }
            }
        });
        builder.setNegativeButton(null);
        DialogFactory.createAlertDialog(builder);
    }
}
