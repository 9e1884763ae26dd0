// Stand-in for FirebaseUI's FirebaseUiException: k is the error code (1 = no network).
package com.firebase.ui.auth;

public class FirebaseUiException extends Exception {

    public final int k;

    public FirebaseUiException(int errorCode) {
        this.k = errorCode;
    }
}
