/*
 * Loads the photo list from MediaLoader.queryPhotos without a permission check, and returns the
 * shared empty list when the query gives null or no items.
 */
package com.ixnenix.fotoz.loaders;

import android.content.Context;
import android.support.annotation.Nullable;

import com.ixnenix.fotoz.base.ResultLoader;
import com.ixnenix.fotoz.util.MediaLoader;
import com.ixnenix.fotoz.model.MediaItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Loader for media items. */
public class PhotoLoader extends ResultLoader<List<MediaItem>> {

  private List<MediaItem> media = new ArrayList<>();

  public PhotoLoader(Context context) {
    super(context);
  }

  @Nullable
  @Override
  public List<MediaItem> loadInBackground() {
    // The field keeps the last query result, and it is returned as is when it holds at least one
    // item.
    media = MediaLoader.queryPhotos(getContext());
    if (media != null && media.size() > 0) {
      return media;
    }
    return Collections.emptyList();
  }
}
