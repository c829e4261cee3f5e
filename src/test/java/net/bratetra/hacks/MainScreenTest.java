/*
 * Checks the main screen's navigation drawer. Rows 0 to 4 switch to the quotes and favourites
 * sections, open settings, rate the app and share it. Each pick opens the drawer, taps a row and
 * requires the drawer to close again. Section rows must also swap the fragment in main_container,
 * the toolbar title and the checked menu item, while the other rows only start an activity.
 */
package net.bratetra.hacks;

import static net.bratetra.hacks.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.view.Menu;

import net.bratetra.hacks.activities.MainActivity;
import net.bratetra.hacks.activities.SettingsActivity;
import net.bratetra.hacks.fragments.FavoriteListFragment;
import net.bratetra.hacks.fragments.QuoteListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The store's web address, which the rate row falls back to and the share text ends with.
     */
    private static final String WEB_PAGE = "http://play.google.com/store/apps/details?id=net.bratetra.hacks";

    private final MainActivity main = startMain();
    private final NavigationView drawer = (NavigationView) main.findViewById(R.id.nvView);
    private final Menu items = drawer.getMenu();

    private void pick(int row) {
        tapNavigation(main);
        assertTrue(drawer.isShown());
        tapDrawerRow(main, row);
        assertFalse(drawer.isShown());
    }

    @Test
    public void drawerSwitchesSectionsTitleAndCheckedItem() {
        // The quotes section is the one checked at start.
        assertTrue(items.findItem(R.id.action_quotes).isChecked());
        pick(1);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof FavoriteListFragment);
        assertEquals("Favoris", toolbar(main).getTitle());
        assertTrue(items.findItem(R.id.action_favorites).isChecked());
        assertFalse(items.findItem(R.id.action_quotes).isChecked());
        pick(0);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof QuoteListFragment);
        assertEquals("Citations", toolbar(main).getTitle());
        assertTrue(items.findItem(R.id.action_quotes).isChecked());
    }

    @Test
    public void settingsOpensItsScreenAndKeepsTheSection() {
        pick(2);
        // Settings is a separate activity, so the quotes fragment stays in place behind it.
        assertEquals(SettingsActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof QuoteListFragment);
    }

    @Test
    public void rateOpensTheStoreLinkOrElseTheWebPage() {
        pick(3);
        // By default Robolectric does not check intents for a receiver, so the store-scheme link
        // is started as it is.
        Intent store = started();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=net.bratetra.hacks", store.getDataString());

        // From here on, startActivity fails for intents that nothing resolves. Only the web page
        // has a resolver registered, so the rate row must fall back to it.
        shadowOf(app()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_PAGE)), browser);
        pick(3);
        assertEquals(WEB_PAGE, started().getDataString());
    }

    @Test
    public void shareAppOffersTheStoreLink() {
        pick(4);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Citations", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(" " + WEB_PAGE));
    }
}
