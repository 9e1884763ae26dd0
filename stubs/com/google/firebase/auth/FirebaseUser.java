// Stand-in for Firebase Auth's FirebaseUser: a user signed in locally.
package com.google.firebase.auth;

import android.net.Uri;

import java.util.List;

/**
 * Holds the fixed values passed to its public constructor, unlike Firebase Auth, whose
 * FirebaseUser is abstract and built by the SDK.
 */
public class FirebaseUser {

    private final String uid;
    private final String email;
    private final String displayName;
    private final Uri photoUrl;
    private final List<String> providers;

    public FirebaseUser(String uid, String email, String displayName, Uri photoUrl, List<String> providers) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.providers = providers;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public List<String> getProviders() {
        return providers;
    }
}
