/*
 * Timeline, album, favourites, slideshow and search tests on a MainActivity from
 * SelectionTest.launchOnThreePhotos(). By the assertions, that activity holds a.jpg and b.jpg in
 * Camera dated 05 Mar 2024, and c.jpg dated 20 Jul 2024. page() finds a tab fragment among
 * HomePagerFragment's children. rows() writes headers as "#" plus the title and photos as file
 * names. sortMenu() opens the sorting popup and picks menu ids in order through Host.pick. Each
 * test starts from the home timeline set up in start().
 */
package com.ixnenix.fotoz;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.ui.activities.MainActivity;
import com.ixnenix.fotoz.ui.activities.MediaActivity;
import com.ixnenix.fotoz.ui.adapters.CommonAdapter;
import com.ixnenix.fotoz.ui.fragments.AlbumFragment;
import com.ixnenix.fotoz.ui.fragments.HomePagerFragment;
import com.ixnenix.fotoz.ui.fragments.MediaFragment;
import com.ixnenix.fotoz.util.AppUtils;
import com.ixnenix.fotoz.util.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.ixnenix.fotoz.Host.find;

@RunWith(RobolectricTestRunner.class)
public class TimelineTest {

    private MainActivity main;

    @Before
    public void start() throws Exception {
        main = SelectionTest.launchOnThreePhotos();
    }

    /**
     * Returns the first child fragment of that type, and fails naming the type if none is
     * attached.
     */
    private <T extends Fragment> T page(Class<T> type) {
        HomePagerFragment home = (HomePagerFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.photos_rv);
    }

    /**
     * Rows with id 0 are group headers; every other row is named by its file.
     */
    private static List<String> rows(Fragment f) {
        List<String> rows = new ArrayList<>();
        for (MediaItem item : ((CommonAdapter) list(f).getAdapter()).items) {
            rows.add(item.getId() == 0 ? "#" + item.getTitle() : new File(item.getGuid()).getName());
        }
        return rows;
    }

    /** Taps the items with these ids in the popup shown last, then in the sub-menu each opens. */
    private static void pick(int... ids) {
        for (int id : ids) {
            Host.pick(id);
        }
    }

    /**
     * The first id picks an entry in the sorting popup, and each following id picks from the
     * sub-menu the previous pick opened.
     */
    private void sortMenu(int... ids) {
        main.findViewById(R.id.sorting).performClick();
        Host.idle();
        pick(ids);
    }

    @Test
    public void sortGroupFilterAndGridMenusChangeTheTimeline() {
        MediaFragment timeline = page(MediaFragment.class);
        // Two menus: order by name, then ascending. Days then run oldest first and names A to Z,
        // giving 05 Mar with a, b, then 20 Jul with c.
        sortMenu(R.id.media_sort, R.id.sort_order_name);
        sortMenu(R.id.media_sort, R.id.sort_order_asc);
        assertEquals(Arrays.asList("#05 Mar, 2024", "a.jpg", "b.jpg", "#20 Jul, 2024", "c.jpg"), rows(timeline));
        // Grouping by year merges both days under a single "#2024" header.
        sortMenu(R.id.group_sort, R.id.group_year);
        assertEquals(Arrays.asList("#2024", "a.jpg", "b.jpg", "c.jpg"), rows(timeline));
        // The video filter leaves no items, so the empty text shows.
        sortMenu(R.id.media_videos);
        assertEquals(View.VISIBLE, timeline.getView().findViewById(R.id.empty_text).getVisibility());

        // The 3x3 grid sets the span count to 3 and stores that size.
        shadowOf(main).clickMenuItem(R.id.grid_3x3);
        Host.idle();
        assertEquals(3, ((GridLayoutManager) list(timeline).getLayoutManager()).getSpanCount());
        assertEquals(3, SettingsStore.getMomentGridSize());
    }

