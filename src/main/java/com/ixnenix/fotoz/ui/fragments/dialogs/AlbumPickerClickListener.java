/*
 * Handles taps on rows of AlbumPickerFragment's album list. Row 0, the Add album placeholder,
 * opens a name dialog whose AlbumNameListener creates the folder under DCIM. Any other row starts
 * the copy or move of the fragment's cachedAlbums into that row's folder and closes the sheet.
 */
package com.ixnenix.fotoz.ui.fragments.dialogs;

import android.os.Environment;
import android.view.View;

import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.callbacks.ItemClickListener;
import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.state.AppFlags;
import com.ixnenix.fotoz.util.AppUtils;
import com.ixnenix.fotoz.util.MediaActions;

class AlbumPickerClickListener implements ItemClickListener {

    final AlbumPickerFragment picker;

    AlbumPickerClickListener(AlbumPickerFragment picker) {
        this.picker = picker;
    }

    @Override
    public void onItemClick(View v, int pos) {
        // Taps are ignored while the adapter is in selection mode.
        if (!picker.adapter.isSelectionMode()) {
            if (v.getId() == R.id.item_click) {
                MediaItem item = picker.adapter.getItem(pos);
                // Position 0 is the placeholder that onLoadFinished puts first; it has no folder
                // path, so a new album has to be created before anything is copied or moved.
                if (pos == 0) {
                    String defaultPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
                    MediaActions.showRenameDialog(picker.getContext(), "Add Album", "Enter album name", null,
                            new AlbumNameListener(this, defaultPath));
                } else {
                    // Other rows carry their folder path in the comment field, and that path is
                    // the target. isMove() is the same flag that picks the copy or move title.
                    AppUtils.startFileOperation(picker.getContext(), 0, AppFlags.isMove(),
                            item.getComment(), picker.cachedAlbums, true);
                    picker.dismiss();
                }
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int adapterPosition) {

    }
}
