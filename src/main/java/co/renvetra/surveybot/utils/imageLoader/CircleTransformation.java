/*
 * Picasso transformation that center-crops a bitmap to a square and paints it as an anti-aliased
 * circle through a bitmap shader.
 */
package co.renvetra.surveybot.utils.imageLoader;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleTransformation implements Transformation {
    @Override public Bitmap transform(Bitmap source) {
        // The side is the shorter edge and the offsets center the crop: a 400x300 source gives
        // size 300, x 50 and y 0.
        int size = Math.min(source.getWidth(), source.getHeight());

        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
        // The source is recycled only when cropping produced a new bitmap. Recycling a returned
        // same instance would destroy the shader's input.
        if (squaredBitmap != source) {
            source.recycle();
        }

        Bitmap bitmap = Bitmap.createBitmap(size, size, squaredBitmap.getConfig());

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squaredBitmap,  Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size/2f;
        canvas.drawCircle(r, r, r, paint);

        squaredBitmap.recycle();
        return bitmap;
    }

    /**
     * Picasso includes this key in its cache key for the transformed image.
     */
    @Override public String key() { return "circle"; }
}
