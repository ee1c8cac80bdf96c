/*
 * Plays one video full screen and turns touches on it into seeking, volume and brightness changes.
 * onCreate binds the views, stores the path and name from the launching intent in SettingsStore,
 * then builds the player and hands it, together with the views, to a VideoPlayerController.
 * onStart loads the stored path, onPause saves the position and onStop releases the player. Swipes
 * on the root view change stream volume or window brightness while the finger moves, and seek or
 * hide the controls on release, with centred overlay dialogs showing the level. Stored settings
 * pick the orientation and which seek controls are active.
 */
package com.ixnenix.fotoz.ui.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.appthemeengine.Config;
import com.novoda.noplayer.ContentType;
import com.novoda.noplayer.NoPlayer;
import com.novoda.noplayer.NoPlayerView;
import com.novoda.noplayer.Options;
import com.novoda.noplayer.OptionsBuilder;
import com.novoda.noplayer.PlayerBuilder;
import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.callbacks.SeekBarControls;
import com.ixnenix.fotoz.util.AppUtils;
import com.ixnenix.fotoz.util.DrmLicenseClient;
import com.ixnenix.fotoz.util.FileHelper;
import com.ixnenix.fotoz.util.MediaLoader;
import com.ixnenix.fotoz.util.SettingsStore;
import com.ixnenix.fotoz.util.VideoPlayerController;
import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.misc.widgets.AndroidVideoController;

import java.io.File;
import java.util.List;

/**
 * Listens to touches on the root video view, which also carries the shared click listener; Android
 * only delivers that click when onTouch returns false.
 */
public class VideoActivity extends AppCompatActivity implements View.OnTouchListener {

    NoPlayerView videoView;

    /**
     * Every lifecycle callback below goes through this controller to load, save the position, seek
     * or release.
     */
    VideoPlayerController playerController;
    private NoPlayer player;
    private SeekBarControls controllerView;
    private Unbinder unbinder;

    Toolbar toolbar;
    ImageView playPauseButton;
    ImageView rotateVideo;

    ViewGroup rootVideo;
    ProgressBar playBuffer;

    ImageView fastForwardView;
    ImageView fastBackwardView;
    RelativeLayout controllerOptions;
    ImageView resizePlayer;
    RelativeLayout topBar;
    AndroidVideoController videoController;
    //For gestures
    private float touchStartX, touchEndX, touchStartY, touchEndY;
    /**
     * Display size in pixels, read once in onCreate; it scales swipe distances and places the
     * brightness area.
     */
    private int screenWidth, screenHeight;
    private AudioManager audioManager;
    private Dialog volumeDialog, brightnessDialog;
    private LayerDrawable volumeDrawable, brightnessDrawable;

    /**
     * Movement in pixels along one axis that a move must exceed to start volume or brightness, and
     * a release must exceed to seek or hide.
     */
    private final int swipeThreshold = 80;
    int resizeMode = 0;

    /**
     * Set by readIntentExtras and copied into SettingsStore, which is what onStart and the title
     * read.
     */
    private
    String videoPath = "", videoName = "";
    boolean autoPlay = true;
    /**
     * Holds 0 or 1; each tap on the rotate button requests the orientation for the current value
     * and then flips it.
     */
    private int landscapeLock = 0;
    /**
     * Cleared on ACTION_DOWN, and at most one is set per touch because both must be false before
     * either is chosen.
     */
    private boolean volumeGesture = false, brightnessGesture = false;
    private boolean networkVideo = false;
    /**
     * Brightness captured when a gesture starts, on the 0–255 scale, so each move adds the total
     * delta from the touch start to a fixed base instead of piling up.
     */
    private float savedBrightness;
    /**
     * Music stream volume captured when a volume gesture starts; each move sets the volume to this
     * base plus the delta since the touch began.
     */
    private int savedVolume;
    private ImageView volumeTipView, brightnessTipView;
    private TextView brightnessText, volumeText;
    private ProgressBar volumeProgress, brightnessProgress;
    /**
     * A single instance serves the resize, play/pause and both seek buttons as well as the root
     * view.
     */
    private View.OnClickListener clickListener = new ControlsClickListener(VideoActivity.this);

