/*
 * Lists the current Firebase user's sign-in providers as a comma-separated summary and maps the
 * known provider ids to readable names. The constructor and onDependencyChanged both build this
 * summary with the same code, so a new provider mapping has to be added in both places.
 */
package jp.selmelor.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.Iterator;

import jp.selmelor.R;
import jp.selmelor.util.SystemServices;

public class AuthProviderPreference extends ScaledPreference {

    public AuthProviderPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        setTitle(R.string.pref_auth_provider_title);

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // 100 is only the starting capacity; the builder grows as needed.
        StringBuilder summary = new StringBuilder(100);
        // A null user, a null provider list and an empty provider list all produce the localized
        // none string.
        if (user != null && user.getProviders() != null && !user.getProviders().isEmpty()) {
            Iterator<String> providerIt = user.getProviders().iterator();
            while (providerIt.hasNext()) {
                String provider = providerIt.next();
                // google.com, facebook.com and password become Google, Facebook and Password; any
                // other id is appended unchanged.
                if ("google.com".equals(provider)) {
                    summary.append("Google");
                } else if ("facebook.com".equals(provider)) {
                    summary.append("Facebook");
                } else if ("password".equals(provider)) {
                    summary.append("Password");
                } else {
                    summary.append(provider);
                }
                // The separator goes only between items: providers [google.com, password] give
                // "Google, Password" with no trailing comma.
                if (providerIt.hasNext())
                    summary.append(", ");
            }
        } else {
            summary.append(SystemServices.getLocalizedString(R.string.none));
        }
        // The builder is passed directly because setSummary accepts any CharSequence.
        setSummary(summary);
    }

    @Override
    public void onDependencyChanged(Preference dependency, boolean disableDependent) {
        super.onDependencyChanged(dependency, disableDependent);

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        StringBuilder summary = new StringBuilder(100);
        // Same building as in the constructor, run again so the list follows the user after a
        // dependency change.
        if (user != null && user.getProviders() != null && !user.getProviders().isEmpty()) {
            Iterator<String> providerIt = user.getProviders().iterator();
            while (providerIt.hasNext()) {
                String provider = providerIt.next();
                if ("google.com".equals(provider)) {
                    summary.append("Google");
                } else if ("facebook.com".equals(provider)) {
                    summary.append("Facebook");
                } else if ("password".equals(provider)) {
                    summary.append("Password");
                } else {
                    summary.append(provider);
                }
                if (providerIt.hasNext())
                    summary.append(", ");
            }
        } else {
            summary.append(SystemServices.getLocalizedString(R.string.none));
        }
        setSummary(summary);
    }

}
