/*
 * Appends one fixed media item to a caller-owned list whenever a filter match arrives with index
 * 0, 1 or 2; other indices leave the list unchanged.
 */
package com.ixnenix.fotoz.util;

import com.ixnenix.fotoz.callbacks.FilterMatchListener;
import com.ixnenix.fotoz.model.MediaItem;

import java.util.List;

final class AddItemCallback implements FilterMatchListener {
    
    final List items;
    final MediaItem item;

    AddItemCallback(List items, MediaItem item) {
            this.items = items;
            this.item = item;
    }

    @Override
    public void onFilterMatched(int index) {
        if (index == 0
                || index == 1
                || index == 2) {
            // There is no duplicate check, so each qualifying callback appends the same item
            // again.
            items.add(item);
        }
    }
}
