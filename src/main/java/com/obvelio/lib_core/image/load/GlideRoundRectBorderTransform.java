/*
 * Draws the source through a clamped BitmapShader into a pooled ARGB bitmap of the source's own
 * size, so outWidth and outHeight play no part, and then strokes the border on top. equals,
 * hashCode and updateDiskCacheKey all cover the same three converted values. Because of that,
 * Glide's caches treat two instances as one only when border width, radius and color all match.
 */
package com.obvelio.lib_core.image.load;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide transformation that draws the source as a rounded rectangle and strokes a border along its
 * edge. Border width and corner radius are in dp, converted with the system density (as
 * GlideCircleBorderTransform does); color is a color int.
 */
public class GlideRoundRectBorderTransform extends BitmapTransformation {

    /**
     * The class name is part of every key, which keeps these keys apart from those of other
     * transformations with the same numbers.
     */
    private static final String ID = "com.obvelio.lib_core.image.load.GlideRoundRectBorderTransform";

    private final float mBorderWidth;
    private final float mRadius;
    private final int mColor;

    public GlideRoundRectBorderTransform(float size, int color, float round) {
        // For example, a 2dp border at density 3.0 becomes 6px.
        float density = Resources.getSystem().getDisplayMetrics().density;
        mBorderWidth = size * density;
        mRadius = round * density;
        mColor = color;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Alpha is kept so the corners outside the rounded rectangle stay transparent.
        result.setHasAlpha(true);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Since source and result have the same size, the shader maps pixels one to one.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, width, height), mRadius, mRadius, paint);

        // A width of 0 or less draws no border.
        if (mBorderWidth > 0) {
            // The stroke is centred on the path, so the rectangle is inset by half the width.
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(mBorderWidth);
            border.setColor(mColor);
            // A 6px stroke gives half = 3, so the path runs 3px inside each edge and the stroke
            // covers 0 to 6px from it.
            float half = mBorderWidth / 2;
            canvas.drawRoundRect(new RectF(half, half, width - half, height - half), mRadius, mRadius, border);
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GlideRoundRectBorderTransform)) return false;
        GlideRoundRectBorderTransform other = (GlideRoundRectBorderTransform) obj;
        return other.mBorderWidth == mBorderWidth && other.mRadius == mRadius && other.mColor == mColor;
    }

    @Override
    public int hashCode() {
        // Each field is folded in with factor 31 on top of the ID hash, so a change in any one of
        // them changes the hash.
        return ID.hashCode() + 31 * (Float.floatToIntBits(mBorderWidth) + 31 * (Float.floatToIntBits(mRadius) + 31 * mColor));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Produces the ID followed by text such as "6.0,24.0,-16777216" for the width, radius and
        // color.
        messageDigest.update((ID + mBorderWidth + "," + mRadius + "," + mColor).getBytes(StandardCharsets.UTF_8));
    }
}
