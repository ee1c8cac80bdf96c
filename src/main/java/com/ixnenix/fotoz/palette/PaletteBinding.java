package com.ixnenix.fotoz.palette;

import android.support.v4.util.Pair;
import android.view.View;
import android.widget.TextView;

/**
 * Which swatch a palette target applies and to which views. Each view is paired with the swatch
 * color it takes: 0 rgb, 1 title text, 2 body text.
 */
public class PaletteBinding {

    /**
     * 0 to 2 vibrant (normal, dark, light), 3 to 5 muted (normal, dark, light).
     */
    int swatchType;
    int fadeDuration;
    boolean fadeBackground;
    Iterable<Pair<View, Integer>> backgroundViews;
    Iterable<Pair<TextView, Integer>> textViews;

    /**
     * Called once the colors are on the views; the binding lets go of them then.
     */
    void onApplied() {
        backgroundViews = null;
        textViews = null;
    }
}
