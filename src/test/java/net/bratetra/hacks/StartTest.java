/*
 * Starts the launcher activity under Robolectric with native graphics, prints each visible text in
 * its window, saves a PNG of the window to target/start.png, then checks the title, first row,
 * drawer and ad container.
 */
package net.bratetra.hacks;

import static net.bratetra.hacks.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import net.bratetra.hacks.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the launcher activity, prints the texts on its screen and writes a picture of it
 * to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void mainScreenListsTheBundledQuotes() throws Exception {
        MainActivity main = startMain();
        View screen = main.getWindow().getDecorView();
        printTexts(screen);
        // The decor view must already be laid out, since createBitmap rejects a zero width or
        // height.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // FileOutputStream throws if the target directory does not exist; try-with-resources
        // closes the stream even when compress fails.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals("Citations", main.getSupportActionBar().getTitle());
        assertEquals(bodyOf(1), rowText(main, 0));
        NavigationView drawer = (NavigationView) main.findViewById(R.id.nvView);
        assertTrue(drawer.getMenu().findItem(R.id.action_quotes).isChecked());
        // The drawer starts closed, so it is not shown.
        assertFalse(drawer.isShown());
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.adContainer)).getChildCount());
    }

    private static void printTexts(View view) {
        // isShown also checks ancestors, so texts inside a hidden group are skipped although the
        // walk still visits them.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        // Folding the instanceof test into the loop condition gives leaf views zero iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
