/*
 * Routes every image-loading call through one shared object that forwards each ILoaderInterface
 * method, unchanged, to a GlideLoader held in a field. Callers get the single instance from
 * getInstance and cannot construct their own, because the constructor is private. No method adds
 * logic of its own. Argument handling, caching, transformations and the request lifecycle all live
 * in the delegate, so behaviour changes belong there, or in a different delegate assigned to the
 * field.
 */
package com.obvelio.lib_core.image.load;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageManager implements ILoaderInterface {

    /**
     * The one delegate that every overload calls; it is created together with the singleton, so
     * all callers of getInstance share this single GlideLoader.
     */
    private ILoaderInterface baseLoader = new GlideLoader();

    /**
     * Holder idiom: the instance is built only when getInstance first touches this class, and
     * class initialization runs once, so concurrent first calls still receive the same object.
     */
    private static class SingletonHolder {
        private static final ImageManager imageManager = new ImageManager();
    }

    public static ImageManager getInstance() {
        return SingletonHolder.imageManager;
    }

    /**
     * Private so that getInstance remains the only way to obtain a manager.
     */
    private ImageManager() {

    }

    @Override
    public void load(Object from, String url, ImageView imageView) {
        baseLoader.load(from, url, imageView);
    }

    /**
     * Unlike the other load overloads, this one delivers into a Glide Target instead of an
     * ImageView, and takes the Uri as its first argument.
     */
    @Override
    public void load(Uri uri, Object from, Target target) {
        baseLoader.load(uri, from, target);
    }

    @Override
    public void load(String url, ImageView imageView) {
        baseLoader.load(url, imageView);
    }

    @Override
    public void loadCircle(String url, ImageView imageView) {
        baseLoader.loadCircle(url, imageView);
    }

    @Override
    public void load(Object from, String url, ImageView imageView, IResourceTarget listener) {
        baseLoader.load(from, url, imageView, listener);
    }

    /**
     * Chosen over the width and height overload by argument count: one trailing int is treated as
     * an error resource, and two are treated as width and height.
     */
    @Override
    public void load(Object from, String url, ImageView imageView, int resError) {
        baseLoader.load(from, url, imageView, resError);
    }

    @Override
    public void load(Object from, String url, ImageView imageView, int w, int h) {
        baseLoader.load(from, url, imageView, w, h);
    }

    /**
     * Passing a bare null as the second argument of a three-argument load is ambiguous among the
     * String, byte[] and Integer overloads and fails to compile, so cast it to pick one.
     */
    @Override
    public void load(Object from, byte[] url, ImageView imageView) {
        baseLoader.load(from, url, imageView);
    }

    @Override
    public void load(Object from, Integer url, ImageView imageView) {
        baseLoader.load(from, url, imageView);
    }

    @Override
    public void load(Object from, String url, ImageView imageView, boolean cacheAsset) {
        baseLoader.load(from, url, imageView, cacheAsset);
    }

    @Override
    public void loadCircle(Object from, String url, ImageView imageView) {
        baseLoader.loadCircle(from, url, imageView);
    }

    @Override
    public void loadCircle(Object from, String url, ImageView imageView, IResourceTarget listener) {
        baseLoader.loadCircle(from, url, imageView, listener);
    }

    @Override
    public void loadCircle(Object from, int resId, ImageView imageView) {
        baseLoader.loadCircle(from, resId, imageView);
    }

    @Override
    public void loadCircle(Object from, String url, ImageView imageView, int sideLength) {
        baseLoader.loadCircle(from, url, imageView, sideLength);
    }

    @Override
    public void loadImgWithRadius(Object from, String url, ImageView imageView, int radius) {
        baseLoader.loadImgWithRadius(from, url, imageView, radius);
    }

    @Override
    public void loadImgWithRadius(Object from, String url, ImageView imageView, int radius, IResourceTarget listener) {
        baseLoader.loadImgWithRadius(from, url, imageView, radius, listener);
    }

    @Override
    public void loadImgWithRadiusAndCornerType(Object from, String url, ImageView imageView, int radius, RoundedCornersTransformation.CornerType cornerType) {
        baseLoader.loadImgWithRadiusAndCornerType(from, url, imageView, radius, cornerType);
    }

    @Override
    public void loadImgWithRadiusAndCornerType(Object from, String url, ImageView imageView, int radius, RoundedCornersTransformation.CornerType cornerType, IResourceTarget listener) {
        baseLoader.loadImgWithRadiusAndCornerType(from, url, imageView, radius, cornerType, listener);
    }

    /**
     * Takes a boxed Integer resource id; a String url selects the overloads above instead, while a
     * literal int boxes to this one.
     */
    @Override
    public void loadImgWithRadius(Object from, Integer resId, ImageView imageView, int radius) {
        baseLoader.loadImgWithRadius(from, resId, imageView, radius);
    }

    /**
     * With a String source, an int border width still binds here by widening to float; the variant
     * with an int border width applies only to resource ids.
     */
    @Override
    public void loadCircleImageWithBorder(Object from, String url, ImageView imageView, float borderWidth, int color) {
        baseLoader.loadCircleImageWithBorder(from, url, imageView, borderWidth, color);
    }

    @Override
    public void loadCircleImageWithBorder(Object from, String url, ImageView imageView, float borderWidth, int color, IResourceTarget listener) {
        baseLoader.loadCircleImageWithBorder(from, url, imageView, borderWidth, color, listener);
    }

    @Override
    public void loadCircleImageWithBorder(Object from, int resId, ImageView imageView, int borderWidth, int color) {
        baseLoader.loadCircleImageWithBorder(from, resId, imageView, borderWidth, color);
    }

    @Override
    public void loadImageByRoundBorder(Object from, String url, ImageView imageView, float borderWidth, int color, float radius) {
        baseLoader.loadImageByRoundBorder(from, url, imageView, borderWidth, color, radius);
    }

    @Override
    public void loadImageByRoundBorder(Object from, String url, ImageView imageView, float borderWidth, int color, float radius, IResourceTarget listener) {
        baseLoader.loadImageByRoundBorder(from, url, imageView, borderWidth, color, radius, listener);
    }

    @Override
    public void loadWithThumbnail(Object from, String url, ImageView imageView, float thumbnail) {
        baseLoader.loadWithThumbnail(from, url, imageView, thumbnail);
    }

    @Override
    public void loadImgWithRadiusBlurred(Object from, String url, ImageView imageView, int radius, int blurRadius) {
        baseLoader.loadImgWithRadiusBlurred(from, url, imageView, radius, blurRadius);
    }

    @Override
    public void loadImgWithBlurred(Object from, String url, ImageView imageView, int radius, int sampling) {
        baseLoader.loadImgWithBlurred(from, url, imageView, radius, sampling);
    }

    /**
     * Both pause and resume forward the given object untouched; the pairing and timing of the two
     * calls are left to the caller and the delegate.
     */
    @Override
    public void resumeRequests(Object context) {
        baseLoader.resumeRequests(context);
    }

    @Override
    public void pauseRequests(Object context) {
        baseLoader.pauseRequests(context);
    }
}
