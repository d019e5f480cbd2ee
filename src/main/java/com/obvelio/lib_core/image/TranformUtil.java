/*
 * Builds Glide MultiTransformation chains for image loading: blur, center crop, rounded corners on
 * all or chosen corners, and circle or rounded-rect borders. Each call returns a new chain, and
 * MultiTransformation applies its steps in the order given. Methods that include CenterCrop
 * therefore crop to the target size before rounding, so the corners fall on the cropped edges.
 * Radii for RoundedCornersTransformation go through DipUtil.getIntDip, while the round-rect border
 * radius is passed unconverted.
 */
package com.obvelio.lib_core.image;

import android.content.Context;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.obvelio.lib_core.image.load.GlideCircleBorderTransform;
import com.obvelio.lib_core.image.load.GlideRoundRectBorderTransform;
import com.obvelio.lib_core.util.DipUtil;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * <p>className:TranformUtil</p>
 * <p>Description:
 * 图片加载 效果 工具类
 * </p>
 */
public class TranformUtil {

    /**
     *  带模糊+圆角
     *  @param radius dp
     *  @param blurRadius 模糊半径 2-25 数字越大越模糊
     */
    public static MultiTransformation withRadiusBlurred(
            int radius,
            int blurRadius) {
        // The corner radius is in dp. Blur runs first, then crop, then rounding with zero margin.
        return new MultiTransformation<>(
                new BlurTransformation(blurRadius),
                new CenterCrop(),
                new RoundedCornersTransformation(
                        DipUtil.getIntDip(radius),
                        0, RoundedCornersTransformation.CornerType.ALL)
        );
    }

    /**
     * 带模糊的
     * @param blurRadius   模糊半径 2-25 数字越大越模糊
     * @param sampling 代表模糊时选取多少 px
     */
    public static MultiTransformation withBlurred(
            int blurRadius,
            int sampling
    ) {
        // A single blur step with no crop, so the image keeps its own aspect; sampling becomes
        // BlurTransformation's second argument.
        return new MultiTransformation<>(new BlurTransformation(blurRadius, sampling));
    }

    /**
     * 带圆角，有裁剪(圆角的大小可以根据自己需求定制)
     */
    public static MultiTransformation withRadius(float radius) {
        // The crop comes first so that the rounding lands on the target-sized bitmap; the float
        // radius still goes through DipUtil.getIntDip.
        return new MultiTransformation<>(
                new CenterCrop(),
                new RoundedCornersTransformation(
                        DipUtil.getIntDip(radius),
                        0, RoundedCornersTransformation.CornerType.ALL)
        );
    }

    /**
     * 仅仅指定四个圆角的圆的半径大小，无裁剪操作
     */
    public static MultiTransformation withRadiusWithDefaultType(int radius) {
        // With no CenterCrop, the corners round the bitmap at the size it arrives rather than a
        // crop fitted to the target.
        return new MultiTransformation<>(new RoundedCornersTransformation(
                DipUtil.getIntDip(radius),
                0, RoundedCornersTransformation.CornerType.ALL)
        );
    }

    /**
     * 带圆形边框
     */
    public static MultiTransformation withCircleBorder(Context context,
                                                       float borderWidth, int borderColor) {
        // Width and color go straight to GlideCircleBorderTransform, and no crop step is added.
        return new MultiTransformation<>(new GlideCircleBorderTransform(
                context,
                borderWidth, borderColor)
        );
    }

    /**
     * 带圆角边框
     *
     * @param radius 半径
     * @param color  边框颜色
     * @param size   边框大小
     */
    static MultiTransformation withRoundRectBorder(float radius, int color, float size) {
        // This is package-private, unlike its siblings, and its radius is not passed through
        // DipUtil.getIntDip, unlike the RoundedCornersTransformation methods.
        return new MultiTransformation<>(
                new CenterCrop(),
                new GlideRoundRectBorderTransform(
                        radius,
                        color,
                        size));
    }

    /**
     * 通过CornerType，来组装RoundTransformation
     * 有剪裁
     */
    public static MultiTransformation withRadiusAndCornerType(int radius, RoundedCornersTransformation.CornerType type) {
        // Works like withRadius, but only the corners chosen by type are rounded; for example,
        // CornerType.TOP rounds the top-left and top-right corners.
        return new MultiTransformation<>(
                new CenterCrop(),
                new RoundedCornersTransformation(
                        DipUtil.getIntDip(radius),
                        0, type)
        );
    }

    /**
     * 通过CornerType，来组装RoundTransformation
     * 仅仅只是圆角效果
     * 无剪裁
     */
    public static MultiTransformation withRadiusAndCornerType_Natural(int radius, RoundedCornersTransformation.CornerType type) {
        // Rounds only the chosen corners, with no crop before it.
        return new MultiTransformation<>(
                new RoundedCornersTransformation(
                        DipUtil.getIntDip(radius),
                        0, type)
        );
    }


}
