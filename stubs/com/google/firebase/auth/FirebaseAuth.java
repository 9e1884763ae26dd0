// Stand-in for Firebase Auth: m is the signed-in user (null when signed out), kept in memory; sign-in is local.
package com.google.firebase.auth;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    public p m;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /** Signs out. */
    public void s() {
        m = null;
    }
}
