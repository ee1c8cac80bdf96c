/*
 * Static single-instance holder for a MediaItem list: replaceItems stores a copy, and takeItems
 * returns a copy and empties the holder, so each stored list can be taken only once.
 */
package com.ixnenix.fotoz.state;

import com.ixnenix.fotoz.model.MediaItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public enum MediaListCache {
    INSTANCE;
    private List<MediaItem> items = new ArrayList<>();

    public static void clear() {
        if (hasItems()) {
            INSTANCE.items.clear();
        }
    }

    public static void replaceItems(List<MediaItem> items) {
        try {
            if (hasItems()) {
                INSTANCE.items.clear();
            }
        } finally {
            // Copies the argument and replaces a field that takeItems may have set to null; a null
            // argument throws NullPointerException.
            INSTANCE.items = new ArrayList<>(items);
        }
    }

    public static List<MediaItem> takeItems() {
        // Returns an immutable empty list, not null, when nothing is held.
        if (INSTANCE.items == null || INSTANCE.items.size() == 0) {
            return Collections.emptyList();
        }
        List<MediaItem> temp = new ArrayList<>(INSTANCE.items);
        if (hasItems()) {
            INSTANCE.items.clear();
            // Left null until replaceItems runs again; clear and hasItems both handle null.
            INSTANCE.items = null;
        }
        return temp;
    }

    public static boolean hasItems() {
        return INSTANCE.items != null && INSTANCE.items.size() > 0;
    }
}
