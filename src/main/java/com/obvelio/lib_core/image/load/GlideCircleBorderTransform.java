/*
 * Crops a bitmap to a centered circle and strokes a colored ring on its edge, as a Glide bitmap
 * transformation. The constructor converts the border width to pixels once and stores it with the
 * paint. transform hands the source to circleCrop. The pixel width and the paint color also feed
 * equals, hashCode and the disk cache key, so Glide caches results separately for each border.
 */
package com.obvelio.lib_core.image.load;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class GlideCircleBorderTransform extends BitmapTransformation {

    /**
     * Lower limit in pixels for the converted width, so a zero or negative width still draws a 1
     * px ring.
     */
    private static final float BORDER_WIDTH_MINIMUM = 1f;
    /**
     * Fixed identity string mixed into both the hash and the disk cache key.
     */
    private static final String ID = "com.obvelio.lib_core.image.load.GlideCircleBorderTransform";

    private Paint mBorderPaint;
    private float mBorderWidth;

    public GlideCircleBorderTransform(Context context, float borderWidth, int borderColor) {
        // Scales by the system display density, not the passed context. Example: 2 at density 3.0
        // gives 6 px, while 0.2 at density 1.0 gives 0.2 and is raised to 1.
        mBorderWidth = Math.max(BORDER_WIDTH_MINIMUM, borderWidth * Resources.getSystem().getDisplayMetrics().density);
        mBorderPaint = new Paint();
        mBorderPaint.setDither(true);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(borderColor);
        // A STROKE is centered on the circle's path, so half the width falls on each side of the
        // radius it is drawn at.
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used, so the output size depends only on the source and
        // the border width.
        return circleCrop(pool, toTransform);
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null)
            return null;

        // Example: a 200x300 source with a 6 px border gives 200 - 3 = 197. Then x = (200 - 197) /
        // 2 = 1 and y = (300 - 197) / 2 = 51, which centers the square crop.
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - (mBorderWidth / 2));
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);

        // Reuses a pooled bitmap of the exact size and config when Glide has one; otherwise a new
        // one is allocated.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader paints the cropped square from the canvas origin, so filling a circle with it
        // yields the circular crop. CLAMP only matters outside the square's bounds.
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (mBorderPaint != null) {
            // Inset by half the stroke so the ring's outer edge meets the bitmap edge instead of
            // being cut off. Example: r = 98.5 with 6 px gives 95.5, and the ring covers 92.5 to
            // 98.5.
            float borderRadius = r - mBorderWidth / 2;
            canvas.drawCircle(r, r, borderRadius, mBorderPaint);
        }
        return result;
    }

    /**
     * equals, hashCode and the disk key must agree for Glide's caches. All three depend on this
     * class and on the border width and color.
     */
    @Override
    public int hashCode() {
        return ID.hashCode() + 31 * (Float.floatToIntBits(mBorderWidth) + 31 * mBorderPaint.getColor());
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        try {
            // The key text is the ID, the float width in Java's default text form, a comma and the
            // color int, encoded as UTF-8. If the encoding fails, the stack trace is printed and
            // nothing is added to the digest.
            messageDigest.update((ID + mBorderWidth + "," + mBorderPaint.getColor()).getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the converted pixel width, so instances built from different widths that scale
        // to the same pixels count as equal.
        return obj instanceof GlideCircleBorderTransform
                && ((GlideCircleBorderTransform) obj).mBorderWidth == mBorderWidth
                && ((GlideCircleBorderTransform) obj).mBorderPaint.getColor() == mBorderPaint.getColor();
    }
}
