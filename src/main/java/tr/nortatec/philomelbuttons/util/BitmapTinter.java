/*
 * One static helper recolours a bitmap by drawing it through a SRC_IN colour filter onto a fresh
 * bitmap, so the shape is kept and only the colour changes.
 */
package tr.nortatec.philomelbuttons.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

public final class BitmapTinter {

    /**
     * Returns a new bitmap of the same size in which every drawn pixel takes the colour, keeping
     * the source's alpha (SRC_IN). The source is left as it is.
     */
    public static Bitmap tint(Bitmap source, int color) {
        // ARGB_8888 keeps an alpha channel and the new bitmap starts fully transparent, so pixels
        // the source leaves transparent stay so.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        new Canvas(result).drawBitmap(source, 0f, 0f, paint);
        return result;
    }
}
