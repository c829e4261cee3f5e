/*
 * Stand-in for the ads service's full-page ad. The ads service is not rebuilt: the ad counts as
 * loaded after a load request, and showing it shows nothing, unloads it and tells the listener
 * that it was closed. Any ad id is accepted.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean loaded;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }
}
