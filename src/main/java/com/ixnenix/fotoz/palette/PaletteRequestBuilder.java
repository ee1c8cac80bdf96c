/*
 * A Glide RequestListener that pulls a Palette from each loaded image while passing the load
 * callbacks on to an optional delegate listener. create starts a builder keyed by the image URL
 * for the palette cache, and consumers are added with addPaletteConsumer. onResourceReady finds a
 * bitmap in the loaded resource and hands it to generatePalette, which uses a cached palette or
 * builds a new one. The return values come only from the delegate, so with no delegate both
 * callbacks return false and Glide handles the resource itself.
 */
package com.ixnenix.fotoz.palette;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.load.engine.GlideException;

public class PaletteRequestBuilder<TranscodeType> extends PaletteTarget implements RequestListener<TranscodeType> {

    /**
     * When null, both listener callbacks return false.
     */
    protected RequestListener<TranscodeType> delegate;

    protected PaletteRequestBuilder() {
    }

    public static PaletteRequestBuilder<Drawable> create(String imageUrl) {
        PaletteRequestBuilder<Drawable> builder = new PaletteRequestBuilder<>();
        builder.cacheKey = imageUrl;
        return builder;
    }

    /**
     * Lets a Glide target supply the bitmap to sample when the resource is neither a
     * BitmapDrawable nor a GifDrawable.
     */
    public interface BitmapProvider {

        @Nullable
        Bitmap getBitmap();
    }

    public PaletteRequestBuilder<TranscodeType> addPaletteConsumer(PaletteConsumer consumer) {
        super.addConsumer(consumer);
        return this;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<TranscodeType> target, boolean isFirstResource) {
        return delegate != null && delegate.onLoadFailed(e, model, target, isFirstResource);
    }

    @Override
    public boolean onResourceReady(TranscodeType resource, Object model, Target<TranscodeType> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        // The delegate runs first and its answer is returned unchanged, whatever happens during
        // palette extraction.
        boolean result = delegate != null && delegate.onResourceReady(resource, model, target, dataSource, isFirstResource);
        Bitmap resourceBitmap = null;
        if (resource instanceof BitmapDrawable) {
            BitmapDrawable drawable = (BitmapDrawable) resource;
            resourceBitmap = drawable.getBitmap();
        } else if (resource instanceof com.bumptech.glide.load.resource.gif.GifDrawable) {
            com.bumptech.glide.load.resource.gif.GifDrawable drawable = (com.bumptech.glide.load.resource.gif.GifDrawable) resource;
            resourceBitmap = drawable.getFirstFrame();
        } else if (target instanceof BitmapProvider) {
            BitmapProvider drawableProvider = (BitmapProvider) target;
            resourceBitmap = drawableProvider.getBitmap();
        }
        if (resourceBitmap != null) {
            generatePalette(resourceBitmap);
        }
        return result;
    }
}
