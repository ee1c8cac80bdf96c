/*
 * Drives the video player through its three entry points: the viewer's play button on a clip
 * listed on the timeline, a view intent from another app, and a network address passed to
 * AppUtils.openVideo. Each test registers media info with ShadowMediaPlayer so the shadow player
 * can prepare the source, then builds VideoActivity from the captured intent. The play helper
 * advances the main looper so that the player's scheduled updates run. The seconds helper parses
 * the controls' text, so the time checks follow the player's progress and its pause, resume and
 * fast-forward.
 */
package com.ixnenix.fotoz.ui.activities;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixnenix.fotoz.Host;
import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.ui.fragments.HomePagerFragment;
import com.ixnenix.fotoz.ui.fragments.MediaFragment;
import com.ixnenix.fotoz.util.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video player, opened from the viewer's play button and from a network address. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    /** Lets time pass in steps of at most 100 ms. */
    private static void play(long ms) {
        // Short steps let each callback the player posts, such as the once-a-second progress
        // update, run in turn and not all at once; 3000 ms becomes thirty idles of 100 ms.
        for (long left = ms; left > 0; left -= 100) {
            ShadowLooper.idleMainLooper(Math.min(left, 100), TimeUnit.MILLISECONDS);
        }
    }

    private static String text(VideoActivity video, int id) {
        return ((TextView) video.findViewById(id)).getText().toString();
    }

    /** A minute-long clip at DCIM/Camera/clip.mp4. */
    private static File clip() throws Exception {
        // The clip is placed under the host's storage root so the media scan and the file uri both
        // point at the same file.
        File clip = new File(Host.storage(), "DCIM/Camera/clip.mp4");
        clip.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // A kilobyte of zeros is enough for the file to exist; the duration comes from the
            // registered media info and not from the bytes.
            out.write(new byte[1024]);
        }
        // The 60000 ms duration gives the minute that the elapsed and remaining times are checked
        // against.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        return clip;
    }

    @Test
    public void playButtonPlaysTheVideoAndTheControlsFollow() throws Exception {
        Host.install();
        clip();
        MainActivity main = Host.launch();
        Host.idle();
        HomePagerFragment home = (HomePagerFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        RecyclerView list = null;
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof MediaFragment) list = f.getView().findViewById(R.id.photos_rv);
        }
        // With only the clip on disk, the timeline's second child view is the clip, and tapping
        // its cover opens the viewer.
        list.getChildAt(1).findViewById(R.id.photos_cover).performClick();
        Host.idle();
        MediaActivity viewer = Host.show(MediaActivity.class, shadowOf(main).getNextStartedActivity());
        viewer.findViewById(R.id.video_play).performClick();
        Intent intent = shadowOf(viewer).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());

        // setup runs create, start and resume, so playback can begin once time is let pass.
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        play(3000);
        assertTrue(video.playerController.isPlaying());
        // The controls are told each second of play: the elapsed and the remaining time, which
        // add up to the clip's minute (less a second for the fractions).
        int elapsed = seconds(text(video, R.id.player_elapsed_time));
        int sum = elapsed + seconds(text(video, R.id.player_time_remaining));
        assertTrue(elapsed >= 1);
        // For example, at 2.4 s played, the elapsed time reads 0:02 and the remaining time reads
        // 0:57, which sum to 59; on a whole second they sum to 60.
        assertTrue(sum == 59 || sum == 60);

        video.findViewById(R.id.play_pause).performClick();
        play(2000);
        assertFalse(video.playerController.isPlaying());
        // Two seconds pass while paused, so an unchanged elapsed time shows the progress stopped
        // with the player.
        assertEquals(elapsed, seconds(text(video, R.id.player_elapsed_time)));
        video.findViewById(R.id.play_fast_forward).performClick();
        video.findViewById(R.id.play_pause).performClick();
        play(500);
        assertTrue(video.playerController.isPlaying());
        // Ten seconds on from where it was paused.
        int after = seconds(text(video, R.id.player_elapsed_time));
        // The 10 s jump is taken while paused; the extra second allows for the half second of play
        // after the resume.
        assertTrue(after == elapsed + 10 || after == elapsed + 11);
    }

    private static int seconds(String text) {
        String[] parts = text.split(":");
        // Minutes and seconds in "m:ss" form, e.g. "1:05" gives 60 + 5 = 65.
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** Another app opens the clip's file with a view intent. */
    @Test
    public void viewIntentOfAnotherAppPlaysTheFile() throws Exception {
        Host.install();
        Host.grantStorage();
        // Storage access is granted first because the activity reads a file path that comes from
        // outside the app.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(clip()), "video/mp4");
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, view).setup().get();
        play(1100);
        assertTrue(video.playerController.isPlaying());
        // The title is the file name without its extension.
        assertEquals("clip", video.toolbar.getTitle().toString());
    }

    @Test
    public void networkAddressOpensAndPlays() {
        Host.install();
        String url = "https://example.com/clip.mp4";
        // The url is registered as its own data source with a 5000 ms duration, so no network
        // access is needed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        MainActivity main = Host.launch();
        AppUtils.openVideo(main, url, url, true);
        // openVideo starts the activity from main; the intent is taken from main's shadow and
        // built by hand, as Robolectric does not launch it.
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        play(1100);
        assertTrue(video.playerController.isPlaying());
        // The title comes from the address's last path segment, with the extension dropped, just
        // as with a local file.
        assertEquals("clip", video.toolbar.getTitle().toString());
    }
}
