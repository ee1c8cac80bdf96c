/*
 * Receives the name typed in TagItemClickListener's new-tag dialog, stores it as a user tag with
 * updateUserTag(false, ...), then restarts the tag picker's loader so the grid reloads including
 * the new tag.
 */
package com.ixnenix.fotoz.ui.fragments.dialogs;

import com.ixnenix.fotoz.callbacks.TextListener;
import com.ixnenix.fotoz.util.SettingsStore;

class NewTagListener implements TextListener {

    final TagItemClickListener owner;

    NewTagListener(TagItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(String fileTag) {
        SettingsStore.updateUserTag(false, fileTag);
        owner.owner.getLoaderManager().restartLoader(owner.owner.loaderId, null, owner.owner);
    }
}
