// Stand-in for FirebaseUI's sign-in screen: signs a local user in at once and returns RESULT_OK.
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.Collections;

public class KickoffActivity extends Activity {

    /** The manifest gives this activity an intent filter with this action and the default category. */
    public static final String ACTION_SIGN_IN = "com.firebase.ui.auth.action.SIGN_IN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAuth.getInstance().currentUser = new FirebaseUser("local", null, null, null, Collections.<String>emptyList());
        setResult(RESULT_OK);
        finish();
    }
}
