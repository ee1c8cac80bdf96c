/*
 * Lists one directory as MediaItems for a file browser, with a "..." entry for the parent
 * directory first, then the matching children sorted by FileComparator. Directories and files both
 * get id 3 and are told apart by the starred flag. Files also carry their folder, date, size and
 * an image flag. Hidden items are removed before the result is returned, and loadInBackground
 * returns an empty list without read-storage permission or when nothing is found.
 */
package com.ixnenix.fotoz.loaders;

import android.content.Context;
import android.support.annotation.Nullable;

import com.ixnenix.fotoz.base.ResultLoader;
import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.util.FileHelper;
import com.ixnenix.fotoz.util.MediaFileFilter;
import com.ixnenix.fotoz.util.MediaLoader;
import com.ixnenix.fotoz.util.PermissionHelper;
import com.ixnenix.fotoz.util.SettingsStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nonnull;

public class FileBrowserLoader extends ResultLoader<List<MediaItem>> {
    private File directory;
    /**
     * Overwritten by each load with the scan result.
     */
    private List<MediaItem> items = new ArrayList<>();
    public FileBrowserLoader(Context context,@Nonnull File directory) {
        super(context);
        this.directory = directory;
        items = new ArrayList<>();
    }

    public List<MediaItem> scanDirectory(@Nonnull Context context, @Nonnull File dir){
        List<MediaItem> result = new ArrayList<>();
        // A root directory has no parent and gets no "..." entry. For the others, the entry's guid
        // is the parent path and its comment is the current path.
        if (dir.getParentFile()!=null){
            // Entry that navigates back to the parent directory
            MediaItem item = new MediaItem();
            item.setStarred(true);
            item.setRotation(0);
            item.setDisplayName("...");
            item.setGuid(dir.getParentFile().getAbsolutePath());
            item.setComment(dir.getAbsolutePath());
            item.setId(3);
            result.add(item);
        }
        // Only files accepted by MediaFileFilter are listed, and listFiles returns null on an I/O
        // error, which leaves just the parent entry.
        File[] files = dir.listFiles(new MediaFileFilter());

        if (files!=null && files.length > 0){
            Arrays.sort(files,new FileComparator());
            for (int i=0; i<files.length; i++){
                File f = files[i];
                MediaItem item = new MediaItem();
                if (f.isDirectory()){
                    item.setStarred(true);
                    item.setDisplayName(f.getName());
                    item.setGuid(f.getAbsolutePath());
                    item.setComment(f.getAbsolutePath());
                    item.setRotation(0);
                    item.setId(3);
                }else{
                    // Since ".nomedia" contains "nomedia", this is false only for names containing
                    // ".nomedia", so only those files are skipped.
                    if (!f.getName().contains(".nomedia") || !f.getName().contains("nomedia")){
                        item.setStarred(false);
                        item.setName(FileHelper.getBaseName(f));
                        // The name starts at the last "/" of the parent, so it keeps the slash: a
                        // parent of "/sdcard/DCIM" gives "/DCIM".
                        item.setDisplayName(f.getParent().substring(f.getParent().lastIndexOf("/"),f.getParent().length()));
                        item.setComment(f.getParent());
                        item.setGuid(f.getAbsolutePath());
                        item.setRotation(0);
                        item.setId(3);

                        item.setDateAdded(f.lastModified());
                        // Location gets the literal text "null", and folder holds the file size in
                        // bytes as text.
                        item.setLocation("null");
                        item.setFolder(String.valueOf(f.length()));

                        // Unlike AlbumLoader, this check is case-sensitive on the full path, so
                        // "A.JPG" is not marked as archived.
                        if (item.getGuid().endsWith(".gif") || item.getGuid().endsWith(".png") || item.getGuid().endsWith(".jpg") || item.getGuid().endsWith(".jpeg") || item.getGuid().endsWith(".bmp")){
                            item.setArchived(true);
                        }else{
                            item.setArchived(false);
                        }

                    }else{
                        continue;
                    }
                }
                result.add(item);
            }
        }

        // Hidden entries are dropped from result in place after the list is built and sorted.
        MediaLoader.removeHiddenItems(context,result);

        return result;
    }


    /**
     * Reads the folder sort setting on every comparison, and both outer branches compute the same
     * order. With "_data", directories come first and names ascend, ignoring case. With any other
     * value, names descend and directories come last. For example, under "_data" the directory "b"
     * sorts before the file "a.jpg".
     */
    public class FileComparator implements Comparator<File> {

        @Override
        public int compare(File f1, File f2) {
            if (SettingsStore.getFolderSort().equalsIgnoreCase("_data")) {
                if (f1.isDirectory() == f2.isDirectory()){
                    return SettingsStore.getFolderSort().equalsIgnoreCase("_data") ? f1.getName().toLowerCase().compareTo(f2.getName().toLowerCase()) : f2.getName().toLowerCase().compareTo(f1.getName().toLowerCase());
                }else if (SettingsStore.getFolderSort().equalsIgnoreCase("_data") ? f1.isDirectory() : f2.isDirectory()) {
                    // Directories first for the "_data" sort, last otherwise
                    return -1;
                } else {
                    return 1;
                }
            }else{
                if (f2.isDirectory() == f1.isDirectory()){
                    return SettingsStore.getFolderSort().equalsIgnoreCase("_data") ? f1.getName().toLowerCase().compareTo(f2.getName().toLowerCase()) : f2.getName().toLowerCase().compareTo(f1.getName().toLowerCase());
                }else if (SettingsStore.getFolderSort().equalsIgnoreCase("_data") ? f1.isDirectory() : f2.isDirectory()) {
                    // Directories first for the "_data" sort, last otherwise
                    return -1;
                } else {
                    return 1;
                }
            }
        }
    }

    @Nullable
    @Override
    public List<MediaItem> loadInBackground() {
        // A null scan result and an empty one both turn into the shared empty list.
        if (PermissionHelper.hasReadStoragePermission(getContext())){
            items = scanDirectory(getContext(),directory);
            if (items!=null && items.size() > 0){
                return items;
            }
            return Collections.emptyList();
        }else {
            return Collections.emptyList();
        }

    }
}
