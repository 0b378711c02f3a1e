/*
 * Stand-in for Google's consent SDK (User Messaging Platform), which no registry here serves. Only
 * the members that the app calls; no consent form is needed, so none is shown.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    /** Called when the form would have closed; the error is null when all went well. */
    public interface OnFormDone {
        void onDone(FormError error);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation();
    }

    /** No form is required, so it reports at once that nothing went wrong. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, OnFormDone listener) {
        listener.onDone(null);
    }
}
