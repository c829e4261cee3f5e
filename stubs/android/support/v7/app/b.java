/*
 * Stand-in for the support library's drawer toggle, under the shrunk name the app uses: the home
 * button opens and closes the drawer, and its description follows the drawer's state.
 */
package android.support.v7.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

public class b {
    private final DrawerLayout drawer;
    private final Toolbar toolbar;
    private final int openText;
    private final int closeText;

    public b(Activity activity, DrawerLayout drawer, Toolbar toolbar, int openText, int closeText) {
        this.drawer = drawer;
        this.toolbar = toolbar;
        this.openText = openText;
        this.closeText = closeText;
    }

    public void a(Configuration newConfig) {
        a();
    }

    /** True when the item was the home button, which opens or closes the drawer. */
    public boolean a(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        if (drawer.isOpen()) {
            drawer.b();
        } else {
            drawer.open();
        }
        return true;
    }

    /** Syncs the home button's description with the drawer's state. */
    public void a() {
        toolbar.setNavigationContentDescription(drawer.isOpen() ? closeText : openText);
    }
}
