/*
 * Reports the outcome of a FirebaseUI sign-in with a toast, then rebuilds the preference screen
 * from its resource after every activity result.
 */
package jp.selmelor.preference.fragment;

import android.app.Activity;
import android.content.Intent;

import com.firebase.ui.auth.IdpResponse;

import jp.selmelor.R;
import jp.selmelor.widget.ToastHelper;

public abstract class AuthResultPreferenceFragment extends FloatingButtonFragment {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == R.id.request_firebase_auth_signin) {
            // Error code 1 denotes a missing network connection
            int toastResId = resultCode == Activity.RESULT_OK ?
                    R.string.toast_signin : (IdpResponse.fromResultIntent(data) != null && IdpResponse.fromResultIntent(data).getError().getErrorCode() == 1) ?
                    R.string.toast_signin_error_network : R.string.toast_signin_cancel;
            ToastHelper.showRes(toastResId, false);
        }
        // The rebuild runs for every request code, not only sign-in, so entries are reloaded
        // whatever activity returned.
        getPreferenceScreen().removeAll();
        addPreferencesFromResource(getPreferencesResId());
    }

}
