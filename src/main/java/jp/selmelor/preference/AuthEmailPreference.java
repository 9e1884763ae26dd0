/*
 * Shows the signed-in Firebase user's email as the summary and falls back to the localized none
 * string. The summary is computed once in the constructor and computed again whenever a preference
 * it depends on changes state.
 */
package jp.selmelor.preference;

import android.content.Context;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import jp.selmelor.R;
import jp.selmelor.util.SystemServices;

public class AuthEmailPreference extends ScaledPreference {

    public AuthEmailPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        setTitle(R.string.pref_auth_email_title);

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // A missing user, a null email and an empty email all show the none string, so the summary
        // is never blank.
        setSummary(user != null && !TextUtils.isEmpty(user.getEmail())
                ? user.getEmail()
                : SystemServices.getLocalizedString(R.string.none));
    }

    @Override
    public void onDependencyChanged(Preference dependency, boolean disableDependent) {
        super.onDependencyChanged(dependency, disableDependent);

        // Same rule as the constructor, rerun so the summary follows the current user after the
        // dependency changes.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        setSummary(user != null && !TextUtils.isEmpty(user.getEmail())
                ? user.getEmail()
                : SystemServices.getLocalizedString(R.string.none));
    }

}
