/*
 * Stand-in for Google's consent SDK (User Messaging Platform), which no registry here serves. Only
 * the members that the app calls; no consent form is needed, so none is shown.
 */
package com.google.android.ump;

/** An error of the consent flow, as the app logs it. */
public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
