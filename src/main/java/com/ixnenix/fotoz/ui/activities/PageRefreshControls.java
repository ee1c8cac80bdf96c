package com.ixnenix.fotoz.ui.activities;

import com.ixnenix.fotoz.callbacks.ContentControls;
import com.ixnenix.fotoz.state.AppFlags;

class PageRefreshControls implements ContentControls {

    final MediaActivity activity;

    PageRefreshControls(MediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void reload() {

    }

    @Override
    public void refresh() {
        // The page is dropped if it is already marked deleted or AppFlags reports a move, and only
        // redrawn otherwise.
        activity.removePhoto((activity.photoDeleted || AppFlags.isMove()));
    }

    @Override
    public void clear() {

    }

}
