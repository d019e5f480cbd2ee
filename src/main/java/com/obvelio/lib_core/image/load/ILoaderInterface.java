/*
 * Declares the image loading operations the app calls, grouped into plain loads, rounded corners,
 * circles, border and blur effects, and pausing or resuming. Most methods take the context as
 * Object, so an Activity, either Fragment type or a Context can be passed. The implementation
 * shown turns that into a Glide request manager and throws IllegalArgumentException for anything
 * else. Listener overloads accept a nullable IResourceTarget to receive load results.
 */
package com.obvelio.lib_core.image.load;

import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.Target;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public interface ILoaderInterface {

    //normal
    void load(Object context, String url, ImageView view);

    void load(Object context, String url, ImageView view,IResourceTarget listener);

    /**
     * resError is a drawable resource shown when this load fails.
     */
    void load(Object context, String url, ImageView view, int resError);

    /**
     * w and h are the decode size in pixels.
     */
    void load(Object context, String url, ImageView view, int w, int h);

    void load(Object context, byte[] url, ImageView view);

    void load(Object context, Integer resId, ImageView view);

    void load(Object context, String url, ImageView view, boolean skipMemoryCache);

    /**
     * Takes the context from the view itself.
     */
    void load(String url, ImageView view);

    /**
     * Unlike the others, the model comes first and the result goes to a Glide Target instead of an
     * ImageView.
     */
    void load(Uri uri, Object context, Target target);

    //round corner
    void loadImgWithRadius(Object context, String url, ImageView view, int radius);

    void loadImgWithRadius(Object context, String url, ImageView view, int radius, @Nullable IResourceTarget listener);

    void loadImgWithRadius(Object context, Integer resId, ImageView view, int radius);

    void loadImgWithRadiusAndCornerType(Object context, String url, ImageView view, int radius, RoundedCornersTransformation.CornerType type);

    void loadImgWithRadiusAndCornerType(Object context, String url, ImageView view, int radius, RoundedCornersTransformation.CornerType type, @Nullable IResourceTarget listener);

    //################################Circle#################################
    void loadCircle(Object context, String url, ImageView view);

    void loadCircle(Object context, String url, ImageView view, @Nullable IResourceTarget listener);

    void loadCircle(Object context, String url, ImageView view, int resError);

    void loadCircle(Object context, int resId, ImageView view);

    void loadCircle(String url, ImageView view);


    //################################some effect fun#################################
    void loadCircleImageWithBorder(Object context, String url, ImageView view, float borderWidth, int borderColor);

    void loadCircleImageWithBorder(Object context, String url, ImageView view, float borderWidth, int borderColor, @Nullable IResourceTarget listener);

    void loadCircleImageWithBorder(Object context, int resId, ImageView view, int borderWidth, int borderColor);

    /**
     * colorRes is a color resource id, resolved through the view's context.
     */
    void loadImageByRoundBorder(Object context, String url, ImageView view, float borderWidth, int colorRes, float radius);

    void loadImageByRoundBorder(Object context, String url, ImageView view, float borderWidth, int colorRes, float radius, @Nullable IResourceTarget listener);

    /**
     * sizeMultiplier is the thumbnail's fraction of the full size, such as 0.1.
     */
    void loadWithThumbnail(Object context, String url, ImageView view, float sizeMultiplier);

    void loadImgWithRadiusBlurred(Object context, String url, ImageView view, int radius, int blurRadius);

    void loadImgWithBlurred(Object context, String url, ImageView view, int radius, int sampling);


    // lifecycle process : pause and resume load img.
    void resumeRequests(Object context);

    /**
     * Pass the same context object to resumeRequests so the same request manager is resumed.
     */
    void pauseRequests(Object context);
}
