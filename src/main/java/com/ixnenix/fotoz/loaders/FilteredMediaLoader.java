package com.ixnenix.fotoz.loaders;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.ixnenix.fotoz.base.ResultLoader;
import com.ixnenix.fotoz.db.MediaDbHelper;
import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.util.MediaLoader;
import com.ixnenix.fotoz.util.PermissionHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Loads database rows for albumPath, and optionally a MediaStore query shaped by mode.
 */
public class FilteredMediaLoader extends ResultLoader<List<MediaItem>> {

  public static final String TAG = "d";
  private String bucketName;
  private String[] columns;
  private String selection;
  private String sortOrder;
  private List<MediaItem> mediaItems;
  private boolean groupByBucket;
  private String albumPath;
  private List<MediaItem> cachedItems;
  private LinkedHashMap<String,Set<MediaItem>> bucketMap = new LinkedHashMap<>();
  private String filterValue;
  private int mode;
  private List<MediaItem> extraItems = new ArrayList<>();
  private MediaDbHelper dbHelper;
  private int maxItems = -1;
  private boolean includeHidden;

  public FilteredMediaLoader(@NonNull Context context, String bucketName, String sort,String[] columns, String albumPath,
      String selection, String filterValue, boolean groupByBucket, int mode, int maxResultSize, boolean hidden) {
    super(context);
    this.bucketName = bucketName;
    this.sortOrder = sort;
    this.columns = columns;
    this.selection = selection;
    this.albumPath = albumPath;
    this.groupByBucket = groupByBucket;
    this.filterValue = filterValue;
    this.mode = mode;
    this.maxItems = maxResultSize;
    mediaItems = new ArrayList<>();
    cachedItems = new ArrayList<>();
    dbHelper = new MediaDbHelper(getContext());
    includeHidden = hidden;
  }

  @Override
  public List<MediaItem> loadInBackground() {
    if (PermissionHelper.hasReadStoragePermission(getContext())) {
      // Both lists are cleared so that repeated loads do not accumulate rows.
      cachedItems.clear();
      mediaItems.clear();
      try {
        cachedItems.addAll(dbHelper.queryItems(albumPath, selection, null));
      } finally {
        // Closed even when the query throws. The same helper instance is used again on the next
        // load.
        dbHelper.close();
      }
      if (groupByBucket) {
        int maxQuerySize = maxItems;
        // Mode 2 caps the MediaStore query at 12 rows. Every other mode passes maxItems unchanged.
        if (mode == 2) {
          maxQuerySize = 12;
        }

        mediaItems = MediaLoader.queryMediaDetailed(getContext(), null, sortOrder, columns, bucketName, includeHidden, maxQuerySize);

        // Mode 0 returns the query result as is. Mode 1 filters it. Any other mode also returns
        // the unfiltered result.
        if (mode == 0) {
          return mediaItems;
        }else if (mode == 1){

          List<MediaItem> list = new ArrayList<>();
          if (mediaItems!=null && mediaItems.size() > 0){
            for (int i=0; i<mediaItems.size(); i++){
              MediaItem item = mediaItems.get(i);
              // Keeps only items with id 1 whose note equals filterValue, ignoring case.
              if (item.getId() == 1 && item.getNote().equalsIgnoreCase(filterValue)){
                Log.e(TAG, "loadInBackground: "+item.getNote()+" "+filterValue);
                list.add(item);
              }
            }

            return list;
          }
          return Collections.emptyList();
        }
        return mediaItems;
      } else {
        // Without grouping, MediaStore is never queried and only the database rows are returned.
        return cachedItems;
      }
    } else {
      return Collections.emptyList();
    }
  }

}
