/*
 * Stand-in for the ads service's ad size. The ads service is not rebuilt: sizes are not used.
 */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    public AdSize(int width, int height) {
    }
}
