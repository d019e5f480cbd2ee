/*
 * Implements the loader interface on top of Glide. Each load method resolves a RequestManager from
 * the caller's context object through getRequestManager. It then loads a model (URL, Uri, byte
 * array or resource id), applies the shared normalOptions, adds any per-call option or
 * transformation and a cross-fade, and starts the request into an ImageView or Target. Overloads
 * without a listener forward null to their listener variants. A non-null listener is wrapped in a
 * Glide RequestListener that passes both callbacks through. pauseRequests and resumeRequests use
 * the same context resolution to reach a request manager.
 */
package com.obvelio.lib_core.image.load;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideLoader implements ILoaderInterface {

    /**
     * Shared by every request. It sets an error drawable for failed loads and uses
     * DiskCacheStrategy.RESOURCE, which writes only the decoded, transformed result to disk and
     * not the source data. apply merges these into each builder, so options set after it in a
     * chain override them.
     */
    private RequestOptions normalOptions = new RequestOptions()
            .error(com.obvelio.lib_core.R.drawable.loading_error)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

    /**
     * 加载网络图片
     *
     * @param context
     * @param url
     * @param view
     */
    public void load(Object context, String url, ImageView view) {
        // A null listener makes the four-argument variant skip adding a RequestListener.
        load(context, url, view, null);
    }

    @Override
    public void load(Uri uri, Object context, Target target) {
        // The Uri result goes into a raw Target rather than an ImageView, so the caller decides
        // where the Drawable ends up.
        getRequestManager(context)
                .load(uri)
                .apply(normalOptions)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(target);
    }

    public void load(String url, ImageView view) {
        // The view's own context is what getRequestManager sees: an Activity takes the Activity
        // branch, and any other Context takes the generic branch.
        load(view.getContext(), url, view);
    }

    /**
     * 加载网络图片
     *
     * @param context
     * @param url
     * @param view
     */
    public void load(Object context, String url, ImageView view, @Nullable final IResourceTarget listener) {
        // Typed as RequestBuilder<Drawable> so that a RequestListener<Drawable> can be attached
        // below.
        RequestBuilder<Drawable> requestBuilder = getRequestManager(context)
                .load(url)
                .apply(normalOptions)
                .transition(DrawableTransitionOptions.withCrossFade());

        if (listener != null) {
            requestBuilder.addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    listener.onLoadFailed(e, model, target, isFirstResource);
                    // Returning false leaves Glide's own handling in place, so the error drawable
                    // is still shown after the listener is told of the failure.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    listener.onResourceReady(resource, model, target, dataSource, isFirstResource);
                    // Returning false lets Glide still set the resource on the view after the
                    // listener is notified.
                    return false;
                }

            });
        }

        requestBuilder.into(view);
    }


    public void load(Object context, String url, ImageView view, int resError) {
        // Setting error after apply replaces the loading_error drawable from normalOptions for
        // this request only.
        getRequestManager(context).load(url).apply(normalOptions).error(resError).transition(DrawableTransitionOptions.withCrossFade()).into(view);
    }


    public void load(Object context, String url, ImageView view, int w, int h) {
        // override fixes the decoded size at w by h pixels instead of deriving it from the view's
        // size.
        getRequestManager(context).load(url).apply(normalOptions).override(w, h).transition(DrawableTransitionOptions.withCrossFade()).into(view);
    }

    public void load(Object context, byte[] url, ImageView view) {
        getRequestManager(context).load(url).apply(normalOptions).transition(DrawableTransitionOptions.withCrossFade()).into(view);
    }

    public void load(Object context, Integer resId, ImageView view) {
        getRequestManager(context).load(resId).apply(normalOptions).transition(DrawableTransitionOptions.withCrossFade()).into(view);
    }

    @Override
    public void load(Object context, String url, ImageView view, boolean skipMemoryCache) {
        // With true, the memory cache is bypassed for this request; disk caching still follows
        // normalOptions.
        getRequestManager(context).load(url).apply(normalOptions).skipMemoryCache(skipMemoryCache).transition(DrawableTransitionOptions.withCrossFade()).into(view);
    }

    @Override
    public void loadCircle(Object context, String url, ImageView view) {
        loadCircle(context, url, view, null);
    }

    @Override
    public void loadCircle(String url, ImageView view) {
        loadCircle(view.getContext(), url, view);
    }

    @Override
    public void loadCircle(Object context, String url, ImageView view, @Nullable final IResourceTarget listener) {
        // Glide's built-in circleCrop replaces any transformation from the options, and the
        // listener wrapping below matches the plain load variant.
        RequestBuilder requestBuilder = getRequestManager(context)
                .load(url)
                .apply(normalOptions)
                .circleCrop()
                .transition(DrawableTransitionOptions.withCrossFade());

        if (listener != null) {
            requestBuilder.addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    listener.onLoadFailed(e, model, target, isFirstResource);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    listener.onResourceReady(resource, model, target, dataSource, isFirstResource);
                    return false;
                }
            });
        }

        requestBuilder.into(view);
    }

    public void loadCircle(Object context, int resId, ImageView view) {
        getRequestManager(context).load(resId).apply(normalOptions).circleCrop().transition(DrawableTransitionOptions.withCrossFade()).into(view);
    }

    @Override
    public void loadCircle(Object context, String url, ImageView view, int resError) {
        getRequestManager(context).load(url).apply(normalOptions).circleCrop().error(resError).transition(DrawableTransitionOptions.withCrossFade()).into(view);
    }

    @Override
    public void loadImgWithRadius(Object context, String url, ImageView view, int radius) {
        // CornerType.ALL rounds all four corners with the same radius.
        loadImgWithRadiusAndCornerType(context, url, view, radius, RoundedCornersTransformation.CornerType.ALL, null);
    }

    @Override
    public void loadImgWithRadius(Object context, String url, ImageView view, int radius, @Nullable IResourceTarget listener) {
        loadImgWithRadiusAndCornerType(context, url, view, radius, RoundedCornersTransformation.CornerType.ALL, listener);
    }

    @Override
    public void loadImgWithRadiusAndCornerType(Object context, String url, ImageView view, int radius, RoundedCornersTransformation.CornerType type) {
        loadImgWithRadiusAndCornerType(context, url, view, radius, type, null);
    }

    @Override
    public void loadImgWithRadiusAndCornerType(Object context, String url, ImageView view, int radius, RoundedCornersTransformation.CornerType type, @Nullable final IResourceTarget listener) {
        // The rounded-corner transformation comes from TransformUtil using the given radius and
        // corner type, and it is applied after the shared options.
        RequestBuilder requestBuilder = getRequestManager(context)
                .load(url)
                .apply(normalOptions)
                .transform(TransformUtil.withRadiusAndCornerType(radius,type))
                .transition(DrawableTransitionOptions.withCrossFade());

        if (listener != null) {
            requestBuilder.addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (listener != null) {
                        listener.onLoadFailed(e, model, target, isFirstResource);
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (listener != null) {
                        listener.onResourceReady(resource, model, target, dataSource, isFirstResource);
                    }
                    return false;
                }
            });
        }

        requestBuilder.into(view);
    }

    @Override
    public void loadImgWithRadius(Object context, Integer resId, ImageView view, int radius) {
        getRequestManager(context)
                .load(resId)
                .apply(normalOptions)
                .transform(TransformUtil.withRadiusAndCornerType(radius,RoundedCornersTransformation.CornerType.ALL))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(view);
    }

    /**
     * 显示加载圆形带边框Image
     *
     * @param url
     * @param view
     */
    public void loadCircleImageWithBorder(Object context, String url, ImageView view, float borderWidth, int borderColor) {
        loadCircleImageWithBorder(context, url, view, borderWidth, borderColor, null);
    }

    @Override
    public void loadCircleImageWithBorder(Object context, String url, ImageView view, float borderWidth, int borderColor, @Nullable final IResourceTarget listener) {
        // The border transformation is built with the view's context rather than the context
        // argument. The request itself is still bound by getRequestManager(context).
        RequestBuilder requestBuilder = getRequestManager(context)
                .load(url)
                .apply(normalOptions)
                .transform(TransformUtil.withCircleBorder(view.getContext(), borderWidth, borderColor))
                .transition(DrawableTransitionOptions.withCrossFade());

        if (listener != null) {
            requestBuilder.addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (listener != null) {
                        listener.onLoadFailed(e, model, target, isFirstResource);
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (listener != null) {
                        listener.onResourceReady(resource, model, target, dataSource, isFirstResource);
                    }
                    return false;
                }

            });
        }

        requestBuilder.into(view);
    }

    /**
     * Same as the URL variant, but with an integer border width and a resource id model, and
     * without a listener.
     */
    public void loadCircleImageWithBorder(Object context, int resId, ImageView view, int borderWidth, int borderColor) {
        getRequestManager(context)
                .load(resId)
                .apply(normalOptions)
                .transform(TransformUtil.withCircleBorder(view.getContext(),borderWidth,borderColor))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(view);
    }

    @Override
    public void loadImageByRoundBorder(Object context, String url, ImageView view, float borderWidth, int colorRes, float radius) {
        loadImageByRoundBorder(context, url, view, borderWidth, colorRes, radius, null);
    }

    @Override
    public void loadImageByRoundBorder(Object context, String url, ImageView view, float borderWidth, int colorRes, float radius, @Nullable final IResourceTarget listener) {
        RequestBuilder requestBuilder = getRequestManager(context)
                .load(url)
                .apply(normalOptions)
                .transform(TransformUtil.withRoundRectBorder(borderWidth, ContextCompat.getColor(view.getContext(), colorRes), radius))
                .transition(DrawableTransitionOptions.withCrossFade());

        if (listener != null) {
            requestBuilder.addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (listener != null) {
                        listener.onLoadFailed(e, model, target, isFirstResource);
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (listener != null) {
                        listener.onResourceReady(resource, model, target, dataSource, isFirstResource);
                    }
                    return false;
                }

            });
        }
        requestBuilder.into(view);
    }

    @Override
    public void loadWithThumbnail(Object context, String url, ImageView view, float sizeMultiplier) {
        // thumbnail(sizeMultiplier) first shows the same model loaded at that fraction of the
        // target size. For example, 0.1 shows a 10% version until the full image is ready.
        getRequestManager(context).load(url).thumbnail(sizeMultiplier).apply(normalOptions).transition(DrawableTransitionOptions.withCrossFade()).into(view);
    }

    @Override
    public void loadImgWithRadiusBlurred(Object context, String url, ImageView view, int radius, int blurRadius) {
        // Both the corner radius and the blur strength are handed to TransformUtil, which combines
        // them into one transformation.
        getRequestManager(context)
                .load(url)
                .apply(normalOptions)
                .transform(TransformUtil.withRadiusBlurred(radius,blurRadius))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(view);
    }

    @Override
    public void loadImgWithBlurred(Object context, String url, ImageView view, int radius, int sampling) {
        // radius and sampling go straight to TransformUtil to build the blur transformation.
        getRequestManager(context)
                .load(url)
                .apply(normalOptions)
                .transform(TransformUtil.withBlurred(radius,sampling))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(view);
    }

    @Override
    public void resumeRequests(Object context) {
        // The same context object given to pauseRequests must be passed here so the same request
        // manager is reached. Glide then restarts its loads that have not completed.
        getRequestManager(context).resumeRequests();
    }

    @Override
    public void pauseRequests(Object context) {
        // Glide cancels the in-progress loads of the resolved manager but keeps the resources of
        // finished ones until resumeRequests.
        getRequestManager(context).pauseRequests();
    }

    /**
     * The matching branch decides which lifecycle the requests follow. An Activity or Fragment
     * ties them to that component, and a generic Context is handled by Glide.with(Context).
     */
    private RequestManager getRequestManager(Object context) {
        RequestManager requestManager;
        if (context instanceof Activity) {
            requestManager = Glide.with(((Activity) context));
        } else if (context instanceof Fragment) {
            requestManager = Glide.with(((Fragment) context));
        } else if (context instanceof android.app.Fragment) {
            requestManager = Glide.with(((android.app.Fragment) context));
        } else if (context instanceof Context) {
            requestManager = Glide.with(((Context) context));
        } else {
            // Anything that is not an Activity, either Fragment type or a Context reaches this
            // line, including null, since instanceof is false for null.
            throw new IllegalArgumentException("context type is no correct");
        }
        return requestManager;
    }
}
