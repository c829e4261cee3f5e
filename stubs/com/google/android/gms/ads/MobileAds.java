/*
 * Stand-in for the ads service's initialiser. The ads service is not rebuilt: this does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Any app id is accepted. */
    public static void initialize(Context context, String appId) {
    }
}
