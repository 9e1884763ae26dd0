package jp.selmelor.activity;

import android.app.Activity;
import android.os.Bundle;

import jp.selmelor.R;
import jp.selmelor.backup2.AuthHelper;
import jp.selmelor.widget.ToastHelper;

/**
 * Opened once the synced data is deleted: signs this device out, as the delete flag's removal
 * does on the others, and returns.
 */
public class SyncDeleteActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AuthHelper.signOutIfLoggedIn();
        ToastHelper.showRes(R.string.toast_sync_disabled, true);
        setResult(RESULT_OK);
        finish();
    }
}
