/*
 * Holds the palette state of one request: consumers that receive the raw Palette, and bindings
 * that color views from one of its swatches. generatePalette first looks in a process-wide LRU
 * cache of 40 palettes keyed by cacheKey. Otherwise it builds a Palette from the bitmap in the
 * background, customized by builderHook if one is set, and gets the result through
 * PaletteCallback. Either way the palette reaches applyPalette, where fromCache decides whether
 * backgrounds may crossfade. Each binding picks a swatch by a code, and each bound view picks a
 * color from that swatch by a second code that swatchColor reads.
 */
package com.ixnenix.fotoz.palette;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.support.v4.util.Pair;
import android.support.v7.graphics.Palette;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;

public abstract class PaletteTarget {

    /**
     * Static, so palettes are shared by all targets. Each entry counts as one, so the cache keeps
     * the 40 most recently used palettes.
     */
    static final LruCache<String, Palette> paletteCache = new LruCache<>(40);
    protected String cacheKey;

    protected LinkedList<PaletteBinding> bindings = new LinkedList<>();
    protected ArrayList<PaletteConsumer> consumers = new ArrayList<>();

    public interface PaletteConsumer {
        void onPalette(@Nullable Palette palette);
    }

    public interface PaletteBuilderHook {
        @NonNull
        Palette.Builder customize(Palette.Builder builder);
    }

    // swatchContent: 0 = background rgb, 1 = title text color, 2 = body text color
    protected static int swatchColor(Palette.Swatch swatch, int swatchContent) {
        if (swatch != null) {
            if (swatchContent == 2) {
                return swatch.getBodyTextColor();
            } else if (swatchContent == 0) {
                return swatch.getRgb();
            } else if (swatchContent == 1) {
                return swatch.getTitleTextColor();
            }
        }
        return Color.TRANSPARENT;
    }

    private boolean skipCache;

    private PaletteBuilderHook builderHook;

    /**
     * Fades the view's current background into the new color over the binding's fadeDuration. A
     * view with no background starts from a ColorDrawable of its solid color, and a null view is
     * skipped.
     */
    private void crossfadeBackground(PaletteBinding binding, Pair<View, Integer> viewBinding, int newColor) {
        if (viewBinding.first != null) {
            Drawable bg = viewBinding.first.getBackground();
            if (bg == null) {
                bg = new ColorDrawable(viewBinding.first.getSolidColor());
            }
            Drawable[] layers = new Drawable[2];
            layers[0] = bg;
            layers[1] = new ColorDrawable(newColor);
            final TransitionDrawable newBg = new TransitionDrawable(layers);
            viewBinding.first.setBackground(newBg);
            newBg.startTransition(binding.fadeDuration);
        }
    }

    protected PaletteTarget addConsumer(PaletteConsumer consumer) {
        if (consumer != null) {
            this.consumers.add(consumer);
        }
        return this;
    }

    protected void generatePalette(@NonNull Bitmap bitmap) {
        if (!skipCache) {
            // A hit is applied at once with fromCache true, so bound backgrounds are set directly
            // instead of crossfaded, and no new palette is generated.
            Palette cachedPalette = paletteCache.get(cacheKey);
            if (cachedPalette != null) {
                applyPalette(cachedPalette, true);
                return;
            }
        }

        Palette.Builder builder = new Palette.Builder(bitmap);
        if (builderHook != null) {
            // The hook may return a different builder, which then replaces the original.
            builder = builderHook.customize(builder);
        }
        builder.generate(new PaletteCallback(this, skipCache));
    }

    protected void applyPalette(Palette palette, boolean fromCache) {
        if (consumers == null) {
            return;
        }

        // Consumers run before the null check, so they also receive a null palette, and they run
        // before any binding is applied.
        for (PaletteConsumer consumer : consumers) {
            consumer.onPalette(palette);
        }

        if (palette == null) {
            return;
        }

        for (PaletteBinding binding : bindings) {
            Palette.Swatch swatch = null;
            // swatchType codes: 0 to 2 are vibrant (normal, dark, light), 3 to 5 are muted
            // (normal, dark, light). Any other value leaves swatch null, and a binding without
            // a swatch is skipped.
            switch (binding.swatchType) {
                case 0:
                    swatch = palette.getVibrantSwatch();
                    break;
                case 1:
                    swatch = palette.getDarkVibrantSwatch();
                    break;
                case 2:
                    swatch = palette.getLightVibrantSwatch();
                    break;
                case 3:
                    swatch = palette.getMutedSwatch();
                    break;
                case 4:
                    swatch = palette.getDarkMutedSwatch();
                    break;
                case 5:
                    swatch = palette.getLightMutedSwatch();
                    break;

            }

            if (swatch == null) {
                continue;
            }

            if (binding.backgroundViews == null) {
                return;
            }

            for (Pair<View, Integer> viewBinding : binding.backgroundViews) {
                // Pairs with no color code are skipped. For example, code 0 paints the swatch's
                // rgb.
                if (viewBinding.second == null) {
                    continue;
                }
                int color = swatchColor(swatch, viewBinding.second);
                // A cached palette is applied immediately, so its backgrounds are set directly.
                // Only a freshly generated palette on a binding with fadeBackground crossfades.
                if (fromCache || !binding.fadeBackground) {
                    if (viewBinding.first != null) {
                        viewBinding.first.setBackgroundColor(color);
                    }
                } else {
                    crossfadeBackground(binding, viewBinding, color);
                }
            }

            if (binding.textViews == null) {
                return;
            }

            // Text colors have no fade, so each TextView gets its color at once.
            for (Pair<TextView, Integer> viewBinding : binding.textViews) {
                if (viewBinding.second == null) {
                    continue;
                }
                int color = swatchColor(swatch, viewBinding.second);
                if (viewBinding.first != null) {
                    viewBinding.first.setTextColor(color);
                }
            }

            binding.onApplied();
            consumers = null;
        }
    }
}
