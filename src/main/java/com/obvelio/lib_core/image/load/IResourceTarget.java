/*
 * Receives the outcome of one image load, with the loader passing Glide's success and failure
 * arguments through unchanged.
 */
package com.obvelio.lib_core.image.load;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.target.Target;

public interface IResourceTarget {

    void onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource);

    /**
     * e may be null, since Glide passes it as nullable.
     */
    void onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource);
}
