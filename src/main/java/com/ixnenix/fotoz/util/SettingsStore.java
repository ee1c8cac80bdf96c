/*
 * Static getters and setters over two SharedPreferences stores returned by Fotoz. getPreferences
 * holds most app settings, while getMediaPreferences holds the saved media item and the video path
 * and name. Each getter returns a built-in default until its key has been written. Each setter
 * opens its own editor and calls commit, which writes synchronously on the calling thread, so
 * every setter call is a separate blocking write. A getter and its setter repeat the same key
 * literal; renaming either side silently loses the stored value. Two settings are composite: user
 * tags as one comma-joined string, and a media item as four strings.
 */
package com.ixnenix.fotoz.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.afollestad.appthemeengine.ATE;
import com.ixnenix.fotoz.application.Fotoz;
import com.ixnenix.fotoz.model.MediaItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsStore {

    /**
     * Like getPhotoviewBackground and getChangeBrightness, this returns a boxed Boolean.
     * getBoolean yields a primitive, so the result is never null.
     */
    public static Boolean getMediaviewGesture() {
        return Fotoz.getPreferences().getBoolean("mediaview_gesture", false);
    }

    public static int getPhotosView() {
        return Fotoz.getPreferences().getInt("photos_view", 0);
    }

    public static String getPhotoDetailSort() {
        return Fotoz.getPreferences().getString("photo_detail_sort", "date_modified DESC");
    }

    public static Boolean getPhotoviewBackground() {
        return Fotoz.getPreferences().getBoolean("photoview_background", true);
    }

    /**
     * show_hidden_folder and toggle_hiddens are separate keys with separate setters, and both
     * default to false.
     */
    public static boolean getShowHiddenFolder() {
        return Fotoz.getPreferences().getBoolean("show_hidden_folder", false);
    }

    /**
     * The delay is kept as text with a unit word, defaulting to '3 second', not as a number.
     */
    public static String getSlideshowDelay() {
        return Fotoz.getPreferences().getString("slideshow_delay", "3 second");
    }

    /**
     * These are three independent sort-direction flags. media_sort_album_asc defaults to true,
     * while media_sort_alb_detail_asc and media_sort_asc default to false.
     */
    public static boolean getMediaSortAlbumAsc() {
        return Fotoz.getPreferences().getBoolean("media_sort_album_asc", true);
    }

    public static boolean getMediaSortAlbDetailAsc() {
        return Fotoz.getPreferences().getBoolean("media_sort_alb_detail_asc", false);
    }

    public static boolean getMediaSortAsc() {
        return Fotoz.getPreferences().getBoolean("media_sort_asc", false);
    }

    public static int getTabPosition() {
        return Fotoz.getPreferences().getInt("tab_position", 0);
    }

    /**
     * Defaults to 'Tag' until setTagSort stores another value.
     */
    public static String getTagSort() {
        return Fotoz.getPreferences().getString("tag_sort","Tag");
    }

    /**
     * Rebuilds a MediaItem from the media store, reading the four keys saveMediaItem writes: guid
     * from media_path, mime type from media_width, album from media_height and name from
     * media_name. Fields never saved come back as empty strings. Every other field keeps the
     * no-argument constructor's value.
     */
    public static MediaItem getMediaItem() {
        final MediaItem mediaItem = new MediaItem();
        mediaItem.setGuid(Fotoz.getMediaPreferences().getString("media_path", ""));
        mediaItem.setMimeType(Fotoz.getMediaPreferences().getString("media_width", ""));
        mediaItem.setAlbum(Fotoz.getMediaPreferences().getString("media_height", ""));
        mediaItem.setName(Fotoz.getMediaPreferences().getString("media_name", ""));
        return mediaItem;
    }

    /**
     * Returns -1 until setTempViews stores a value.
     */
    public static int getTempViews() {
        return Fotoz.getPreferences().getInt("temp_views", -1);
    }

    /**
     * timeline_sort and timeline_al_sort are separate keys, and both default to 'day'.
     */
    public static String getTimelineSort() {
        return Fotoz.getPreferences().getString("timeline_sort", "day");
    }

    /**
     * Tags are stored as one comma-joined string. With nothing stored, the default is
     * MediaConstants.FILTER_NAMES, each followed by a comma. split drops the trailing empty piece,
     * so 'A,B,' yields [A, B]. A tag containing a comma would come back as two tags.
     */
    public static ArrayList<String> getUserTags() {
        final ArrayList<String> userTags = new ArrayList<>();
        final List<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(MediaConstants.FILTER_NAMES));
        final StringBuilder builder = new StringBuilder();
        for (final String tag : list) {
            builder.append(tag).append(",");
        }
        final String filters = Fotoz.getPreferences().getString("user_tag", builder.toString());
        userTags.addAll(Arrays.asList(filters.split(",")));
        return userTags;
    }

    public static boolean getVaultMode() {
        return Fotoz.getPreferences().getBoolean("vault_mode", false);
    }

    public static String getVaultPassword() {
        return Fotoz.getPreferences().getString("vault_password", "");
    }

    /**
     * video_gesture, video_rotation and font_options are stored as digit strings, defaulting to
     * '1', '2' and '0'.
     */
    public static String getVideoGesture() {
        return Fotoz.getPreferences().getString("video_gesture", "1");
    }

    public static String getVideoName() {
        return Fotoz.getMediaPreferences().getString("video_name", "");
    }

    public static String getVideoPath() {
        return Fotoz.getMediaPreferences().getString("video_path", "");
    }

    public static String getVideoRotation() {
        return Fotoz.getPreferences().getString("video_rotation", "2");
    }

    /**
     * The seek position lives in the main store, while the video path and name live in the media
     * store.
     */
    public static long getVideoSeekPos() {
        return Fotoz.getPreferences().getLong("video_seek_pos", 0);
    }

    public static boolean getForgotPassClick() {
        return Fotoz.getPreferences().getBoolean("forgot_pass_click", false);
    }

    public static boolean getForgotPassInit() {
        return Fotoz.getPreferences().getBoolean("forgot_pass_init", false);
    }
    public static boolean getVaultIsfirstTime() {
        return Fotoz.getPreferences().getBoolean("vault_isfirst_time", true);
    }

    /**
     * Album and moment grids default to 6; the general grid from getGridSize defaults to 2.
     */
    public static int getAlbumGridSize() {
        return Fotoz.getPreferences().getInt("album_grid_size", 6);
    }

    public static void setAlbumGridSize(final int albumGridSize) {
        final SharedPreferences.Editor editor = Fotoz.getPreferences().edit();
        editor.putInt("album_grid_size", albumGridSize);
        // commit returns whether the write succeeded, and setters here discard that result.
        editor.commit();
    }

    /**
     * Dark takes precedence over black. When neither flag is set, 'light_theme' is used whatever
     * getLightTheme holds. The chosen name goes to ATE.postApply for the activity.
     */
    public static void applyTheme(@NonNull final Activity activity) {
        ATE.postApply(activity, getDarkTheme() ? "dark_theme"
                : (getBlackTheme() ? "black_theme" : "light_theme"));
    }

    /**
     * Writes all four fields in one editor and one commit, under the keys getMediaItem reads back.
     * putString with a null value removes that key, so the field later reads as an empty string.
     * mediaItem itself must be non-null.
     */
    public static void saveMediaItem(final MediaItem mediaItem) {
        final SharedPreferences.Editor editor = Fotoz.getMediaPreferences().edit();
        editor.putString("media_path",mediaItem.getGuid()).putString("media_width",mediaItem.getMimeType()).putString("media_height",mediaItem.getAlbum()).putString("media_name",mediaItem.getName());
        editor.commit();
    }

    /**
     * seekPos is unboxed to a long, so a null argument throws NullPointerException.
     */
    public static void setVideoSeekPos(Long seekPos) {
        Fotoz.getPreferences().edit().putLong("video_seek_pos",seekPos).commit();
    }

    public static void setFilterData(final String string) {
        Fotoz.getPreferences().edit().putString("filter_data", string).commit();
    }

    /**
     * Writes the album name and path together in one commit; getAlbumName and getAlbumPath read
     * them back.
     */
    public static void setAlbumNames(final String album, final String path) {
        final SharedPreferences.Editor editor = Fotoz.getPreferences().edit();
        editor.putString("alb_n", album);
        editor.putString("alb_p", path);
        editor.commit();
    }

    public static void setAlbumFooterColor(final boolean bool) {
        final SharedPreferences.Editor editor = Fotoz.getPreferences().edit();
        editor.putBoolean("album_footer_color", bool);
        editor.commit();
    }

    /**
     * Rewrites the whole tag string on every call. For example, with 'Tag,Food,' stored, adding
     * 'food' changes nothing, adding 'Pets' stores 'Tag,Food,Pets,', and removing 'FOOD' stores
     * 'Tag,'.
     */
    public static void updateUserTag(final boolean remove, final String tag) {
        final List<String> userTags = new ArrayList<>(getUserTags().size() + 1);
        final SharedPreferences.Editor editor = Fotoz.getPreferences().edit();
        final StringBuilder builder = new StringBuilder();
        userTags.addAll(getUserTags());
        if (remove) {
            for (final String userTag : userTags) {
                if (tag.equalsIgnoreCase(userTag)) {
                    // Removes only the first case-insensitive match. The immediate break stops the
                    // loop from advancing over a list it has just modified.
                    userTags.remove(userTag);
                    break;
                }
            }
        } else {
            int count = 0;
            // The duplicate check reads the stored tags again instead of using the copy in
            // userTags; any case-insensitive match skips the add.
            for (final String aTag : getUserTags()) {
                if (aTag.equalsIgnoreCase(tag)) {
                    count += 1;
                }
            }
            if (count == 0) {
                userTags.add(tag);
            }
        }
        // Each tag gets a trailing comma, the same format getUserTags builds for its default.
        for (final String newTag : userTags) {
            builder.append(newTag).append(",");
        }
        editor.putString("user_tag", builder.toString());
        editor.commit();
    }
    
    public static String getAlbumName() {
        return Fotoz.getPreferences().getString("alb_n", "");
    }

    public static void setGridSize(int gridSize) {
        final SharedPreferences.Editor editorGrid = Fotoz.getPreferences().edit();
        editorGrid.putInt("grid_size", gridSize);
        editorGrid.commit();
    }

    public static void setFolderSort(final String folderSort) {
        Fotoz.getPreferences().edit().putString("folder_sort",folderSort).commit();
    }

    /**
     * Path and name go to the media store in one commit, where getVideoPath and getVideoName read
     * them.
     */
    public static void setVideoPathAndName(String strPath, String videoName) {
        Fotoz.getMediaPreferences().edit().putString("video_path",strPath).putString("video_name",videoName).commit();
    }

    public static void setToggleHiddens(final boolean toggleHiddens) {
        final SharedPreferences.Editor editor = Fotoz.getPreferences().edit();
        editor.putBoolean("toggle_hiddens", toggleHiddens);
        editor.commit();
    }

    public static String getAlbumPath() {
        return Fotoz.getPreferences().getString("alb_p", "");
    }

    public static void setMomentGridSize(final int momentGridSize) {
        final SharedPreferences.Editor editor = Fotoz.getPreferences().edit();
        editor.putInt("moment_grid_size", momentGridSize);
        editor.commit();
    }

    public static void setForgotPass(final String forgotPass) {
        final SharedPreferences.Editor editor = Fotoz.getPreferences().edit();
        editor.putString("forgot_pass", forgotPass);
        editor.commit();
    }

    /**
     * The dark, black and light flags are stored separately. Setting one does not clear the
     * others; applyTheme picks between them by precedence.
     */
    public static void setBlackTheme(final boolean blackTheme) {
        final SharedPreferences.Editor editor = Fotoz.getPreferences().edit();
        editor.putBoolean("black_theme", blackTheme);
        editor.commit();
    }

    public static String getTimelineAlSort() {
        return Fotoz.getPreferences().getString("timeline_al_sort", "day");
    }

    public static void setTabPosition(final int tabPosition) {
        final SharedPreferences.Editor editor = Fotoz.getPreferences().edit();
        editor.putInt("tab_position", tabPosition);
        editor.commit();
    }

    public static void setLastFolderPath(final String lastFolderPath) {
        Fotoz.getPreferences().edit().putString("last_folder_path", lastFolderPath).commit();
    }

    public static void setDarkTheme(final boolean darkTheme) {
        final SharedPreferences.Editor editor = Fotoz.getPreferences().edit();
        editor.putBoolean("dark_theme", darkTheme);
        editor.commit();
    }
    
    public static void setAlbumView(final int albumView) {
        final SharedPreferences.Editor editor = Fotoz.getPreferences().edit();
        editor.putInt("album_view", albumView);
        editor.commit();
    }

    public static void setSlideshowDelay(final String slideshowDelay) {
        final SharedPreferences.Editor editor = Fotoz.getPreferences().edit();
        editor.putString("slideshow_delay", slideshowDelay);
        editor.commit();
    }

    public static void setDisableMulti(final boolean disableMulti) {
        Fotoz.getPreferences().edit().putBoolean("disable_multi", disableMulti).commit();
    }

    public static boolean getAlbumFooterColor() {
        return Fotoz.getPreferences().getBoolean("album_footer_color", true);
    }

    public static void setPhotosView(final int photosView) {
        final SharedPreferences.Editor editor = Fotoz.getPreferences().edit();
        editor.putInt("photos_view", photosView);
        editor.commit();
    }

    public static void setVaultPassword(final String vaultPassword) {
        final SharedPreferences.Editor editor = Fotoz.getPreferences().edit();
        editor.putString("vault_password", vaultPassword);
        editor.commit();
    }

    public static void setForgotPassClick(final boolean forgotPasClick) {
        final SharedPreferences.Editor editor = Fotoz.getPreferences().edit();
        editor.putBoolean("forgot_pass_click", forgotPasClick);
        editor.commit();
    }

    public static boolean getToggleHiddens() {
        return Fotoz.getPreferences().getBoolean("toggle_hiddens", false);
    }

    public static String getAlbumSort() {
        return Fotoz.getPreferences().getString("album_sort", "bucket_display_name");
    }

    public static void setTempViews(final int views) {
        final SharedPreferences.Editor editor = Fotoz.getPreferences().edit();
        editor.putInt("temp_views", views);
        editor.commit();
    }

    public static void setTimelineAlSort(final String sort) {
        final SharedPreferences.Editor editor = Fotoz.getPreferences().edit();
        editor.putString("timeline_al_sort", sort);
        editor.commit();
    }

    public static void setForgotPassInit(final boolean forgotPasInit) {
        final SharedPreferences.Editor editor = Fotoz.getPreferences().edit();
        editor.putBoolean("forgot_pass_init", forgotPasInit);
        editor.commit();
    }

    /**
     * Album view defaults to 1, while photos view defaults to 0.
     */
    public static int getAlbumView() {
        return Fotoz.getPreferences().getInt("album_view", 1);
    }

    public static void setAlbumSort(final String albumSort) {
        final SharedPreferences.Editor editor = Fotoz.getPreferences().edit();
        editor.putString("album_sort", albumSort);
        editor.commit();
    }

    public static void setFragmentRefresh(final boolean refresh) {
        Fotoz.getPreferences().edit().putBoolean("fragment_refresh", refresh).commit();
    }

    public static void setFontOptions(final String fontOptions) {
        Fotoz.getPreferences().edit().putString("font_options", fontOptions).commit();
    }

    public static void setFotozIntro(final boolean fotozIntro) {
        final SharedPreferences.Editor editor = Fotoz.getPreferences().edit();
        editor.putBoolean("fotoz_intro", fotozIntro);
        editor.commit();
    }

    public static boolean getBlackTheme() {
        return Fotoz.getPreferences().getBoolean("black_theme", false);
    }

    public static void setPhotoDetailSort(final String detailSort) {
        final SharedPreferences.Editor editor = Fotoz.getPreferences().edit();
        editor.putString("photo_detail_sort", detailSort);
        editor.commit();
    }

    public static void setLightTheme(final boolean lightTheme) {
        final SharedPreferences.Editor editor = Fotoz.getPreferences().edit();
        editor.putBoolean("light_theme", lightTheme);
        editor.commit();
    }

    public static boolean getDarkTheme() {
        return Fotoz.getPreferences().getBoolean("dark_theme", false);
    }

    public static String getPhotoSort() {
        return Fotoz.getPreferences().getString("photo_sort", "date_modified DESC");
    }

    public static void setPhotoSort(final String photoSort) {
        final SharedPreferences.Editor editor = Fotoz.getPreferences().edit();
        editor.putString("photo_sort", photoSort);
        editor.commit();
    }

    public static void setMediaDecoding(final boolean decoding) {
        Fotoz.getPreferences().edit().putBoolean("media_decoding", decoding).commit();
    }

    public static void setTagSort(final String sort) {
        final SharedPreferences.Editor editor = Fotoz.getPreferences().edit();
        editor.putString("tag_sort", sort);
        editor.commit();
    }

    public static void setShowHiddenFolder(final boolean hiddenFolder) {
        Fotoz.getPreferences().edit().putBoolean("show_hidden_folder", hiddenFolder).commit();
    }

    /**
     * Defaults to true when unset, as do album_footer_color, media_decoding, photoview_background,
     * light_theme, vault_isfirst_time and media_sort_album_asc. The other boolean flags here
     * default to false.
     */
    public static boolean getDisableMulti() {
        return Fotoz.getPreferences().getBoolean("disable_multi", true);
    }

    /**
     * Defaults to 'All' until setFilterData stores another value.
     */
    public static String getFilterData() {
        return Fotoz.getPreferences().getString("filter_data", "All");
    }

    public static void setTimelineSort(final String sort) {
        Fotoz.getPreferences().edit().putString("timeline_sort", sort).commit();
    }

    public static void setVaultIsfirstTime(final boolean firstTime) {
        SharedPreferences.Editor edit = Fotoz.getPreferences().edit();
        edit.putBoolean("vault_isfirst_time", firstTime);
        edit.commit();
    }

    /**
     * Sort defaults differ by screen: '_data' for folders, 'bucket_display_name' for albums, and
     * 'date_modified DESC' for photos and photo detail.
     */
    public static String getFolderSort() {
        return Fotoz.getPreferences().getString("folder_sort", "_data");
    }

    public static void setVideoGesture(final String videoGesture) {
        SharedPreferences.Editor edit = Fotoz.getPreferences().edit();
        edit.putString("video_gesture", videoGesture);
        edit.commit();
    }

    public static void setVaultMode(final boolean vaultMode){
        SharedPreferences.Editor edit = Fotoz.getPreferences().edit();
        edit.putBoolean("vault_mode",vaultMode);
        edit.commit();
    }

    public static String getFontOptions() {
        return Fotoz.getPreferences().getString("font_options", "0");
    }

    public static void setVideoRotation(String videoRotation) {
        SharedPreferences.Editor edit = Fotoz.getPreferences().edit();
        edit.putString("video_rotation", videoRotation);
        edit.commit();
    }

    public static void setHeaderClick(final boolean clicked) {
        SharedPreferences.Editor edit = Fotoz.getPreferences().edit();
        edit.putBoolean("header_click", clicked);
        edit.commit();
    }

    public static String getForgotPass() {
        return Fotoz.getPreferences().getString("forgot_pass", "");
    }

    public static void setMailNotify(final boolean mailNotify) {
        Fotoz.getPreferences().edit().putBoolean("mail_notify", mailNotify).commit();
    }

    public static void setChangeBrightness(final boolean brightness) {
        SharedPreferences.Editor edit = Fotoz.getPreferences().edit();
        edit.putBoolean("change_brightness", brightness);
        edit.commit();
    }

    public static boolean getFragmentRefresh() {
        return Fotoz.getPreferences().getBoolean("fragment_refresh", false);
    }

    public static int getGridSize() {
        return Fotoz.getPreferences().getInt("grid_size", 2);
    }

    public static void setMediaviewGesture(boolean pinchGesture) {
        SharedPreferences.Editor edit = Fotoz.getPreferences().edit();
        edit.putBoolean("mediaview_gesture", pinchGesture);
        edit.commit();
    }

    public static void setPhotoviewBackground(boolean photoviewbg) {
        SharedPreferences.Editor edit = Fotoz.getPreferences().edit();
        edit.putBoolean("photoview_background", photoviewbg);
        edit.commit();
    }

    public static boolean getHeaderClick() {
        return Fotoz.getPreferences().getBoolean("header_click", false);
    }

    public static void setMediaSortAlbumAsc(final boolean flag) {
        Fotoz.getPreferences().edit().putBoolean("media_sort_album_asc", flag).commit();
    }

    public static boolean getFotozIntro() {
        return Fotoz.getPreferences().getBoolean("fotoz_intro", false);
    }

    /**
     * Defaults to null rather than an empty string, so callers get null until setLastFolderPath
     * runs.
     */
    public static String getLastFolderPath() {
        return Fotoz.getPreferences().getString("last_folder_path", null);
    }

    public static void setMediaSortAlbDetailAsc(final boolean flag) {
        Fotoz.getPreferences().edit().putBoolean("media_sort_alb_detail_asc", flag).commit();
    }

    public static void setMediaSortAsc(final boolean flag) {
        Fotoz.getPreferences().edit().putBoolean("media_sort_asc",flag).commit();
    }

    public static boolean getLightTheme() {
        return Fotoz.getPreferences().getBoolean("light_theme", true);
    }

    public static int getMomentGridSize() {
        return Fotoz.getPreferences().getInt("moment_grid_size", 6);
    }

    public static boolean getMailNotify() {
        return Fotoz.getPreferences().getBoolean("mail_notify", false);
    }

    public static Boolean getChangeBrightness() {
        return Fotoz.getPreferences().getBoolean("change_brightness", false);
    }

    public static boolean getMediaDecoding() {
        return Fotoz.getPreferences().getBoolean("media_decoding", true);
    }
}
