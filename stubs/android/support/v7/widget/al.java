/*
 * Stand-in for the support library's divider decoration, under the shrunk name the app uses: a
 * thin line under each row of a vertical list.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class al {
    private final Paint paint = new Paint();

    public al(Context context, int orientation) {
        paint.setColor(0x1F000000);
    }

    void draw(Canvas canvas, View row) {
        canvas.drawRect(row.getLeft(), row.getBottom() - 1, row.getRight(), row.getBottom(), paint);
    }
}
