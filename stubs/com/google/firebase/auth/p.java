// Stand-in for Firebase Auth's FirebaseUser (called p): a user signed in locally.
package com.google.firebase.auth;

import android.net.Uri;

import java.util.List;

public class p {

    private final String uid;
    private final String email;
    private final String displayName;
    private final Uri photoUrl;
    private final List<String> providers;

    public p(String uid, String email, String displayName, Uri photoUrl, List<String> providers) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.providers = providers;
    }

    public String k() {
        return uid;
    }

    public String c() {
        return email;
    }

    public String f() {
        return displayName;
    }

    public Uri n() {
        return photoUrl;
    }

    public List<String> m() {
        return providers;
    }
}
