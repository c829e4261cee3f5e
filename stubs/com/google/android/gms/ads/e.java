/*
 * Stand-in for the ads service's banner view. The ads service is not rebuilt: the view shows
 * nothing and any ad id is accepted.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class e extends View {

    public e(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setAdSize(d_2 adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** Loads an ad. */
    public void a(c_2 request) {
    }
}
