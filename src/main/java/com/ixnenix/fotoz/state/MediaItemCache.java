/*
 * Static single-instance holder that hands MediaItem objects from one caller to the next: setItem
 * or replaceItems fill it, and takeItems returns a copy and empties it, so each stored batch can
 * be taken once.
 */
package com.ixnenix.fotoz.state;

import com.ixnenix.fotoz.model.MediaItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public enum MediaItemCache {
    INSTANCE;
    private List<MediaItem> items = new ArrayList<>();

    public static void clear() {
        if (hasItems()) {
            INSTANCE.items.clear();
        }
    }

    public static void setItem(MediaItem item) {
        try {
            if (hasItems()) {
                INSTANCE.items.clear();
            }
        } finally {
            // takeItems leaves the field null, so a fresh list is assigned before the add.
            INSTANCE.items = new ArrayList<>();
            INSTANCE.items.add(item);
        }
    }

    public static void replaceItems(List<MediaItem> items) {
        try {
            if (hasItems()) {
                INSTANCE.items.clear();
            }
        } finally {
            // Copies the argument, so later edits to the caller's list do not reach the cache; a
            // null argument throws NullPointerException.
            INSTANCE.items = new ArrayList<>(items);
        }
    }

    public static List<MediaItem> takeItems() {
        // The field is null after a take; an immutable empty list is returned then instead of
        // null.
        if (INSTANCE.items == null || INSTANCE.items.size() == 0) {
            return Collections.emptyList();
        }
        List<MediaItem> temp = new ArrayList<>(INSTANCE.items);
        if (hasItems()) {
            INSTANCE.items.clear();
            // Left null until the next setItem or replaceItems; clear and hasItems both handle
            // null.
            INSTANCE.items = null;
        }
        return temp;
    }

    public static boolean hasItems() {
        return INSTANCE.items != null && INSTANCE.items.size() > 0;
    }
}
