/*
 * Stand-in for the ads service's full-page ad. The ads service is not rebuilt: the ad counts as
 * loaded after a load request, and showing it shows nothing, unloads it and tells the listener
 * that it was closed. Any ad id is accepted.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class h {
    private boolean loaded;
    private a_2 listener;

    public h(Context context) {
    }

    /** Sets the ad id. */
    public void a(String adUnitId) {
    }

    /** Loads an ad. */
    public void a(c_2 request) {
        loaded = true;
    }

    /** Loaded? */
    public boolean a() {
        return loaded;
    }

    /** Shows the ad. */
    public void b() {
        loaded = false;
        if (listener != null) {
            listener.c();
        }
    }

    public void a(a_2 adListener) {
        listener = adListener;
    }
}
