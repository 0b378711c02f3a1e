/*
 * Stand-in for Google's Mobile Ads SDK, which no registry here serves. Only the members that the
 * app calls; no ad is ever requested or shown.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
