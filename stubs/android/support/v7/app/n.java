/*
 * Stand-in for the support library's dialog base, under the shrunk name the app uses: the
 * framework's Dialog.
 */
package android.support.v7.app;

import android.app.Dialog;
import android.content.Context;

public class n extends Dialog {

    public n(Context context) {
        super(context);
    }

    /** Requests a window feature. */
    public boolean a(int featureId) {
        return requestWindowFeature(featureId);
    }
}
