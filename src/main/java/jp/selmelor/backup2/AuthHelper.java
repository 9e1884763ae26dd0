/*
 * Wraps Firebase Authentication: it reports whether a current user exists and signs out only when
 * one does.
 */
package jp.selmelor.backup2;

import com.google.firebase.auth.FirebaseAuth;

public final class AuthHelper {

    public static void signOutIfLoggedIn() {
        if (isLoggedIn()) {
            FirebaseAuth.getInstance().signOut();
        }
    }

    public static boolean isLoggedIn() {
        return FirebaseAuth.getInstance().getCurrentUser() != null;
    }
}
