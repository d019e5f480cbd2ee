package com.obvelio.lib_core.image.load;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.obvelio.lib_core.util.DipUtil;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TransformUtil {

    /**
     * Blur runs first, then crop, then rounding, so the blur does not soften the cut corners.
     * radius is the corner radius, passed through DipUtil.getIntDip.
     */
    public static MultiTransformation<Bitmap> withRadiusBlurred(int radius, int blurRadius) {
        return new MultiTransformation<>(new BlurTransformation(blurRadius), new CenterCrop(),
                new RoundedCornersTransformation(DipUtil.getIntDip(radius), 0, RoundedCornersTransformation.CornerType.ALL));
    }


    /**
     * Unlike in withRadiusBlurred, radius here is the blur radius, given to BlurTransformation
     * with the sampling factor.
     */
    public static MultiTransformation<Bitmap> withBlurred(int radius, int sampling) {
        return new MultiTransformation<>(new BlurTransformation(radius, sampling));
    }

    /**
     * CenterCrop runs first so the border is drawn on the cropped bitmap.
     */
    public static MultiTransformation<Bitmap> withCircleBorder(Context context, float size, int color) {
        return new MultiTransformation<>(new CenterCrop(), new GlideCircleBorderTransform(context, size, color));
    }

    static MultiTransformation<Bitmap> withRoundRectBorder(float size, int color, float round) {
        return new MultiTransformation<>(new CenterCrop(), new GlideRoundRectBorderTransform(size, color, round));
    }

    public static MultiTransformation<Bitmap> withRadiusAndCornerType(int radius, RoundedCornersTransformation.CornerType cornerType) {
        return new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(DipUtil.getIntDip(radius), 0, cornerType));
    }
}
