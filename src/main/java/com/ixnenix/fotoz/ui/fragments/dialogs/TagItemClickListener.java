/*
 * Handles taps in TagPickerFragment's tag grid. A tap on the item area at position 0 opens a
 * dialog for a new tag, handled by NewTagListener; at any other position it reports the tag
 * through the static tagListener and closes the sheet. A tap on a tag's close icon removes it from
 * the user tags when its label matches one, then shows a toast and closes the sheet.
 */
package com.ixnenix.fotoz.ui.fragments.dialogs;

import android.view.View;

import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.callbacks.ItemClickListener;
import com.ixnenix.fotoz.model.AppEntry;
import com.ixnenix.fotoz.util.AppUtils;
import com.ixnenix.fotoz.util.MediaActions;
import com.ixnenix.fotoz.util.SettingsStore;

class TagItemClickListener implements ItemClickListener {

    final TagPickerFragment owner;

    TagItemClickListener(TagPickerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View v, int adapterPos) {
        // Looked up before the switch, whichever view was tapped.
        AppEntry item = owner.adapter.getItem(adapterPos);
        boolean customTagDeleted = false;
        switch (v.getId()) {
            case R.id.tag_item_click:
                if (adapterPos == 0) {
                    MediaActions.showRenameDialog(owner.getContext(), "Tag", "Enter tag name", null, new NewTagListener(this));
                } else {
                    // Reports the tag label and its current selection state through the static
                    // tagListener, then closes the sheet. A picker the system recreated (after a
                    // rotation) has no listener and only closes.
                    if (owner.tagListener != null)
                        owner.tagListener.onNamedToggle(item.getLabel(), item.isSelected());
                    owner.dismiss();
                }
                break;
            case R.id.tag_close_icon:
                // remove custom tag
                if (adapterPos > 8) {
                    if (SettingsStore.getUserTags() != null) {
                        for (String tag : SettingsStore.getUserTags()) {

                            if (tag.equals(item.getLabel())) {
                                SettingsStore.updateUserTag(true, tag);
                                customTagDeleted = true;
                                break;
                            }
                        }
                    }
                }
                // When nothing matched, no toast is shown and the sheet stays open.
                if (customTagDeleted) {
                    AppUtils.showToast(owner.getContext(), 0, "custom tag deleted successfully");
                    owner.dismiss();
                }
                break;
        }
    }

    @Override
    public void onItemLongClick(View view, int adapterPosition) {

    }
}
