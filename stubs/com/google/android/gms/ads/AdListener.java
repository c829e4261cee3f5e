/*
 * Stand-in for the ads service's full-page ad listener.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
