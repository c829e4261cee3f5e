/*
 * Stand-in for the support library's LinearLayoutManager: a vertical list, one column wide.
 */
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager {
    final int columns;

    public LinearLayoutManager(Context context) {
        this(context, 1);
    }

    LinearLayoutManager(Context context, int columns) {
        this.columns = columns;
    }

    /** The orientation. */
    public int f() {
        return LinearLayout.VERTICAL;
    }
}
