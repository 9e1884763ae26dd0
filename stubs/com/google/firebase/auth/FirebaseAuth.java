// Stand-in for Firebase Auth: currentUser is the signed-in user (null when signed out), kept in memory; sign-in is local.
package com.google.firebase.auth;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    public FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Signs out. */
    public void signOut() {
        currentUser = null;
    }
}
