/*
 * Builds a grouped media list, one filter match at a time, for indices 0, 1 and 2. For each item
 * it works out a date header, adds a header entry to the shared list the first time that header
 * appears, and records the header in the groups map. It then tags the item with setNote and
 * appends it. The caller owns the list and map and fills them across many callbacks, so insertion
 * order is the list order. In album mode, items whose file is outside the selected folder are
 * dropped.
 */
package com.ixnenix.fotoz.util;

import android.text.TextUtils;

import com.ixnenix.fotoz.callbacks.FilterMatchListener;
import com.ixnenix.fotoz.model.MediaItem;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class GroupCallback implements FilterMatchListener {
    
    final boolean albumMode;
    final String[] pathParts;
    final File folder;
    final int mode;
    final MediaItem item;
    final LinkedHashMap groups;
    final List items;
    
    GroupCallback(
            boolean albumMode, String[] pathParts, File folder, int mode,
            MediaItem item, LinkedHashMap groups, List items) {

            this.albumMode = albumMode;
            this.pathParts = pathParts;
            this.folder = folder;
            this.mode = mode;
            this.item = item;
            this.groups = groups;
            this.items = items;
    }

    @Override
    public void onFilterMatched(int index) {
            if (index == 0 || index == 1 || index == 2) {
                if (albumMode) {
                    // The last path part, with every '%' removed, must equal the file's parent
                    // path, ignoring case. For example, '/sdcard/DCIM%' matches
                    // '/sdcard/DCIM/a.jpg'. A null parent drops the item.
                    String folderName = pathParts[pathParts.length - 1].replaceAll("%", "");
                    String parent = folder.getParent();
                    if (parent == null || !parent.equalsIgnoreCase(folderName)) {
                        return;
                    }
                    // In album mode only mode 1 produces a header; any other mode adds the item
                    // with no header entry and no note.
                    String header = mode == 1
                            ? AppUtils.formatGroupHeader(item.getDateAdded().longValue()) : "";
                    if (!TextUtils.isEmpty(header)) {
                        // The first item of a new group also adds a header entry to the list
                        if (!groups.containsKey(header)) {
                            Set<MediaItem> groupItems = new LinkedHashSet<>();
                            groupItems.clear();
                            groupItems.add(item);
                            MediaItem fakeItem = new MediaItem(0, header, 1);
                            // The header entry is skipped if the list already holds one that
                            // MediaItem's equality considers the same.
                            if (!items.contains(fakeItem)) {
                                items.add(fakeItem);
                            }
                            // The map's set holds only the first item seen for each header. Later
                            // items of that group get the note, but this callback never adds them
                            // to the set.
                            groups.put(header, groupItems);
                        }
                        item.setNote(header);
                    }
                } else {
                    String header;
                    // Outside album mode, mode 0 uses the timeline header format and mode 1 the
                    // group format. Any other mode gives no header.
                    if (mode == 0) {
                        header = AppUtils.formatTimelineGroupHeader(item.getDateAdded().longValue());
                    } else if (mode == 1) {
                        header = AppUtils.formatGroupHeader(item.getDateAdded().longValue());
                    } else {
                        header = "";
                    }
                    if (!TextUtils.isEmpty(header)) {
                        if (!groups.containsKey(header)) {
                            Set<MediaItem> groupItems = new LinkedHashSet<>();
                            groupItems.clear();
                            groupItems.add(item);
                            MediaItem fakeItem = new MediaItem(0, header, 1);
                            if (!items.contains(fakeItem)) {
                                items.add(fakeItem);
                            }
                            groups.put(header, groupItems);
                        }
                        item.setNote(header);
                    }
                }
                // Every item that passes the checks lands here, after any new header entry, so a
                // newly created header sits just before its group's first item.
                items.add(item);
            }
    }
}
