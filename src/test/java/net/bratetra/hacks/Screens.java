package net.bratetra.hacks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toolbar;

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
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static QuoteDatabase db() {
        return new QuoteDatabase(app());
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("savehistory", 0);
    }

    static MainActivity startMain() {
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
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
    }

    static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.listView);
    }

    static View row(Activity activity, int position) {
        RecyclerView list = list(activity);
        list.setSelection(position);
        idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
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
        return android.text.Html.fromHtml(db().getQuote(quoteId).getText()).toString();
    }
}
