// Stand-in for FirebaseUI's AuthUI: the sign-in intent opens the local sign-in screen (KickoffActivity).
package com.firebase.ui.auth;

import android.content.Intent;

import java.util.List;

public class AuthUI {

    private static final AuthUI instance = new AuthUI();

    public static AuthUI getInstance() {
        return instance;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /** The options only shape FirebaseUI's own screens; the local sign-in has none. */
    public static class SignInIntentBuilder {

        /**
         * Every setter here ignores its argument, unlike FirebaseUI, whose builder keeps it for
         * the sign-in screen.
         */
        public SignInIntentBuilder setTheme(int theme) {
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            return this;
        }

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            return this;
        }

        public SignInIntentBuilder setTosUrl(String url) {
            return this;
        }

        public SignInIntentBuilder setPrivacyPolicyUrl(String url) {
            return this;
        }

        public SignInIntentBuilder setIsSmartLockEnabled(boolean credentials, boolean hints) {
            return this;
        }

        public Intent build() {
            return new Intent(KickoffActivity.ACTION_SIGN_IN);
        }
    }

    /** A sign-in provider, made by one of the builders u, m_2 and t_2. */
    public static class IdpConfig {

        public static class u {

            public IdpConfig build() {
                return new IdpConfig();
            }
        }

        public static class m_2 {

            public IdpConfig build() {
                return new IdpConfig();
            }
        }

        public static class t_2 {

            public IdpConfig build() {
                return new IdpConfig();
            }
        }
    }
}
