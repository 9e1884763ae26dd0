package jp.selmelor.preference;

import android.content.Context;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.p;

import jp.selmelor.R;
import jp.selmelor.util.SystemServices;

public class AuthEmailPreference extends ScaledPreference {

    public AuthEmailPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        setTitle(R.string.pref_auth_email_title);

        p user = FirebaseAuth.getInstance().m;
        setSummary(user != null && !TextUtils.isEmpty(user.c())
                ? user.c()
                : SystemServices.getLocalizedString(R.string.none));
    }

    @Override
    public void onDependencyChanged(Preference dependency, boolean disableDependent) {
        super.onDependencyChanged(dependency, disableDependent);

        p user = FirebaseAuth.getInstance().m;
        setSummary(user != null && !TextUtils.isEmpty(user.c())
                ? user.c()
                : SystemServices.getLocalizedString(R.string.none));
    }

}
