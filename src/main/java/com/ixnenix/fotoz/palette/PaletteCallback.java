/*
 * Receives a Palette generated in the background for a PaletteTarget. It stores the palette in the
 * shared paletteCache under the target's cacheKey, unless there is no key or caching is skipped.
 * It then applies the palette as a fresh result, so fading bindings crossfade.
 */
package com.ixnenix.fotoz.palette;

import android.support.annotation.NonNull;
import android.support.v7.graphics.Palette;

class PaletteCallback implements Palette.PaletteAsyncListener {

    final PaletteTarget target;
    final boolean skipCache;

    PaletteCallback(PaletteTarget target, boolean skipCache) {
        this.target = target;
        this.skipCache = skipCache;
    }

    @Override
    public void onGenerated(@NonNull Palette palette) {
        if (palette != null) {
            if (target.cacheKey != null && !skipCache) {
                PaletteTarget.paletteCache.put(target.cacheKey, palette);
            }
            target.applyPalette(palette, false);
        }
    }
}
