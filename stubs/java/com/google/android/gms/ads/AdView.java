/*
 * Stand-in for Google's Mobile Ads SDK, which no registry here serves. Only the members that the
 * app calls; no ad is ever requested or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** A banner view that never gets an ad: every load is reported to the listener as failed. */
public class AdView extends View {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdFailedToLoad(new LoadAdError());
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
