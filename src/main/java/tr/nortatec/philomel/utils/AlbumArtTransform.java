/*
 * A Picasso transformation. It crops the middle square of the loaded bitmap, paints it through a
 * shader into a new bitmap as a rounded rectangle, and recycles its inputs before returning.
 */
package tr.nortatec.philomel.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * The large album art: a centred square crop with rounded corners.
 */
public class AlbumArtTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int side = Math.min(source.getWidth(), source.getHeight());
        // Example: a 300x200 source gives side 200 and offsets (50, 0).
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                (source.getHeight() - side) / 2, side, side);
        Bitmap result = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The radius grows with the image: a 200 px side gives 8 px corners.
        float radius = side / 25f;
        new Canvas(result).drawRoundRect(new RectF(0, 0, side, side), radius, radius, paint);
        // createBitmap may hand back the source itself when it is already square.
        if (square != source)
            square.recycle();
        // Picasso requires the source to be recycled when a different bitmap is returned.
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // Picasso puts this key into its cache keys, so it must change whenever the drawing
        // changes.
        return "albumArtRoundedSquare";
    }
}
