package jp.selmelor.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import jp.selmelor.R;
import jp.selmelor.backup2.AuthHelper;
import jp.selmelor.backup2.CloudSync;
import jp.selmelor.dialog.DialogBuilder;
import jp.selmelor.dialog.DialogFactory;
import jp.selmelor.widget.ToastHelper;

/**
 * Asks before signing out; signing out stops sync first. Closing the dialog ends the screen.
 */
public class AuthSignOutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogBuilder builder = new DialogBuilder(this);
        builder.setTitle(R.string.dialog_confirmation_title);
        builder.setMessage(R.string.dialog_signout_message);
        builder.setPositiveButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CloudSync.stopListening();
                AuthHelper.signOutIfLoggedIn();
                ToastHelper.showRes(R.string.toast_signout, false);
                setResult(RESULT_OK);
            }
        });
        builder.setNegativeButton(null);
        builder.dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        };
        DialogFactory.createAlertDialog(builder);
    }
}
