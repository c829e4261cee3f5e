/*
 * Stand-in for the ads service's native banner view. The ads service is not rebuilt: the view
 * shows nothing and any ad id is accepted.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends AdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }
}
