/*
 * Stand-in for the ads service's full-page ad listener.
 */
package com.google.android.gms.ads;

public interface a_2 {

    /** The ad was closed. */
    void c();
}
