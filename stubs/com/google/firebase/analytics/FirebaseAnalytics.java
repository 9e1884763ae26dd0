// Stand-in for Firebase Analytics: there is no analytics service, so nothing is recorded or sent.
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {

    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    /** Sets a user property: nothing to send it to. */
    public void setUserProperty(String name, String value) {
    }
}
