/*
 * Stand-in for the ads service's ad request and its builder. The ads service is not rebuilt.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
