// Stand-in for a rounded-image transformation library's builder: oval crops for Picasso.
package com.makeramen.roundedimageview;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class RoundedTransformationBuilder {

    private boolean oval;

    /**
     * Whether the built transformation crops to an oval.
     */
    public RoundedTransformationBuilder oval(boolean oval) {
        this.oval = oval;
        return this;
    }

    /**
     * Builds the transformation: oval keeps the oval inscribed in the bitmap, transparent outside;
     * otherwise the bitmap passes unchanged.
     */
    public Transformation build() {
        final boolean isOval = oval;
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                if (!isOval)
                    return source;
                Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                new Canvas(result).drawOval(new RectF(0, 0, source.getWidth(), source.getHeight()), paint);
                source.recycle();
                return result;
            }

            @Override
            public String key() {
                return "rounded(oval=" + isOval + ")";
            }
        };
    }
}
