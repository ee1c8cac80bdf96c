/*
 * Builds and shows two popup menus from the same sort_menu resource, both reading and writing
 * preference keys in SettingsStore. Each method hides the items that do not apply and pre-checks
 * the current filter, sort field and direction (and, in the second menu, grouping) from the stored
 * keys. It then installs a click handler that writes new keys and calls the SortMenuListener. The
 * folder flag picks which set of keys a menu works on, and the listener's calls carry no
 * arguments, only notice that the filter or the sort changed.
 */
package com.ixnenix.fotoz.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.view.View;

import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.callbacks.SortMenuListener;

public class MediaMenuHelper {

    /**
     * With folder true this menu drives the folder sort key (_data or _data DESC); with false it
     * drives the album sort key and the album ascending flag.
     */
    public static void showSortMenu(@NonNull Context context, View anchor, SortMenuListener listener,
                                    boolean folder) {
        // A fresh PopupMenu is inflated on each call, so every check mark comes from SettingsStore
        // and none from an earlier menu.
        PopupMenu sortMenu = new PopupMenu(context, anchor);
        MenuInflater menuInflater = sortMenu.getMenuInflater();
        menuInflater.inflate(R.menu.sort_menu, sortMenu.getMenu());
        // Size and the grouping section never show here, and date is dropped for folders, so the
        // folder menu offers only name and direction.
        sortMenu.getMenu().findItem(R.id.sort_order_size).setVisible(false);
        sortMenu.getMenu().findItem(R.id.sort_order_date).setVisible(!folder);
        sortMenu.getMenu().findItem(R.id.group_sort).setVisible(false);
        // The folder list shows its own direction, read from the folder sort key.
        sortMenu.getMenu().findItem(R.id.sort_order_asc).setChecked(folder
                ? SettingsStore.getFolderSort().equalsIgnoreCase("_data") : SettingsStore.getMediaSortAlbumAsc());
        // Any filter value other than All or Photos, an unexpected one included, checks Videos.
        if (SettingsStore.getFilterData().equalsIgnoreCase("All")) {
            sortMenu.getMenu().findItem(R.id.media_all).setChecked(true);
        } else if (SettingsStore.getFilterData().equalsIgnoreCase("Photos")) {
            sortMenu.getMenu().findItem(R.id.media_photos).setChecked(true);
        } else {
            sortMenu.getMenu().findItem(R.id.media_videos).setChecked(true);
        }
        // The same media_sort heading is retitled to say which list is being sorted.
        sortMenu.getMenu().findItem(R.id.media_sort).setTitle(folder ? "Folder sort" : "Album sort");
        // Name or date is pre-checked from the album sort key in either its plain or its DESC
        // form; any other key leaves both unchecked.
        if (SettingsStore.getAlbumSort().equalsIgnoreCase("bucket_display_name")
            || SettingsStore.getAlbumSort().equalsIgnoreCase("bucket_display_name DESC")) {
            sortMenu.getMenu().findItem(R.id.sort_order_name).setChecked(true);
        } else if (SettingsStore.getAlbumSort().equalsIgnoreCase("date_modified")
                   || SettingsStore.getAlbumSort().equalsIgnoreCase("date_modified DESC")) {
            sortMenu.getMenu().findItem(R.id.sort_order_date).setChecked(true);
        }

        // Filter choices call onFilterChanged and sort choices onSortChanged, so listener must be
        // non-null. Returning true marks every click as handled.
        sortMenu.setOnMenuItemClickListener(item -> {
            // The handler uses the folder flag and listener captured from the call that built this
            // menu.
            switch (item.getItemId()) {
                case R.id.media_videos:
                    item.setChecked(true);
                    // Here the refresh flag is raised before onFilterChanged runs. In the Photos and
                    // All cases it is raised after.
                    SettingsStore.setFragmentRefresh(true);
                    SettingsStore.setFilterData("Videos");
                    listener.onFilterChanged();
                    break;
                case R.id.media_photos:
                    item.setChecked(true);
                    SettingsStore.setFilterData("Photos");
                    listener.onFilterChanged();
                    SettingsStore.setFragmentRefresh(true);
                    break;
                case R.id.media_all:
                    item.setChecked(true);
                    SettingsStore.setFilterData("All");
                    listener.onFilterChanged();
                    SettingsStore.setFragmentRefresh(true);
                    break;
                // Date and name choices always store the DESC form, and the ascending box is
                // cleared to match. Ascending order is reached only through the toggle below.
                case R.id.sort_order_date:
                    // This case writes the album key without looking at folder; the date item is
                    // hidden in the folder menu.
                    SettingsStore.setAlbumSort("date_modified DESC");
                    SettingsStore.setMediaSortAlbumAsc(false);
                    listener.onSortChanged();
                    item.setChecked(true);
                    break;
                case R.id.sort_order_name:
                    // For folders, name writes only _data DESC and leaves the album ascending flag
                    // as it was.
                    if (folder) {
                        SettingsStore.setFolderSort("_data DESC");
                    } else {
                        SettingsStore.setAlbumSort("bucket_display_name DESC");
                        SettingsStore.setMediaSortAlbumAsc(false);
                    }
                    item.setChecked(true);
                    listener.onSortChanged();
                    break;
                case R.id.sort_order_asc:
                    // The check mark is flipped first so isChecked() returns the new state; only
                    // album mode saves it, because the folder direction lives in the key itself.
                    item.setChecked(!item.isChecked());
                    if (!folder) {
                        SettingsStore.setMediaSortAlbumAsc(item.isChecked());
                    }
                    if (folder) {
                        // Folder direction flips on the key: _data DESC becomes _data, and any
                        // other value, _data included, becomes _data DESC.
                        if (SettingsStore.getFolderSort().equalsIgnoreCase("_data DESC")) {
                            SettingsStore.setFolderSort("_data");
                            listener.onSortChanged();
                            break;
                        }
                        SettingsStore.setFolderSort("_data DESC");
                        listener.onSortChanged();
                        break;
                    }
                    // Each album key flips between its plain and DESC forms. An unrecognised key
                    // is left as it is, but onSortChanged still runs below.
                    if (SettingsStore.getAlbumSort().equalsIgnoreCase("bucket_display_name DESC")) {
                        SettingsStore.setAlbumSort("bucket_display_name");
                        listener.onSortChanged();
                        break;
                    } else if (SettingsStore.getAlbumSort().equalsIgnoreCase("bucket_display_name")) {
                        SettingsStore.setAlbumSort("bucket_display_name DESC");
                        listener.onSortChanged();
                        break;
                    } else if (SettingsStore.getAlbumSort().equalsIgnoreCase("date_modified DESC")) {
                        SettingsStore.setAlbumSort("date_modified");
                        listener.onSortChanged();
                        break;
                    } else if (SettingsStore.getAlbumSort().equalsIgnoreCase("date_modified")) {
                        // This branch falls through to the shared call below, so every path
                        // through this case calls onSortChanged exactly once.
                        SettingsStore.setAlbumSort("date_modified DESC");
                    }
                    listener.onSortChanged();
                    break;
            }
            return true;
        });
        sortMenu.show();
    }

