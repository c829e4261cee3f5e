/*
 * Static helpers through which the tests act on the app under Robolectric: starting activities,
 * tapping views, menu items and drawer rows, and reading list rows back. Each helper that acts
 * ends by idling the main looper, so posted work has run before a test asserts. db() and prefs()
 * open the app's quote database and its savehistory preferences.
 */
package net.bratetra.hacks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import net.bratetra.hacks.activities.MainActivity;
import net.bratetra.hacks.database.QuoteDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** What the tests do on the app's screens, as a user would. */
final class Screens {

    private Screens() {
    }

    static void idle() {
        // Advances the main looper's clock by one second and runs every task due by then,
        // including delayed posts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static QuoteDatabase db() {
        // Builds a new database object on each call.
        return new QuoteDatabase(app());
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("savehistory", 0);
    }

    static MainActivity startMain() {
        // setupActivity takes the activity through create, start and resume before the looper is
        // idled.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        return activity;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The next activity the app started. */
    static Intent started() {
        // Each call removes the intent it returns from Robolectric's queue of started activities,
        // so the next call yields the following one, or null.
        return shadowOf(app()).getNextStartedActivity();
    }

    static Toolbar toolbar(Activity activity) {
        return (Toolbar) activity.findViewById(R.id.toolbar);
    }

    static void tapMenu(Activity activity, int itemId) {
        toolbar(activity).getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** Taps the toolbar's navigation button: the drawer's menu button or the back arrow. */
    static void tapNavigation(Activity activity) {
        Toolbar toolbar = toolbar(activity);
        // Clicks every ImageButton directly inside the toolbar, which includes its navigation
        // button.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
        slideDrawer(activity);
    }

    /**
     * Moves the drawer to where it slides to. The drawer slides as it is drawn, and Robolectric
     * draws nothing, so its scroll step is run here.
     */
    private static void slideDrawer(Activity activity) {
        View drawerLayout = activity.findViewById(R.id.drawer_layout);
        if (drawerLayout != null) {
            drawerLayout.computeScroll();
            idle();
        }
    }

    static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.listView);
    }

    static View row(Activity activity, int position) {
        RecyclerView list = list(activity);
        // Scrolling first gets the row laid out, since findViewHolderForAdapterPosition returns
        // null for rows that are not on screen.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int rowCount(Activity activity) {
        // Counts adapter items, so rows off screen are included.
        return list(activity).getAdapter().getItemCount();
    }

    /** Taps the drawer's row for the menu item at this index; the menu's rows follow its header. */
    static void tapDrawerRow(Activity activity, int index) {
        ViewGroup drawer = (ViewGroup) activity.findViewById(R.id.nvView);
        // The drawer's first child is the RecyclerView of its rows. The +1 skips the header, so
        // index 1 taps adapter position 2.
        tap(((RecyclerView) drawer.getChildAt(0)).findViewHolderForAdapterPosition(index + 1).itemView);
        slideDrawer(activity);
    }

    static String rowText(Activity activity, int position) {
        return text(row(activity, position).findViewById(R.id.quote_body));
    }

    static void tap(View view) {
        view.performClick();
        idle();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static String bodyOf(int quoteId) {
        // Renders the stored HTML the same way the adapter does, so the result can be compared
        // with rowText.
        return android.text.Html.fromHtml(db().getQuote(quoteId).getText()).toString();
    }
}