    /**
     * The dialog and its views are inflated on the first call and reused, but the progress
     * drawable is fetched again and tinted with the theme accent on every call.
     */
    private void showBrightnessOverlay(int brightness) {
        if (brightnessDialog == null) {//instantiate if one is not found
            View view = LayoutInflater.from(this).inflate(R.layout.video_brightness, new LinearLayout(this));
            brightnessTipView = view.findViewById(R.id.brightness_image_tip);
            brightnessText = view.findViewById(R.id.tv_brightness);
            brightnessProgress = view.findViewById(R.id.brightness_progressbar);
            brightnessDialog = createOverlayDialog(view);
        }
        if (!brightnessDialog.isShowing())
            brightnessDialog.show();

        brightnessDrawable = (LayerDrawable) ContextCompat.getDrawable(this, R.drawable.volume);
        brightnessDrawable.findDrawableByLayerId(android.R.id.progress).setTint(Config.accentColor(this, AppUtils.applyTheme(this)));
        brightnessProgress.setProgressDrawable(brightnessDrawable);

        // The icon is picked from the raw value before clamping, so anything at 0 or below shows
        // the low icon.
        if (brightness <= 0)
            brightnessTipView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_brightness_low));
        else brightnessTipView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_brightness_medium));

        // Clamps to the progress range; for example 130 shows as 100% and -5 as 0%.
        if (brightness > 100)
            brightness = 100;
        else if (brightness < 0) brightness = 0;

        brightnessText.setText(brightness + "%");
        brightnessProgress.setProgress(brightness);
    }

    /**
     * Follows the same pattern as the brightness overlay, for the music stream volume percentage.
     */
    private void showVolumeOverlay(int volume) {
        if (volumeDialog == null) {//instantiate if one is not found
            View view = LayoutInflater.from(this).inflate(R.layout.video_volume, new LinearLayout(this));
            volumeTipView = view.findViewById(R.id.volume_image_tip);
            volumeText = view.findViewById(R.id.tv_volume);
            volumeProgress = view.findViewById(R.id.volume_progressbar);
            volumeDialog = createOverlayDialog(view);
        }
        if (!volumeDialog.isShowing())
            volumeDialog.show();

        volumeDrawable = (LayerDrawable) ContextCompat.getDrawable(this, R.drawable.volume);
        volumeDrawable.findDrawableByLayerId(android.R.id.progress).setTint(Config.accentColor(this, AppUtils.applyTheme(this)));
        volumeProgress.setProgressDrawable(volumeDrawable);

        // Shows the mute icon for 0 or less, checked before clamping.
        if (volume <= 0)
            volumeTipView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_volume_off));
        else volumeTipView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_volume_up));

        if (volume > 100)
            volume = 100;
        else if (volume < 0) volume = 0;

        volumeText.setText(volume + "%");
        volumeProgress.setProgress(volume);
    }

    /**
     * Maps stored setting codes to behaviour. Rotation "1" locks portrait, "2" locks landscape and
     * any other value follows the user. Gesture "0" and "3" hide the seek buttons, "1" and "2"
     * show them, and other values leave them as laid out. Combined with onTouch, "0" gives swipe
     * seeking without buttons, "1" buttons without swipe seeking, "2" both and "3" neither.
     */
    private void applyPlaybackSettings() {
        if (SettingsStore.getVideoRotation().equalsIgnoreCase("1"))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else {
            if (SettingsStore.getVideoRotation().equalsIgnoreCase("2"))
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
        }

        if (SettingsStore.getVideoGesture().equalsIgnoreCase("0") || SettingsStore.getVideoGesture().equalsIgnoreCase("3")) {
            fastForwardView.setVisibility(View.GONE);
            fastBackwardView.setVisibility(View.GONE);
        } else {
            if (SettingsStore.getVideoGesture().equalsIgnoreCase("1") || SettingsStore.getVideoGesture().equalsIgnoreCase("2")) {
                fastForwardView.setVisibility(View.VISIBLE);
                fastBackwardView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A VIEW intent is matched against the media store by file title, and the first hit supplies
     * path and name. Any other intent reads path, name and network flag from its extras, and
     * returns early when there are none, leaving SettingsStore with what it held before.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();

            if (action != null && action.equals(Intent.ACTION_VIEW)) {
                Uri data = intent.getData();
                if (data != null) {
                    String filePath = FileHelper.getPath(this, data);

                    if (filePath != null) {
                        // The title lookup uses the file name without its extension, e.g.
                        // "/sdcard/a/b.mp4" gives "b".
                        String name = FileHelper.getBaseName(new File(filePath));
                        // Selects videos whose TITLE equals the base name; if none match,
                        // videoPath stays empty and nothing is stored below.
                        final List<MediaItem> mediaList = MediaLoader.queryMediaDetailed(this, null, MediaStore.Video.VideoColumns.TITLE + " =? ", new String[]{name}, null, false, -3);

                        if (mediaList != null && mediaList.size() > 0) {
                            MediaItem selectedVideo = mediaList.get(0);
                            if (selectedVideo != null) {
                                videoPath = selectedVideo.getGuid();
                                videoName = selectedVideo.getName();
                            }
                        }
                    }
                }
            } else {
                Bundle bundle = intent.getExtras();
                if (bundle == null) return;

                videoPath = bundle.getString("video_path");
                videoName = bundle.getString("video_name");
                networkVideo = bundle.getBoolean("video_network");
            }
        }

        // A network video takes its display name from the last path segment without its extension,
        // so "a/b/clip.mp4" gives "clip"; a segment without a dot is kept whole.
        if (networkVideo && !TextUtils.isEmpty(videoPath)) {
            videoName = videoPath.substring(videoPath.lastIndexOf("/") + 1, videoPath.length());
            int extensionStart = videoName.lastIndexOf(".");
            if (extensionStart != -1)
                videoName = videoName.substring(0, extensionStart);
        }

        // Only a non-empty path is stored. onStart parses the stored path and onCreate titles the
        // screen from the stored name, so both rely on this running first.
        if (!TextUtils.isEmpty(videoPath))
            SettingsStore.setVideoPathAndName(videoPath, videoName);
    }

    /**
     * Whenever the window regains focus, the controls and overlays are hidden again.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) hideControls();
    }

    /**
     * Builds a centred, wrap-content dialog around the view. The three flags keep it from taking
     * focus or touches, so input and the ongoing swipe still reach the activity beneath. Returns
     * null when the dialog has no window.
     */
    public Dialog createOverlayDialog(View view) {
        Dialog dialog = new Dialog(VideoActivity.this, R.style.dialog_theme);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window == null)
            return null;

        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.gravity = Gravity.CENTER;
        window.setAttributes(attrs);
        return dialog;
    }

    public void dismissBrightnessDialog() {
        if (brightnessDialog != null)
            brightnessDialog.dismiss();
    }

    public void dismissVolumeDialog() {
        if (volumeDialog != null)
            volumeDialog.dismiss();

    }

    /**
     * Moves the top bar up by its own bottom coordinate, which leaves it fully above its parent's
     * top edge, and the controller down by its own bottom coordinate. It also hides the rotate
     * button and option row and closes both level overlays. The runnable is posted to this
     * thread's looper, so it runs after the current message.
     */
    public void hideControls() {
        new Handler(Looper.myLooper()).post(new HideControlsRunnable(VideoActivity.this));
        if (videoController != null) {
            videoController.animate().translationY(videoController.getBottom()).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        }
        if (topBar != null)
            topBar.animate().translationY(-topBar.getBottom()).setInterpolator(new AccelerateDecelerateInterpolator()).start();

        if (rotateVideo != null)
            rotateVideo.setVisibility(View.GONE);

        if (controllerOptions != null)
            controllerOptions.setVisibility(View.GONE);

        dismissBrightnessDialog();
        dismissVolumeDialog();
    }

    /**
     * Resets both translations to 0 and shows the rotate button and option row again, but does not
     * reopen the overlays. The flags let content lay out under the system bars while the window
     * leaves fullscreen mode.
     */
    public void showControls() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        if (videoController != null) {
            videoController.animate().translationY(0).setInterpolator(new AccelerateInterpolator()).start();
            videoController.setFitsSystemWindows(true);
        }

        if (topBar != null)
            topBar.animate().translationY(0).setInterpolator(new AccelerateInterpolator()).start();

        if (controllerOptions != null)
            controllerOptions.setVisibility(View.VISIBLE);


        if (rotateVideo != null)
            rotateVideo.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the stored seek position before finishing, as onDestroy also does.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SettingsStore.setVideoSeekPos(0L);
        finish();
    }

    /**
     * Views must be bound before any of them is used. readIntentExtras must run before the player
     * is built, because networkVideo decides whether Widevine streaming DRM is added and whether
     * the buffering spinner stays visible.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video);
        unbinder = ButterKnife.bind(VideoActivity.this);

        postponeEnterTransition();
        readIntentExtras();

        DrmLicenseClient drmLicenseClient = new DrmLicenseClient("");
        PlayerBuilder playerBuilder = new PlayerBuilder()
                .withDowngradedSecureDecoder();

        playBuffer.setIndeterminate(true);

        if (networkVideo) {
            playerBuilder.withWidevineModularStreamingDrm(drmLicenseClient);
        } else
            playBuffer.setVisibility(View.GONE);

        hideControls();

        // The controller view is found here rather than bound: it is passed to
        // VideoPlayerController as SeekBarControls and animated as AndroidVideoController. The
        // earlier hideControls call therefore sees a null videoController and skips it.
        player = playerBuilder.build(VideoActivity.this);
        controllerView = findViewById(R.id.controller_view);
        videoController = (AndroidVideoController) controllerView;

        playerController = new VideoPlayerController(VideoActivity.this, networkVideo, controllerView, player, player.getListeners(), videoView, playPauseButton, playBuffer);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        resizePlayer.setOnClickListener(clickListener);
        setTitle(SettingsStore.getVideoName() != null ? SettingsStore.getVideoName() : "");
        toolbar.setBackgroundColor(Color.TRANSPARENT);

        // The first tap locks portrait, the next landscape, and so on, overriding the orientation
        // set from the settings.
        rotateVideo.setOnClickListener(v -> {
            setRequestedOrientation(landscapeLock == 0 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            landscapeLock = landscapeLock == 0 ? 1 : 0;
        });

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        rootVideo.setOnTouchListener(this);

        // The play button is visible only while the controller reports that nothing is playing.
        playPauseButton.setVisibility(!playerController.isPlaying() ? View.VISIBLE : View.GONE);

        playPauseButton.setOnClickListener(clickListener);
        fastBackwardView.setOnClickListener(clickListener);
        fastForwardView.setOnClickListener(clickListener);
        rootVideo.setOnClickListener(clickListener);

        // Runs after binding because it changes the seek buttons' visibility.
        applyPlaybackSettings();

        Window window = getWindow();
        if (window != null)
            window.setNavigationBarColor(Color.TRANSPARENT);

        rootVideo.setOnApplyWindowInsetsListener(new WindowInsetsListener(VideoActivity.this));
    }

    /**
     * Also clears the stored seek position, and drops ButterKnife's view references so the bound
     * fields become null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SettingsStore.setVideoSeekPos(0L);
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * onPause always comes before onStop, so the position is saved while the player has not yet
     * been released.
     */
    @Override
    protected void onPause() {
        super.onPause();
        playerController.savePosition();
    }

    /**
     * Loads the stored path on every start, paired with the release in onStop, so coming back to
     * the activity reloads the video. Quality may only rise after 500 ms, and the first bitrate is
     * capped at 5,000,000. Network streams are additionally marked as H264.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Uri uri = Uri.parse(SettingsStore.getVideoPath());
        OptionsBuilder optionBuilder = new OptionsBuilder().withMinDurationBeforeQualityIncreaseInMillis(500).withMaxInitialBitrate(5000000);
        if (networkVideo) {
            optionBuilder.withContentType(ContentType.H264);
        }
        Options options = optionBuilder.build();
        playerController.load(uri, options);
    }

    @Override
    protected void onStop() {
        super.onStop();
        playerController.release();
    }

    /**
     * Handles touches on the root view only. ACTION_DOWN records the start point, ACTION_MOVE
     * drives brightness or volume, and ACTION_UP seeks or hides. Returns true only after a seek,
     * which keeps the click listener from firing as well.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.root_video) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:

                    volumeGesture = brightnessGesture = false;
                    //Save the swipe start position
                    touchStartX = x;
                    touchStartY = y;

                    break;

                case MotionEvent.ACTION_MOVE:
                    float dx = x - touchStartX;
                    float dy = y - touchStartY;
                    //Show overlays only if the swipe exceeds the threshold
                    float absoluteDx = Math.abs(dx);
                    float absoluteDy = Math.abs(dy);


                    // A gesture is chosen only once per touch, when either axis first passes the
                    // threshold.
                    if (!volumeGesture && !brightnessGesture && (absoluteDx > swipeThreshold || absoluteDy > swipeThreshold)) {
                        // If the horizontal move is already past the threshold, neither gesture
                        // starts and the swipe is left for seeking on release. screenWidth / 2 is
                        // integer division before the 0.5 factor, so brightness needs a start left
                        // of a quarter of the width, for example below 270 px on a 1080 px screen;
                        // any other start means volume.
                        if (absoluteDx <= swipeThreshold) {
                            //Determine on which side of the screen the swipe occurred
                            if (touchStartX < screenWidth / 2 * 0.5f) {
                                brightnessGesture = true;

                                // A negative window brightness means the window does not override
                                // the system level, so the base comes from the system setting on
                                // its 0–255 scale; otherwise the window's 0–1 value is scaled up
                                // to match. If the setting cannot be read, the previous
                                // savedBrightness is kept.
                                float brightness = getWindow().getAttributes().screenBrightness;
                                if (brightness < 0) {
                                    try {
                                        savedBrightness = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
                                    } catch (Settings.SettingNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    savedBrightness = brightness * 255;
                                }

                            } else {

                                volumeGesture = true;
                                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            }
                        }
                    }

                    if (volumeGesture) {

                        // Swiping up gives a negative dy, so it is negated to make up raise the
                        // level; a full-height swipe spans three times the range. For example,
                        // with maxVol 15 and screenHeight 1920, moving up 320 px gives realDelta
                        // (int)(15·320·3/1920) = 7, and from savedVolume 5 the overlay shows 50 +
                        // 500/15 = 50 + 33 = 83.
                        dy = -dy;
                        int maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        int realDelta = (int) (maxVol * dy * 3.0f / screenHeight);
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume + realDelta, 0);
                        int percentage = (int) (dy * 3 * 100 / screenHeight + savedVolume * 100 / maxVol);
                        showVolumeOverlay(percentage);
                    }

                    if (brightnessGesture) {
                        // Each branch negates dy separately, which works only because at most one
                        // branch runs per touch. For example, savedBrightness 128 and 192 px up on
                        // a 1920 px screen give realDelta (int)(192·255·3/1920) = 76, so
                        // screenBrightness is (128+76)/255 = 0.8 and the overlay shows (int)(30 +
                        // 50.2) = 80. The result is capped at 1.0 and floored at 0.01 rather than
                        // 0.
                        dy = -dy;
                        int realDelta = (int) (dy * 255.0f * 3.0f / screenHeight);
                        WindowManager.LayoutParams winParams = getWindow().getAttributes();
                        if ((savedBrightness + realDelta) / 255.0f >= 1.0f)
                            winParams.screenBrightness = 1.0f;

                        else if ((savedBrightness + realDelta) / 255.0f <= 0.0f)
                            winParams.screenBrightness = 0.01f;

                        else
                            winParams.screenBrightness = (savedBrightness + realDelta) / 255.0f;

                        getWindow().setAttributes(winParams);

                        int percentage = (int) (dy * 3 * 100 / screenHeight + savedBrightness * 100 / 255.0f);
                        showBrightnessOverlay(percentage);
                    }

                    break;

                // swipeDiffX is start minus end, so a rightward swipe is negative and seeks
                // forward, and a leftward one seeks backward. Only gesture settings "0" and "2"
                // seek by swipe; under them a mostly vertical swipe past the threshold hides the
                // controls, while under other settings every release hides them. A short move
                // under "0" or "2" falls through and returns false.
                case MotionEvent.ACTION_UP:

                    touchEndX = event.getX();
                    touchEndY = event.getY();

                    float swipeDiffX = touchStartX - touchEndX;
                    float swipeDiffY = touchStartY - touchEndY;

                    if (SettingsStore.getVideoGesture().equalsIgnoreCase("0") || SettingsStore.getVideoGesture().equalsIgnoreCase("2")) {
                        if (Math.abs(swipeDiffX) > Math.abs(swipeDiffY)) {
                            if (Math.abs(swipeDiffX) > swipeThreshold) {

                                if (swipeDiffX < 0) {
                                    playerController.seekForward();
                                    return true;
                                }

                                if (swipeDiffX > 0) {
                                    playerController.seekBackward();
                                    return true;
                                }
                            }
                        } else if (Math.abs(swipeDiffY) > swipeThreshold) {
                            hideControls();
                        }
                    } else
                        hideControls();
                    break;
            }
        }
        return false;
    }
}
