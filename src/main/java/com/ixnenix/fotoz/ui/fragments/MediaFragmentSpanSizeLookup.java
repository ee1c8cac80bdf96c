/*
 * Gives each grid position its span width: items of view type 1 take one column, and every other
 * type fills a whole row of spanCount columns.
 */
package com.ixnenix.fotoz.ui.fragments;

import android.support.v7.widget.GridLayoutManager;

class MediaFragmentSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final MediaFragment fragment;
    final int spanCount;

    MediaFragmentSpanSizeLookup(MediaFragment fragment, int span) {
        this.fragment = fragment;
        this.spanCount = span;
    }

    @Override
    public int getSpanSize(int position) {
        return fragment.adapter.getItemViewType(position) == 1 ? 1 : spanCount;
    }

    @Override
    public boolean isSpanIndexCacheEnabled() {
        // Lets GridLayoutManager cache span indexes rather than recomputing them from the first
        // position.
        return true;
    }
}
