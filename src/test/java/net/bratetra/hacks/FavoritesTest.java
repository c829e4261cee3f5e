/*
 * Drives MainActivity's favourites section through Robolectric. Favourites are seeded by tapping
 * stars in the first list or by writing them to the database, and the section is opened from
 * drawer row 1. The tests check the rows, the empty view, the clear-all dialog and the hand-off to
 * the reader. The expected order is newest first: starring quotes 3 then 4 lists 4 above 3, and
 * adding 8 then 9 yields 9, 8.
 */
package net.bratetra.hacks;

import static net.bratetra.hacks.Screens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import net.bratetra.hacks.activities.MainActivity;
import net.bratetra.hacks.activities.QuoteViewActivity;
import net.bratetra.hacks.model.Quote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The favourites section, reached from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    /**
     * The controller is kept so tests can pause and resume the activity, as when the user leaves
     * and comes back.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity main = controller.get();

    private void openFavorites() {
        // Lets pending list loading finish before the drawer is opened.
        idle();
        tapNavigation(main);
        tapDrawerRow(main, 1);
    }

    private void answerDelete(int button) {
        tapMenu(main, R.id.delete_icon);
        // The latest dialog is the confirmation that the delete icon opens.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button));
    }

    @Test
    public void listsTheStarredQuotesByBodyExpandedAndDropsUnstarredOnes() {
        // The first page starts at quote 1, so rows 2 and 3 hold quotes 3 and 4.
        tap(row(main, 2).findViewById(R.id.quote_star));
        tap(row(main, 3).findViewById(R.id.quote_star));
        openFavorites();
        assertEquals(2, rowCount(main));
        assertEquals(bodyOf(4), rowText(main, 0));
        assertEquals(bodyOf(3), rowText(main, 1));
        // Favourite rows are shown expanded, unlike the collapsed first list.
        assertEquals(Integer.MAX_VALUE, ((TextView) row(main, 0).findViewById(R.id.quote_body)).getMaxLines());
        assertFalse(main.findViewById(R.id.empty).isShown());
        // Unstarring inside this section removes the row at once, and the second unstar empties
        // the list and shows the empty view.
        tap(row(main, 0).findViewById(R.id.quote_star));
        assertEquals(1, rowCount(main));
        assertEquals(bodyOf(3), rowText(main, 0));
        tap(row(main, 0).findViewById(R.id.quote_star));
        assertEquals(0, rowCount(main));
        assertTrue(main.findViewById(R.id.empty).isShown());
        assertEquals(0, db().getFavorites().size());
    }

    @Test
    public void clearingAllAsksFirstAndOnlyYesClearsThem() {
        db().addFavorite(7);
        db().addFavorite(9);
        openFavorites();
        answerDelete(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, db().getFavorites().size());
        assertEquals(2, rowCount(main));
        answerDelete(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, db().getFavorites().size());
        assertTrue(main.findViewById(R.id.empty).isShown());
        assertFalse(list(main).isShown());
        db().addFavorite(5);
        // Resuming reloads the favourites, so the quote added while the list was empty shows up.
        controller.pause().resume();
        idle();
        assertTrue(list(main).isShown());
        assertEquals(bodyOf(5), rowText(main, 0));
    }

    @Test
    public void aFavouriteOpensTheReaderOnTheListAndComingBackShowsItsChanges() {
        db().addFavorite(8);
        db().addFavorite(9);
        openFavorites();
        tap(row(main, 1));
        Intent intent = started();
        // Tapping row 1 passes every favourite id in list order, the tapped index and the tapped
        // quote, here id 8.
        assertArrayEquals(new int[] {9, 8}, intent.getIntArrayExtra("FavList"));
        assertEquals(1, intent.getIntExtra("pos", -1));
        assertEquals(8, ((Quote) intent.getSerializableExtra("Quote")).getQuoteId());

        // The reader is started by hand with the same intent, and unstarring quote 8 there must
        // show once the list resumes.
        controller.pause();
        QuoteViewActivity reader = start(QuoteViewActivity.class, intent);
        tap(reader.findViewById(R.id.star));
        reader.finish();
        controller.resume();
        idle();
        assertEquals(1, rowCount(main));
        assertEquals(bodyOf(9), rowText(main, 0));
    }
}
