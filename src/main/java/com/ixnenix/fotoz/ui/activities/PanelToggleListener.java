package com.ixnenix.fotoz.ui.activities;

import com.ixnenix.fotoz.callbacks.PlayerControls;
import com.ixnenix.fotoz.state.AppFlags;

class PanelToggleListener implements PlayerControls {

    final MediaActivity activity;

    PanelToggleListener(MediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void play() {

    }

    @Override
    public void pause() {
        // Vault mode stays on if it is already set or AppFlags reports ready, and is switched off
        // otherwise.
        activity.setVaultMode((activity.vaultMode || AppFlags.isReady()));
    }

    @Override
    public void clear() {

    }

}
