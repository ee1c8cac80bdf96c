/*
 * Loads albums from MediaStore, one row per bucket display name, and adds to each album state from
 * the app's database and the album folder's files. The constructor builds the selection once from
 * the two flags. loadInBackground runs the query, then for each album looks up a MediaMode 5 or 6
 * row, sets its flags, lists the album folder into its children and checks kind 4 and kind 6 path
 * entries. Albums marked selected by a height-6 row come first in the result, and without
 * read-storage permission the result is empty.
 */
package com.ixnenix.fotoz.loaders;

import android.content.Context;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.ixnenix.fotoz.base.ResultLoader;
import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.util.MediaActions;
import com.ixnenix.fotoz.util.MediaConstants;
import com.ixnenix.fotoz.util.MediaLoader;
import com.ixnenix.fotoz.util.PermissionHelper;
import com.ixnenix.fotoz.util.SettingsStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loader for albums.
 */
public class AlbumLoader extends ResultLoader<List<MediaItem>> {

  /**
   * Replaced by the query result on each load, then cleared and refilled in display order, so it
   * also holds the last returned list.
   */
  private List<MediaItem> media = new ArrayList<>();
  private String selectionClause;
  private boolean filterImages = false;
  private List<MediaItem> pendingMedia = new ArrayList<>();
  private boolean includeVideos;

  public AlbumLoader(@NonNull Context context, boolean filterImages, boolean includeVideos) {
    super(context);
    media = new ArrayList<>();
    this.filterImages = filterImages;
    this.includeVideos = includeVideos;

    // Each branch ends with ") GROUP BY (bucket_display_name", which closes one parenthesis and
    // opens another. It only forms valid SQL if the query wraps the selection in parentheses, so
    // that a single row per bucket name is returned.
    if (this.includeVideos){
      selectionClause =
          MediaStore.Files.FileColumns.MEDIA_TYPE + " = "
              + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
              + " OR "
              + MediaStore.Files.FileColumns.MEDIA_TYPE
              + " = "
              + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + ") GROUP BY (bucket_display_name";
    }else{
      selectionClause = MediaLoader.getMediaSelection();

      if (!this.filterImages) {
        selectionClause += ") GROUP BY (bucket_display_name";
      } else {
        // With filterImages, the MediaStore selection is thrown away and only MEDIA_TYPE_NONE rows
        // are matched.
        selectionClause =
            MediaStore.Files.FileColumns.MEDIA_TYPE
                + " = "
                + MediaStore.Files.FileColumns.MEDIA_TYPE_NONE
                + ") GROUP BY (bucket_display_name";
      }
    }
  }

  @Override
  public List<MediaItem> loadInBackground() {
    if (PermissionHelper.hasReadStoragePermission(getContext())) {
      media =
          MediaLoader.queryMedia(
              getContext(),
              this.includeVideos,
              MediaConstants.PROJECTION,
              selectionClause,
              null,
              SettingsStore.getAlbumSort());

        List<MediaItem> items = new ArrayList<>();
        List<MediaItem> rest = new ArrayList<>();
        for (int i=0; i<media.size(); i++){
            MediaItem mediaItem = media.get(i);
            // The album path in the comment is the key, and only rows in MediaMode 5 or 6 match.
            MediaItem dbItem = MediaActions.queryMediaItem(getContext(),null,"AlbumPath = ? AND (MediaMode = ? OR MediaMode = ?) ",new String[]{mediaItem.getComment(), "5", "6"});
            // A row only counts if its display name equals the album's, ignoring case. It then
            // lends the album its guid, which the file-type check below reads.
            if (dbItem!=null && dbItem.getDisplayName()!=null && dbItem.getDisplayName().equalsIgnoreCase(mediaItem.getDisplayName())){
                mediaItem.setGuid(dbItem.getGuid());
                // A height of 6 marks the album as selected, and such albums are gathered in
                // items, which go ahead of rest.
                if (dbItem.getHeight() == 6){
                    mediaItem.setSelected(true);
                    items.add(mediaItem);
                }
            }

            // The check lowercases the file name, so "Cover.JPG" becomes "cover.jpg", ends with
            // ".jpg" and sets archived to true.
            File f = new File(mediaItem.getGuid());
            String f2 = f.getName().toLowerCase();
            if (f2.endsWith(".gif") || f2.endsWith(".png") || f2.endsWith(".jpg") || f2.endsWith(".jpeg") || f2.endsWith(".bmp")){
                mediaItem.setArchived(true);
            }else{
                mediaItem.setArchived(false);
            }

            mediaItem.setStarred(true);

            mediaItem.setId(2);
            // The album's media, which the album menu shares, shows and excludes.
            File[] files = new File(mediaItem.getComment()).listFiles();
            // listFiles returns null when the comment is not a readable directory, and the null
            // check then skips the loop.
            for (int j = 0; files != null && j < files.length; j++) {
                MediaItem child = MediaLoader.buildMediaItem(files[j].getAbsolutePath());
                // A child is added only when dispatchMediaType invokes the callback for its guid.
                MediaLoader.dispatchMediaType(child.getGuid(), index -> mediaItem.getChildren().add(child));
            }
            // The locked flag comes from a kind 4 entry keyed by the comment, not by the guid.
            mediaItem.setLocked(MediaActions.hasPathEntry(getContext(),mediaItem.getComment(),4));

            // Only albums with no kind 6 entry for their guid go into rest, and they are marked
            // unselected first.
            if (!MediaActions.hasPathEntry(getContext(),mediaItem.getGuid(),6)) {
                mediaItem.setSelected(false);
                rest.add(mediaItem);
            }

        }


        // The order is rebuilt as selected albums first, then the rest, each in query order.
        this.media.clear();
        this.media.addAll(items);
        this.media.addAll(rest);


      return media;
    }
    return Collections.emptyList();
  }
}
