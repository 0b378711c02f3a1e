/*
 * Stand-in for Google's consent SDK (User Messaging Platform), which no registry here serves. Only
 * the members that the app calls; no consent form is needed, so none is shown.
 */
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean underAge) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
