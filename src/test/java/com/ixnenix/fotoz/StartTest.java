/*
 * Runs the first start end to end. The test writes three images with fixed timestamps into two
 * folders, launches MainActivity from the package's launch intent, and expects it to start
 * PermissionActivity. It then grants access through Host.allow and shows the MainActivity that
 * PermissionActivity starts next. Finally it reads the MediaFragment list inside
 * HomePagerFragment, with day headers written as "#" plus the title and photos as their file
 * names.
 */
package com.ixnenix.fotoz;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.ui.activities.MainActivity;
import com.ixnenix.fotoz.ui.activities.PermissionActivity;
import com.ixnenix.fotoz.ui.adapters.CommonAdapter;
import com.ixnenix.fotoz.ui.fragments.HomePagerFragment;
import com.ixnenix.fotoz.ui.fragments.MediaFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** First start: permission screen, then the home timeline lists both folders' images by day. */
    @Test
    public void firstStartAsksForStorageThenShowsTheTimeline() throws Exception {
        Host.install();
        // GregorianCalendar months count from 0, so 2 is March and 6 is July; the times use the
        // default time zone.
        Host.image("DCIM/Camera/a.jpg", Color.RED, new GregorianCalendar(2024, 2, 5, 10, 0).getTimeInMillis());
        Host.image("DCIM/Camera/b.jpg", Color.GREEN, new GregorianCalendar(2024, 2, 5, 12, 0).getTimeInMillis());
        Host.image("Pictures/Trip/c.jpg", Color.BLUE, new GregorianCalendar(2024, 6, 20, 9, 0).getTimeInMillis());
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity first = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Without permission, the first MainActivity starts PermissionActivity, and this is the
        // intent it started.
        Intent asked = shadowOf(first).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), asked.getComponent().getClassName());
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, asked).setup().get();
        Host.allow(permission);
        // The MainActivity that PermissionActivity starts once access is allowed, not the first
        // instance.
        MainActivity main = Host.show(MainActivity.class, shadowOf(permission).getNextStartedActivity());

        HomePagerFragment home = (HomePagerFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        RecyclerView rv = null;
        // The last MediaFragment among the pager's children is used; rv stays null if there is
        // none.
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof MediaFragment) {
                rv = f.getView().findViewById(R.id.photos_rv);
            }
        }
        List<String> rows = new ArrayList<>();
        for (MediaItem item : ((CommonAdapter) rv.getAdapter()).items) {
            // Rows with id 0 are day headers.
            rows.add(item.getId() == 0 ? "#" + item.getTitle() : new File(item.getGuid()).getName());
        }
        // Newest day comes first, and within a day newest first: c.jpg (20 Jul) alone, then b.jpg
        // (12:00) before a.jpg (10:00) on 05 Mar.
        assertEquals(Arrays.asList("#20 Jul, 2024", "c.jpg", "#05 Mar, 2024", "b.jpg", "a.jpg"), rows);
        // The first laid-out child is the newest day's header, and its header_click text has no
        // "#".
        assertEquals("20 Jul, 2024", ((TextView) rv.getChildAt(0).findViewById(R.id.header_click)).getText().toString());
    }
}
