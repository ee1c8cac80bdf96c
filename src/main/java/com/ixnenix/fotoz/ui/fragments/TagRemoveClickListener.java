/*
 * Removes the current item's tag when the tag strip is tapped. It deletes the mode-2 row for the
 * item's path, hides the strip and tells the activity the item is untagged. When no tag was
 * loaded, it shows a failure toast instead.
 */
package com.ixnenix.fotoz.ui.fragments;

import android.view.View;

import com.ixnenix.fotoz.util.AppUtils;

class TagRemoveClickListener implements View.OnClickListener {
    final MediaViewFragment fragment;

    TagRemoveClickListener(MediaViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            if (fragment.isTagged) { // is tagged
                fragment.database.deleteItem(fragment.mediaItem.getGuid(), 2, "Path");
                AppUtils.showToast(fragment.getContext(), 0, "Tag removed successfully");
                fragment.hideTagView();
                fragment.getMediaActivity().setTagState(false);
            } else {
                AppUtils.showToast(fragment.getContext(), 2, "Failed to remove tag");
            }
        } finally {
            // The helper is closed in every case, including after a failed delete or a throw.
            fragment.database.close();
        }
    }
}
