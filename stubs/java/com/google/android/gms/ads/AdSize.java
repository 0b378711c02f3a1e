/*
 * Stand-in for Google's Mobile Ads SDK, which no registry here serves. Only the members that the
 * app calls; no ad is ever requested or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static AdSize getPortraitAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }

    public static AdSize getLandscapeAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