    /**
     * With folder true this menu uses the photo sort, timeline sort and tag sort keys and the
     * media ascending flag; with false it uses the photo detail sort and timeline Al sort keys and
     * the album detail ascending flag.
     */
    public static void showGroupMenu(@NonNull Context context, View anchor, SortMenuListener listener,
                                     boolean folder) {
        // As in showSortMenu, a new menu is inflated each time and its state is rebuilt from
        // SettingsStore.
        PopupMenu groupMenu = new PopupMenu(context, anchor);
        MenuInflater menuInflater = groupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.sort_menu, groupMenu.getMenu());
        // Location grouping is hidden in this menu, though the location item can still be checked
        // below.
        groupMenu.getMenu().findItem(R.id.group_location).setVisible(false);
        if (SettingsStore.getFilterData().equalsIgnoreCase("All")) {
            groupMenu.getMenu().findItem(R.id.media_all).setChecked(true);
        } else if (SettingsStore.getFilterData().equalsIgnoreCase("Photos")) {
            groupMenu.getMenu().findItem(R.id.media_photos).setChecked(true);
        } else {
            groupMenu.getMenu().findItem(R.id.media_videos).setChecked(true);
        }
        groupMenu.getMenu().findItem(R.id.sort_order_asc)
                 .setChecked(folder ? SettingsStore.getMediaSortAsc() : SettingsStore.getMediaSortAlbDetailAsc());
        // Tag grouping starts hidden in both modes.
        groupMenu.getMenu().findItem(R.id.group_tags).setVisible(false);
        // || binds tighter than ?:, so each arm tests one key for its plain or DESC form; e.g. a
        // folder photo sort of date_modified DESC checks date. An unknown key leaves name, date
        // and size all unchecked.
        if (folder ? SettingsStore.getPhotoSort().equalsIgnoreCase("_display_name")
                   || SettingsStore.getPhotoSort().equalsIgnoreCase("_display_name DESC")
                     : SettingsStore.getPhotoDetailSort().equalsIgnoreCase("_display_name")
                       || SettingsStore.getPhotoDetailSort().equalsIgnoreCase("_display_name DESC")) {
            groupMenu.getMenu().findItem(R.id.sort_order_name).setChecked(true);
        } else if (folder ? SettingsStore.getPhotoSort().equalsIgnoreCase("date_modified")
                            || SettingsStore.getPhotoSort().equalsIgnoreCase("date_modified DESC")
                          : SettingsStore.getPhotoDetailSort().equalsIgnoreCase("date_modified")
                            || SettingsStore.getPhotoDetailSort().equalsIgnoreCase("date_modified DESC")) {
            groupMenu.getMenu().findItem(R.id.sort_order_date).setChecked(true);
        } else if (folder ? SettingsStore.getPhotoSort().equalsIgnoreCase("_size")
                            || SettingsStore.getPhotoSort().equalsIgnoreCase("_size DESC")
                          : SettingsStore.getPhotoDetailSort().equalsIgnoreCase("_size")
                            || SettingsStore.getPhotoDetailSort().equalsIgnoreCase("_size DESC")) {
            groupMenu.getMenu().findItem(R.id.sort_order_size).setChecked(true);
        }
        // Grouping is matched on the exact value, ignoring case; tags is tested only for folders.
        if (folder ? SettingsStore.getTimelineSort().equalsIgnoreCase("day")
                   : SettingsStore.getTimelineAlSort().equalsIgnoreCase("day")) {
            groupMenu.getMenu().findItem(R.id.group_day).setChecked(true);
        } else if (folder ? SettingsStore.getTimelineSort().equalsIgnoreCase("month")
                   : SettingsStore.getTimelineAlSort().equalsIgnoreCase("month")) {
            groupMenu.getMenu().findItem(R.id.group_month).setChecked(true);
        } else if (folder ? SettingsStore.getTimelineSort().equalsIgnoreCase("location")
                   : SettingsStore.getTimelineAlSort().equalsIgnoreCase("location")) {
            groupMenu.getMenu().findItem(R.id.group_location).setChecked(true);
        } else if (folder ? SettingsStore.getTimelineSort().equalsIgnoreCase("year")
                   : SettingsStore.getTimelineAlSort().equalsIgnoreCase("year")) {
            groupMenu.getMenu().findItem(R.id.group_year).setChecked(true);
        } else if (folder ? SettingsStore.getTimelineSort().equalsIgnoreCase("tags") : false) {
            groupMenu.getMenu().findItem(R.id.group_tags).setChecked(true);
        } else {
            // Tag grouping only exists for the folder view
            if (!folder)
                groupMenu.getMenu().findItem(R.id.group_tags).setVisible(false);
        }
        groupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                // The filter cases write the same shared filter key as showSortMenu does, so a
                // change made in either menu shows when the other opens.
                case R.id.media_videos:
                    item.setChecked(true);
                    SettingsStore.setFragmentRefresh(true);
                    SettingsStore.setFilterData("Videos");
                    listener.onFilterChanged();
                    break;
                case R.id.media_photos:
                    item.setChecked(true);
                    SettingsStore.setFilterData("Photos");
                    listener.onFilterChanged();
                    SettingsStore.setFragmentRefresh(true);
                    break;
                case R.id.media_all:
                    item.setChecked(true);
                    SettingsStore.setFilterData("All");
                    listener.onFilterChanged();
                    SettingsStore.setFragmentRefresh(true);
                    break;
                case R.id.sort_order_asc:
                    // The box is flipped first so isChecked() gives the new direction, which is
                    // stored in the current mode's ascending flag before the key itself is
                    // flipped.
                    item.setChecked(!item.isChecked());
                    if (folder) {
                        SettingsStore.setMediaSortAsc(item.isChecked());
                    } else {
                        SettingsStore.setMediaSortAlbDetailAsc(item.isChecked());
                    }
                    if (folder) {
                        // With tag grouping on, only the tag sort key flips: Tag DESC becomes Tag
                        // and anything else becomes Tag DESC; the photo sort key is untouched.
                        if (SettingsStore.getTimelineSort().equalsIgnoreCase("tags")) {
                            if (SettingsStore.getTagSort().equalsIgnoreCase("Tag DESC")) {
                                SettingsStore.setTagSort("Tag");
                            } else {
                                SettingsStore.setTagSort("Tag DESC");
                            }
                        } else {
                            // Each of the three photo keys flips between its plain and DESC forms,
                            // e.g. _size DESC becomes _size; an unrecognised key stays as it is,
                            // but onSortChanged still runs.
                            if (SettingsStore.getPhotoSort().equalsIgnoreCase("_display_name DESC")) {
                                SettingsStore.setPhotoSort("_display_name");
                            } else if (SettingsStore.getPhotoSort().equalsIgnoreCase("_display_name")) {
                                SettingsStore.setPhotoSort("_display_name DESC");
                            } else if (SettingsStore.getPhotoSort().equalsIgnoreCase("date_modified DESC")) {
                                SettingsStore.setPhotoSort("date_modified");
                            } else if (SettingsStore.getPhotoSort().equalsIgnoreCase("date_modified")) {
                                SettingsStore.setPhotoSort("date_modified DESC");
                            } else if (SettingsStore.getPhotoSort().equalsIgnoreCase("_size DESC")) {
                                SettingsStore.setPhotoSort("_size");
                            } else if (SettingsStore.getPhotoSort().equalsIgnoreCase("_size")) {
                                SettingsStore.setPhotoSort("_size DESC");
                            }
                        }
                    } else {
                        // The same flip applied to the detail key; no tag case applies here.
                        if (SettingsStore.getPhotoDetailSort().equalsIgnoreCase("_display_name DESC")) {
                            SettingsStore.setPhotoDetailSort("_display_name");
                        } else if (SettingsStore.getPhotoDetailSort().equalsIgnoreCase("_display_name")) {
                            SettingsStore.setPhotoDetailSort("_display_name DESC");
                        } else if (SettingsStore.getPhotoDetailSort().equalsIgnoreCase("date_modified DESC")) {
                            SettingsStore.setPhotoDetailSort("date_modified");
                        } else if (SettingsStore.getPhotoDetailSort().equalsIgnoreCase("date_modified")) {
                            SettingsStore.setPhotoDetailSort("date_modified DESC");
                        } else if (SettingsStore.getPhotoDetailSort().equalsIgnoreCase("_size DESC")) {
                            SettingsStore.setPhotoDetailSort("_size");
                        } else if (SettingsStore.getPhotoDetailSort().equalsIgnoreCase("_size")) {
                            SettingsStore.setPhotoDetailSort("_size DESC");
                        }
                    }
                    listener.onSortChanged();
                    break;
                case R.id.sort_order_name:
                    if (folder) {
                        // Under tag grouping, name writes the tag sort key instead of the photo
                        // sort key; in both cases the ascending flag is cleared.
                        if (SettingsStore.getTimelineSort().equalsIgnoreCase("tags")) {
                            SettingsStore.setTagSort("Tag DESC");
                        } else {
                            SettingsStore.setPhotoSort("_display_name DESC");
                        }
                        SettingsStore.setMediaSortAsc(false);
                    } else {
                        SettingsStore.setPhotoDetailSort("_display_name DESC");
                        SettingsStore.setMediaSortAlbDetailAsc(false);
                    }
                    item.setChecked(true);
                    listener.onSortChanged();
                    break;
                // Date and size always write the DESC form, clear the ascending box to match, and
                // ignore tag grouping.
                case R.id.sort_order_date:
                    if (folder) {
                        SettingsStore.setPhotoSort("date_modified DESC");
                        SettingsStore.setMediaSortAsc(false);
                    } else {
                        SettingsStore.setPhotoDetailSort("date_modified DESC");
                        SettingsStore.setMediaSortAlbDetailAsc(false);
                    }
                    item.setChecked(true);
                    listener.onSortChanged();
                    break;
                case R.id.sort_order_size:
                    if (folder) {
                        SettingsStore.setPhotoSort("_size DESC");
                        SettingsStore.setMediaSortAsc(false);
                    } else {
                        SettingsStore.setPhotoDetailSort("_size DESC");
                        SettingsStore.setMediaSortAlbDetailAsc(false);
                    }
                    item.setChecked(true);
                    listener.onSortChanged();
                    break;
                // Grouping choices write only the current mode's timeline key and leave the sort
                // key and direction as they are.
                case R.id.group_year:
                    item.setChecked(true);
                    if (folder) {
                        SettingsStore.setTimelineSort("year");
                    } else {
                        SettingsStore.setTimelineAlSort("year");
                    }
                    listener.onSortChanged();
                    break;
                case R.id.group_month:
                    item.setChecked(true);
                    if (folder) {
                        SettingsStore.setTimelineSort("month");
                    } else {
                        SettingsStore.setTimelineAlSort("month");
                    }
                    listener.onSortChanged();
                    break;
                case R.id.group_day:
                    item.setChecked(true);
                    if (folder) {
                        SettingsStore.setTimelineSort("day");
                    } else {
                        SettingsStore.setTimelineAlSort("day");
                    }
                    listener.onSortChanged();
                    break;
                // The album-detail view has no tag grouping key, so there only the check mark
                // changes, though onSortChanged still runs.
                case R.id.group_tags:
                    item.setChecked(true);
                    if (folder) SettingsStore.setTimelineSort("tags");
                    listener.onSortChanged();
                    break;
                // Location writes its grouping key the same way as year, month and day.
                case R.id.group_location:
                    item.setChecked(true);
                    if (folder) {
                        SettingsStore.setTimelineSort("location");
                    } else {
                        SettingsStore.setTimelineAlSort("location");
                    }
                    listener.onSortChanged();
                    break;
            }
            return true;
        });
        groupMenu.show();
    }
}
