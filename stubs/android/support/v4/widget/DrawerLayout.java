/*
 * Stand-in for the support library's DrawerLayout: a frame whose last child, the drawer, opens over
 * the content and closes again.
 */
package android.support.v4.widget;

import android.content.Context;
import android.support.v7.app.b;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    private b toggle;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        drawer().setVisibility(GONE);
    }

    private View drawer() {
        return getChildAt(getChildCount() - 1);
    }

    /** Adds the toggle as the listener of the drawer's state. */
    public void a(b drawerToggle) {
        toggle = drawerToggle;
    }

    public boolean isOpen() {
        return drawer().getVisibility() == VISIBLE;
    }

    public void open() {
        show(VISIBLE);
    }

    /** Closes the drawer. */
    public void b() {
        show(GONE);
    }

    private void show(int visibility) {
        drawer().setVisibility(visibility);
        if (toggle != null) {
            toggle.a();
        }
    }
}
