/*
 * Stand-in for Google's consent SDK (User Messaging Platform), which no registry here serves. Only
 * the members that the app calls; no consent form is needed, so none is shown.
 */
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
    public interface OnUpdated {
        void onUpdated();
    }

    public interface OnFailed {
        void onFailed(FormError error);
    }

    /** The update always succeeds: there is no consent service to ask. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnUpdated onUpdated, OnFailed onFailed) {
        onUpdated.onUpdated();
    }
}
