// Stand-in for FirebaseUI's IdpResponse: the error a sign-in result intent carries, if any.
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {

    static final String EXTRA_ERROR_CODE = "extra_error_code";

    private final FirebaseUiException error;

    private IdpResponse(FirebaseUiException error) {
        this.error = error;
    }

    public FirebaseUiException getError() {
        return error;
    }

    /** The local sign-in never fails, so only an intent given an error code yields a response. */
    public static IdpResponse fromResultIntent(Intent data) {
        // Success gives null here, whereas FirebaseUI returns a response holding the user.
        return data == null || !data.hasExtra(EXTRA_ERROR_CODE) ? null
                : new IdpResponse(new FirebaseUiException(data.getIntExtra(EXTRA_ERROR_CODE, 0)));
    }
}
