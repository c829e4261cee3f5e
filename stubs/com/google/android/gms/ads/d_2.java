/*
 * Stand-in for the ads service's ad size. The ads service is not rebuilt: sizes are not used.
 */
package com.google.android.gms.ads;

public class d_2 {
    /** The stock banner size. */
    public static final d_2 g = new d_2(320, 50);

    public d_2(int width, int height) {
    }
}
