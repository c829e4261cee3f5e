/*
 * Checks the first section of MainActivity: the range spinner, the expand and collapse menu items,
 * search, the star on each row and opening the reader. The data set holds 57 quotes, so the ranges
 * are 1 to 50 and 51 to 57, and row n of the first page shows quote n + 1. JUnit builds a new
 * instance for each test, so each test gets a fresh activity. The constructor idles so the first
 * page has loaded before any assertion.
 */
package net.bratetra.hacks;

import static net.bratetra.hacks.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import net.bratetra.hacks.activities.MainActivity;
import net.bratetra.hacks.activities.QuoteViewActivity;
import net.bratetra.hacks.model.Quote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The quote list section, as the app shows it first. */
@RunWith(RobolectricTestRunner.class)
public class QuoteListTest {
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity main = controller.get();

    public QuoteListTest() {
        idle();
    }

    private MenuItem item(int id) {
        return toolbar(main).getMenu().findItem(id);
    }

    /**
     * Opens the search action from the toolbar, submits the query as the true argument requests,
     * and lets the filtered list load.
     */
    private SearchView search(String query) {
        tapMenu(main, R.id.search_icon);
        SearchView searchView = (SearchView) item(R.id.search_icon).getActionView();
        searchView.setQuery(query, true);
        idle();
        return searchView;
    }

    /**
     * Returns the drawable resource the star's icon was made from, as Robolectric's shadow records
     * it.
     */
    private int starIcon(int position) {
        return shadowOf(((ImageView) row(main, position).findViewById(R.id.quote_star)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rangesComeInBlocksOfFiftyAndPickingOneLoadsItsPage() {
        Spinner spinner = (Spinner) main.findViewById(R.id.spinner);
        assertEquals(2, spinner.getCount());
        assertEquals("1 - 50", spinner.getItemAtPosition(0));
        assertEquals("51 - 57", spinner.getItemAtPosition(1));
        assertEquals(50, rowCount(main));
        assertEquals(bodyOf(1), rowText(main, 0));
        // Index 1 is the 51 - 57 range, so seven rows follow, starting with quote 51.
        spinner.setSelection(1);
        idle();
        assertEquals(7, rowCount(main));
        assertEquals(bodyOf(51), rowText(main, 0));
    }

    @Test
    public void maximizeAndMinimizeSwitchTheRowsAndSwapTheItems() {
        // Rows start collapsed to one line, and only one of the two menu items is visible at a
        // time.
        assertEquals(1, ((TextView) row(main, 0).findViewById(R.id.quote_body)).getMaxLines());
        assertFalse(item(R.id.minimize_icon).isVisible());
        tapMenu(main, R.id.maximize_icon);
        assertEquals(Integer.MAX_VALUE, ((TextView) row(main, 0).findViewById(R.id.quote_body)).getMaxLines());
        assertFalse(item(R.id.maximize_icon).isVisible());
        assertTrue(item(R.id.minimize_icon).isVisible());
        tapMenu(main, R.id.minimize_icon);
        assertEquals(1, ((TextView) row(main, 0).findViewById(R.id.quote_body)).getMaxLines());
        assertTrue(item(R.id.maximize_icon).isVisible());
        assertFalse(item(R.id.minimize_icon).isVisible());
    }

    @Test
    public void searchFindsTheLowerCasedTextAndClosingGoesBackToTheFirstPage() {
        // The upper-case, accented query still finds quote 16, so matching compares lower-cased
        // text. The spinner is hidden while searching.
        SearchView searchView = search("ÂMES");
        assertFalse(main.findViewById(R.id.spinnerHolder).isShown());
        assertEquals(1, rowCount(main));
        assertEquals(bodyOf(16), rowText(main, 0));
        searchView.setQuery("L'HOMME N'EST", true);
        idle();
        assertEquals(bodyOf(3), rowText(main, 0));
        // A query with no match leaves an empty list rather than the previous results.
        searchView.setQuery("introuvable", true);
        idle();
        assertEquals(0, rowCount(main));
        // Collapsing the search brings back the spinner and the first page.
        item(R.id.search_icon).collapseActionView();
        idle();
        assertTrue(main.findViewById(R.id.spinnerHolder).isShown());
        assertEquals(50, rowCount(main));
        assertEquals(bodyOf(1), rowText(main, 0));
    }

    @Test
    public void starInARowFlipsTheStoredFlagAndTheIcon() {
        assertEquals(R.drawable.ic_star_border_24dp, starIcon(2));
        // Row 2 is quote 3; a second tap unstars it and restores the outlined icon.
        tap(row(main, 2).findViewById(R.id.quote_star));
        assertTrue(db().isFavorite(db().getQuote(3)));
        assertEquals(R.drawable.ic_star_24dp, starIcon(2));
        tap(row(main, 2).findViewById(R.id.quote_star));
        assertFalse(db().isFavorite(db().getQuote(3)));
        assertEquals(R.drawable.ic_star_border_24dp, starIcon(2));
    }

    @Test
    public void tappingARowOpensTheReaderOnThatQuote() {
        tap(row(main, 2));
        Intent intent = started();
        assertEquals(QuoteViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(3, ((Quote) intent.getSerializableExtra("Quote")).getQuoteId());
        QuoteViewActivity reader = start(QuoteViewActivity.class, intent);
        assertEquals(bodyOf(3), text(reader.findViewById(R.id.qp_body)));
    }

    @Test
    public void backFromTheReaderAfterASearchRowsOpenTheQuotesTheyShow() {
        search("âmes");
        tap(row(main, 0));
        assertEquals(16, ((Quote) started().getSerializableExtra("Quote")).getQuoteId());
        // Returning from the reader reloads the first page. The next tap must open quote 1 from
        // that page, not quote 16 from the earlier search.
        controller.pause().resume();
        idle();
        assertEquals(bodyOf(1), rowText(main, 0));
        tap(row(main, 0));
        assertEquals(1, ((Quote) started().getSerializableExtra("Quote")).getQuoteId());
    }
}
