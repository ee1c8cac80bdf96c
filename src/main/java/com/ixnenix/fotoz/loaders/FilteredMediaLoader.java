/*
 * Loads media rows from the app database and, when asked, a detailed MediaStore query, then picks
 * one of the two lists by queryMediaStore and mode. The database rows are always read first, but
 * they are only returned when MediaStore is not queried. With a MediaStore query, mode 0 and modes
 * other than 1 return every result, and mode 1 keeps only the id-1 items whose note matches
 * filterValue. Without read-storage permission the result is empty.
 */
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
 * Loads database rows for dbSelection, and optionally a MediaStore query shaped by mode.
 */
public class FilteredMediaLoader extends ResultLoader<List<MediaItem>> {

  public static final String TAG = "FilteredMediaLoader";
  private String mediaSortOrder;
  private String[] mediaSelectionArgs;
  private String dbSelection;
  private String mediaSelection;
  private List<MediaItem> mediaItems;
  private boolean queryMediaStore;
  private String dbSortOrder;
  private List<MediaItem> dbItems;
  private LinkedHashMap<String,Set<MediaItem>> bucketMap = new LinkedHashMap<>();
  private String filterValue;
  private int mode;
  private List<MediaItem> extraItems = new ArrayList<>();
  private MediaDbHelper dbHelper;
  /**
   * The -1 default is always replaced by the constructor argument.
   */
  private int groupMode = -1;
  private boolean albumMode;

  public FilteredMediaLoader(@NonNull Context context, String mediaSortOrder, String mediaSelection,String[] mediaSelectionArgs, String dbSortOrder,
      String dbSelection, String filterValue, boolean queryMediaStore, int mode, int groupMode, boolean albumMode) {
    super(context);
    this.mediaSortOrder = mediaSortOrder;
    this.mediaSelection = mediaSelection;
    this.mediaSelectionArgs = mediaSelectionArgs;
    this.dbSelection = dbSelection;
    this.dbSortOrder = dbSortOrder;
    this.queryMediaStore = queryMediaStore;
    this.filterValue = filterValue;
    this.mode = mode;
    this.groupMode = groupMode;
    mediaItems = new ArrayList<>();
    dbItems = new ArrayList<>();
    // The helper is made once and closed after each load's query in the finally block, so every
    // load reopens it.
    dbHelper = new MediaDbHelper(getContext());
    this.albumMode = albumMode;
  }

  @Override
  public List<MediaItem> loadInBackground() {
    if (PermissionHelper.hasReadStoragePermission(getContext())) {
      // Both lists are cleared so that a repeated load does not add rows to the last result.
      dbItems.clear();
      mediaItems.clear();
      try {
        dbItems.addAll(dbHelper.queryItems(dbSortOrder, dbSelection, null));
      } finally {
        dbHelper.close();
      }
      if (queryMediaStore) {
        int queryGroupMode = groupMode;
        // Mode 2 passes group mode 12, which makes no group headers. Every other mode passes
        // groupMode unchanged.
        if (mode == 2) {
          queryGroupMode = 12;
        }

        // mediaItems is replaced here, not filled, so the list cleared above is discarded whenever
        // MediaStore is queried.
        mediaItems = MediaLoader.queryMediaDetailed(getContext(), null, mediaSelection, mediaSelectionArgs, mediaSortOrder, albumMode, queryGroupMode);

        if (mode == 0) {
          return mediaItems;
        }else if (mode == 1){

          List<MediaItem> list = new ArrayList<>();
          if (mediaItems!=null && mediaItems.size() > 0){
            for (int i=0; i<mediaItems.size(); i++){
              MediaItem item = mediaItems.get(i);
              // Only items with id 1 whose note equals filterValue, ignoring case, are kept. A
              // filter of "paris" keeps a note of "Paris".
              if (item.getId() == 1 && item.getNote().equalsIgnoreCase(filterValue)){
                Log.e(TAG, "loadInBackground: "+item.getNote()+" "+filterValue);
                list.add(item);
              }
            }

            return list;
          }
          return Collections.emptyList();
        }
        // Every mode other than 0 and 1, mode 2 included, returns the query result unfiltered.
        return mediaItems;
      } else {
        // Otherwise MediaStore is never queried and only the database rows are returned.
        return dbItems;
      }
    } else {
      return Collections.emptyList();
    }
  }

}