    /** Each photo shows one interval ("3 sec"), then the next; "1 min" is 60 s. */
    @Test
    public void slideshowOpensTheViewerAndMovesOnAfterOneInterval() {
        // "3 sec" is 3000 ms: after 2900 ms the pager is still on page 0, and after 200 ms more
        // (3100 ms) it has moved to page 1.
        SettingsStore.setSlideshowDelay("3 sec");
        shadowOf(main).clickMenuItem(R.id.photos_slideshow);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaActivity.class.getName(), intent.getComponent().getClassName());
        MediaActivity viewer = Robolectric.buildActivity(MediaActivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.photo_pager);
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertEquals(0, pager.getCurrentItem());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(1, pager.getCurrentItem());
        SettingsStore.setSlideshowDelay("1 min");
        // "1 min" gives 60000 ms.
        assertEquals(60000, AppUtils.getSlideshowInterval());
    }

    @Test
    public void openingAnAlbumShowsItsMediaAndBackReturns() {
        ((ViewPager) main.findViewById(R.id.home_pager)).setCurrentItem(1);
        Host.idle();
        RecyclerView albums = list(page(AlbumFragment.class));
        View camera = null;
        // The album name is a CharSequence, so it is compared with contentEquals; the last row
        // named Camera is used.
        for (int i = 0; i < albums.getChildCount(); i++) {
            TextView name = albums.getChildAt(i).findViewById(R.id.album_name);
            if ("Camera".contentEquals(name.getText())) {
                camera = albums.getChildAt(i);
            }
        }
        camera.performClick();
        Host.idle();
        // Opening the album replaces main_container with a MediaFragment that lists only Camera's
        // photos, b.jpg before a.jpg under one day header.
        Fragment album = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertTrue(album instanceof MediaFragment);
        assertEquals(Arrays.asList("#05 Mar, 2024", "b.jpg", "a.jpg"), rows(album));
        // Back pops the album and returns to the home pager.
        main.onBackPressed();
        Host.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof HomePagerFragment);
    }

    @Test
    public void favouriteFromTheViewerIsListedInTheFavouritesTab() {
        main.findViewById(R.id.nav_fav).performClick();
        Host.idle();
        Fragment favs = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // Favourites starts empty.
        assertEquals(View.VISIBLE, favs.getView().findViewById(R.id.empty_text).getVisibility());
        main.findViewById(R.id.nav_home).performClick();
        Host.idle();

        // Child 1 is the first photo after the top day header; by the final assertion, that photo
        // is c.jpg.
        list(page(MediaFragment.class)).getChildAt(1).findViewById(R.id.photos_cover).performClick();
        Host.idle();
        MediaActivity viewer = Host.show(MediaActivity.class, shadowOf(main).getNextStartedActivity());
        // Marks the photo as a favourite in the viewer before going back.
        viewer.findViewById(R.id.nav_fav).performClick();
        viewer.onBackPressed();
        Host.idle();

        main.findViewById(R.id.nav_fav).performClick();
        Host.idle();
        favs = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // Only the photo marked in the viewer is listed.
        assertEquals(Arrays.asList("c.jpg"), rows(favs));
    }

    /** Lets the search bar's delayed reveal run frame by frame. */
    private static void frames() {
        // 40 frames of 16 ms is 640 ms of looper time.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * The bar opens and closes with a circular reveal, a RenderNodeAnimator; only the legacy
     * graphics host runs those (the native one has no render thread to end them).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void searchBarOpensFromAlbumsAndFoldersAndBackClosesIt() {
        // The same search view is used for both the albums search and the folders search.
        View search = main.findViewById(R.id.root_search);
        ((ViewPager) main.findViewById(R.id.home_pager)).setCurrentItem(1);
        Host.idle();
        shadowOf(main).clickMenuItem(R.id.album_search);
        frames();
        assertEquals(View.VISIBLE, search.getVisibility());
        // The tab layout is hidden while the search bar shows, and returns when it closes.
        assertEquals(View.GONE, main.findViewById(R.id.tab_layout).getVisibility());
        main.findViewById(R.id.search_back).performClick();
        frames();
        assertEquals(View.GONE, search.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tab_layout).getVisibility());

        // The folders tab has its own search menu item, and it opens the same bar.
        main.findViewById(R.id.nav_folder).performClick();
        Host.idle();
        shadowOf(main).clickMenuItem(R.id.folder_search);
        frames();
        assertEquals(View.VISIBLE, search.getVisibility());
        main.findViewById(R.id.search_back).performClick();
        frames();
        assertEquals(View.GONE, search.getVisibility());
    }
}
