/*
 * Applies a stored PorterDuff color filter to one compound drawable of an action menu item view
 * when run.
 */
package com.ixnenix.fotoz.util;

import android.graphics.PorterDuffColorFilter;
import android.support.v7.view.menu.ActionMenuItemView;
import android.view.View;

final class ColorFilterRunnable implements Runnable {
    final View view;
    final int index;
    final PorterDuffColorFilter filter;

    ColorFilterRunnable(View view, int index, PorterDuffColorFilter filter) {
        this.view = view;
        this.index = index;
        this.filter = filter;
    }

    /**
     * The view must be an ActionMenuItemView or the cast throws; the index selects one of the four
     * TextView drawable slots (0 to 3), and an empty slot holds null.
     */
    @Override
    public void run() {
        ((ActionMenuItemView) view).getCompoundDrawables()[index].setColorFilter(filter);
    }
}
