// Stand-in for FirebaseUI's FirebaseUiException: getErrorCode is the error code (1 = no network).
package com.firebase.ui.auth;

public class FirebaseUiException extends Exception {

    private final int errorCode;

    public FirebaseUiException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
