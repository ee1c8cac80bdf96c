/*
 * Checks the albums tab of the main screen and holds the helpers AlbumMenuTest reuses: openAlbums,
 * list, rows, shows and popup. setUp writes four images across three albums under DCIM: Camera
 * with two, Trips with one and Secret with one plus a .nomedia file. setUp launches nothing, so
 * each test launches MainActivity and opens the tab itself. Rows are read as "name count" strings
 * from the laid-out RecyclerView. shows polls for them because the list fills in off the main
 * thread.
 */
package com.ixnenix.fotoz;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnenix.fotoz.ui.activities.MainActivity;
import com.ixnenix.fotoz.ui.fragments.AlbumFragment;
import com.ixnenix.fotoz.ui.fragments.HomePagerFragment;
import com.ixnenix.fotoz.util.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static com.ixnenix.fotoz.Host.find;
import static com.ixnenix.fotoz.Host.laidOut;

/** The albums tab: one row per folder, view styles, search, hidden albums, sorting. */
@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {

    MainActivity main;
    AlbumFragment albums;

    @Before
    public void setUp() throws Exception {
        Host.install();
        Host.image("DCIM/Camera/a.jpg");
        Host.image("DCIM/Camera/b.jpg");
        Host.image("DCIM/Trips/c.jpg");
        // The .nomedia file keeps Secret out of the default list; it appears only when hidden
        // albums are shown.
        new File(Host.image("DCIM/Secret/d.jpg").getParentFile(), ".nomedia").createNewFile();
    }

    /** The user opens the albums tab of the main screen; returns its fragment. */
    static AlbumFragment openAlbums(MainActivity main) {
        // Idles first, so the home pager and its child fragments exist before they are looked up.
        Host.idle();
        HomePagerFragment home = (HomePagerFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        ViewPager pager = home.getView().findViewById(R.id.home_pager);
        // Page 1 of the home pager holds the albums tab.
        pager.setCurrentItem(1);
        Host.idle();
        // The tab is found among the home fragment's children by type; if none matches, an
        // AssertionError ends the test.
        for (Fragment f : home.getChildFragmentManager().getFragments())
            if (f instanceof AlbumFragment) return (AlbumFragment) f;
        throw new AssertionError("no albums tab");
    }

    static RecyclerView list(Fragment f) {
        // laidOut is applied, so children exist before callers index into them.
        return laidOut(f.getView().findViewById(R.id.photos_rv));
    }

    /** The album names shown, top to bottom, each with its count. */
    static List<String> rows(Fragment f) {
        RecyclerView rv = list(f);
        List<String> shown = new ArrayList<>();
        // Only the children currently laid out are read.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // Joins the name and count with a space: Camera and 2 give "Camera 2".
            shown.add(((TextView) row.findViewById(R.id.album_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.album_count)).getText());
        }
        return shown;
    }

    /**
     * Asserts the rows shown, waiting while the list reloads: its loader and the app's tasks run on
     * threads of their own.
     */
    static void shows(Fragment f, String... expected) {
        // Stops idling as soon as the rows match, up to 25 times, then asserts once, so a mismatch
        // reports both lists.
        for (int i = 0; i < 25 && !rows(f).equals(Arrays.asList(expected)); i++) Host.idle();
        assertEquals(Arrays.asList(expected), rows(f));
    }

    /** Taps the item of the popup menu shown last. */
    static void popup(Context context, int id) {
        // Popup menus are separate windows; the window manager shadow lists the views added, and
        // the last is the newest popup.
        ShadowWindowManagerImpl wm = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = wm.getViews();
        ListView list = find(views.get(views.size() - 1), ListView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            MenuItem item = (MenuItem) list.getAdapter().getItem(i);
            // Null entries are skipped; the search stops at the first item with the id.
            if (item != null && item.getItemId() == id) {
                // The view passed in is built by the adapter for that position, as a real tap
                // would supply.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                Host.idle();
                return;
            }
        }
        throw new AssertionError("no such item in the popup");
    }

    @Test
    public void listsOneRowPerFolderWithCountAndCover() {
        main = Host.launch();
        albums = openAlbums(main);
        shows(albums, "Camera 2", "Trips 1");
        // One more idle lets the cover image load after the rows appear.
        Host.idle();
        ImageView cover = list(albums).getChildAt(0).findViewById(R.id.photos_cover);
        assertNotNull("cover shown", cover.getDrawable());
    }

    @Test
    public void viewStylesSwitchBetweenGridAndList() {
        main = Host.launch();
        albums = openAlbums(main);
        // Even indices are list styles with one column, and odd ones are grids spanning the stored
        // grid size. Each style also has its own view type: 5, 6, 7 and 4 in this order.
        int[] styles = {R.id.album_list, R.id.album_grid2, R.id.album_list2, R.id.album_grid};
        for (int style = 0; style < styles.length; style++) {
            shadowOf(main).clickMenuItem(styles[style]);
            Host.idle();
            RecyclerView rv = list(albums);
            boolean isList = style % 2 == 0;
            assertEquals(isList ? 1 : SettingsStore.getGridSize(), ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
            assertEquals(new int[]{5, 6, 7, 4}[style], rv.getChildViewHolder(rv.getChildAt(0)).getItemViewType());
            // Both albums stay shown after every switch.
            assertEquals(2, rv.getChildCount());
        }
    }

    @Test
    public void searchKeepsMatchingAlbums() {
        main = Host.launch();
        albums = openAlbums(main);
        shadowOf(main).clickMenuItem(R.id.album_search);
        Host.idle();
        // The search card shows at the end of a circular reveal, which the host's native graphics
        // never runs to its end; the field under it takes the typing all the same.
        ((TextView) main.findViewById(R.id.search_input)).setText("TRI");
        Host.idle();
        // Typing TRI keeps only Trips, so the match ignores case.
        shows(albums, "Trips 1");
    }

    @Test
    public void showHiddenListsHiddenAlbums() {
        main = Host.launch();
        albums = openAlbums(main);
        shows(albums, "Camera 2", "Trips 1");
        // Showing hidden albums replaces the list with Secret alone.
        shadowOf(main).clickMenuItem(R.id.show_hidden);
        Host.idle();
        shows(albums, "Secret 1");
    }

    @Test
    public void sortByNameOrdersAlbumsDescending() {
        main = Host.launch();
        albums = openAlbums(main);
        shadowOf(main).clickMenuItem(R.id.sorting);
        // media_sort opens a second popup; each popup call taps the newest one.
        popup(main, R.id.media_sort);
        popup(main, R.id.sort_order_name);
        // Name order here puts Trips before Camera.
        shows(albums, "Trips 1", "Camera 2");
    }
}
