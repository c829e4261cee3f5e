/*
 * Checks QuoteViewActivity when it is started the way the list sections start it: a Quote extra
 * alone for the full list, or with pos and FavList for favourites. The tests cover the text style
 * read from the preferences, flings that move to the next or previous quote, refresh, the star,
 * copy and share, and the back arrow. Each open call starts a new reader and replaces the field.
 */
package net.bratetra.hacks;

import static net.bratetra.hacks.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.bratetra.hacks.activities.QuoteViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The quote reader, opened as the list sections open it. */
@RunWith(RobolectricTestRunner.class)
public class QuoteViewTest {
    private QuoteViewActivity reader;

    private void open(int quoteId) {
        reader = start(QuoteViewActivity.class, new Intent(app(), QuoteViewActivity.class)
                .putExtra("Quote", db().getQuote(quoteId)));
    }

    /**
     * pos indexes the id array and picks the quote shown, so openFavorites(1, 3, 7, 9) opens quote
     * 7.
     */
    private void openFavorites(int pos, int... favoriteIds) {
        reader = start(QuoteViewActivity.class, new Intent(app(), QuoteViewActivity.class)
                .putExtra("Quote", db().getQuote(favoriteIds[pos])).putExtra("pos", pos).putExtra("FavList", favoriteIds));
    }

    private TextView body() {
        return (TextView) reader.findViewById(R.id.qp_body);
    }

    /** A horizontal fling on the body; a negative distance moves the finger to the left. */
    private void fling(float distance) {
        long time = SystemClock.uptimeMillis();
        // Sends down, move and up events 10 ms apart at height 200; for -150 the x values are 300,
        // 225 and 150.
        float[] xs = {300, 300 + distance / 2, 300 + distance};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            body().dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, actions[i], xs[i], 200, 0));
        }
        idle();
    }

    private void assertShows(int quoteId) {
        assertEquals(bodyOf(quoteId), text(body()));
    }

    @Test
    public void showsTheQuoteInTheStoredColourAndSize() {
        open(4);
        assertShows(4);
        // With nothing stored, the body takes the default colour and a size of 17.
        assertEquals(0xFF212121, body().getCurrentTextColor());
        assertEquals(17f, body().getTextSize(), 0.01);
        assertEquals(reader.getColor(R.color.back), reader.getWindow().getStatusBarColor());

        // Values written to the savehistory preferences are picked up by the next reader.
        prefs().edit().putInt("textcolor", 0xFF4CAF50).putInt("textsize", 22).apply();
        open(4);
        assertEquals(0xFF4CAF50, body().getCurrentTextColor());
        assertEquals(22f, body().getTextSize(), 0.01);
    }

    @Test
    public void flingsStepThroughTheIdsAndStayAtTheEnds() {
        // A left fling goes to the next id and a right fling to the previous one. Quote 57 is the
        // last and quote 1 the first, so further flings stay on them.
        open(56);
        fling(-150);
        assertShows(57);
        fling(-150);
        assertShows(57);
        open(2);
        fling(150);
        assertShows(1);
        fling(150);
        assertShows(1);
    }

    @Test
    public void flingsFromFavouritesWalkTheirListAndStopAtItsEnds() {
        // Starting at index 1 (quote 7), a left fling goes to 9 and stays there. Two right flings
        // reach 3, the first entry, and stay there.
        openFavorites(1, 3, 7, 9);
        fling(-150);
        assertShows(9);
        fling(-150);
        assertShows(9);
        fling(150);
        fling(150);
        assertShows(3);
        fling(150);
        assertShows(3);
    }

    @Test
    public void refreshShowsARandomExistingQuote() {
        open(1);
        tapMenu(reader, R.id.refresh_icon);
        List<String> all = new ArrayList<>();
        // Ids run from 1 to the quote count, so this loop collects every body.
        for (int id = 1; id <= db().getQuoteCount(); id++) {
            all.add(bodyOf(id));
        }
        assertTrue(all.contains(text(body())));
        // When opened from favourites, refresh draws only from the FavList ids.
        openFavorites(0, 5, 8);
        tapMenu(reader, R.id.refresh_icon);
        assertTrue(Arrays.asList(bodyOf(5), bodyOf(8)).contains(text(body())));
    }

    @Test
    public void starTogglesTheStoredFlagAndTheIcon() {
        open(6);
        ImageButton star = (ImageButton) reader.findViewById(R.id.star);
        tap(star);
        assertTrue(db().isFavorite(db().getQuote(6)));
        assertEquals(R.drawable.ic_star_24dp, shadowOf(star.getDrawable()).getCreatedFromResId());
        tap(star);
        // Unstarring the only favourite leaves none stored.
        assertEquals(0, db().getFavorites().size());
        assertEquals(R.drawable.ic_star_border_24dp, shadowOf(star.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void copyAndShareTakeTheQuoteOnScreen() {
        open(10);
        // After the fling, quote 11 is on screen, so copy and share must use it rather than quote
        // 10 from the intent.
        fling(-150);
        tap(reader.findViewById(R.id.copy));
        ClipboardManager clipboard = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(bodyOf(11), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Citation copiée", ShadowToast.getTextOfLatestToast());
        tap(reader.findViewById(R.id.share));
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(bodyOf(11), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backArrowFinishesTheScreen() {
        open(1);
        tapNavigation(reader);
        assertTrue(reader.isFinishing());
    }
}
