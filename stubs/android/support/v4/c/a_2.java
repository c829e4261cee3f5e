/*
 * Stand-in for the support library's context helper, under the shrunk name the app uses.
 */
package android.support.v4.c;

import android.content.Context;

public class a_2 {

    /** The colour of a colour resource. */
    @SuppressWarnings("deprecation")
    public static int c(Context context, int colorRes) {
        return context.getResources().getColor(colorRes);
    }
}
