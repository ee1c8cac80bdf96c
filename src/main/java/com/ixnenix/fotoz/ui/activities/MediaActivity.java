/*
 * Shows a swipeable full-screen pager of media items, either the list handed over through
 * MediaListCache or a single file opened from another app, with a bottom bar for favorite, crop,
 * delete, share and a more menu, and a toolbar for tagging, rotating and the camera. initData
 * calls readIntent first, so photoList, currentPosition and currentPhoto are ready before the
 * adapter and pager read them. Favorite and tag rows live in MediaDbHelper and are looked up by
 * the item's guid. Vault mode and the last shown item pass through SettingsStore across onPause,
 * onStop and onResume. A slideshow runs as a delayed runnable on the activity's handler and hides
 * the bars while it runs.
 */
package com.ixnenix.fotoz.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import com.afollestad.appthemeengine.Config;
import com.afollestad.appthemeengine.customizers.ATEActivityThemeCustomizer;
import com.afollestad.appthemeengine.util.ATEUtil;
import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.base.BaseThemeActivity;
import com.ixnenix.fotoz.callbacks.RenameListener;
import com.ixnenix.fotoz.callbacks.PhotoMenuCallback;
import com.ixnenix.fotoz.callbacks.ContentControls;
import com.ixnenix.fotoz.db.MediaDbHelper;
import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.misc.utils.mediapagers.HackyViewPager;
import com.ixnenix.fotoz.misc.utils.mediapagers.MediaPagerAdapter;
import com.ixnenix.fotoz.misc.widgets.ExtendedBottomNavigationView;
import com.ixnenix.fotoz.misc.widgets.PageTransformer;
import com.ixnenix.fotoz.state.MediaItemCache;
import com.ixnenix.fotoz.state.MediaListCache;
import com.ixnenix.fotoz.ui.fragments.MediaViewFragment;
import com.ixnenix.fotoz.ui.fragments.dialogs.TagPickerFragment;
import com.ixnenix.fotoz.util.AppUtils;
import com.ixnenix.fotoz.util.FileHelper;
import com.ixnenix.fotoz.util.MediaActions;
import com.ixnenix.fotoz.util.MediaLoader;
import com.ixnenix.fotoz.util.PermissionHelper;
import com.ixnenix.fotoz.util.SettingsStore;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own bottom bar listener, and ATE reads its theme through getActivityTheme.
 */
public class MediaActivity extends BaseThemeActivity implements ATEActivityThemeCustomizer,
        BottomNavigationView.OnNavigationItemSelectedListener {

    static final String TAG = MediaActivity.class.getSimpleName();
    /**
     * Filled in by MediaActivity_ViewBinding, whose unbind sets these five views back to null.
     */
    HackyViewPager pager;
    Toolbar toolbar;
    ExtendedBottomNavigationView navMenu;
    ViewGroup photoBg;
    AppBarLayout appBarLayout;
    /**
     * Holds the page fragments that rotateFragment and the tag action cast to MediaViewFragment,
     * looked up by currentPosition.
     */
    MediaPagerAdapter pagerAdapter;
    /**
     * Index into photoList of the shown item: readIntent sets it to 0 for an outside file, or to
     * the "current_pos" extra otherwise.
     */
    int currentPosition;
    /**
     * The item every action works on. onPause saves it to SettingsStore, and onResume reloads it
     * from there only when it is null.
     */
    MediaItem currentPhoto;
    /**
     * Runs 0..3 and picks the angle rotateFragment applies next; a page change resets it.
     */
    int rotationStep = 0;
    /**
     * Empty until readIntent fills it. When the list comes from MediaListCache, it is replaced by
     * a new list before the adapter is built over it.
     */
    List<MediaItem> photoList = new ArrayList<>();
    /**
     * Runs slideshowRunnable after the configured delay on the thread that created the activity.
     */
    Handler handler = new Handler();
    /**
     * Set by startSlideshow and cleared by stopSlideshow, which removes the posted runnable
     * only while this is true.
     */
    boolean slideshowRunning = false;
    /**
     * Read from the "photos_slideshow" extra; initData starts the slideshow when it is true.
     */
    private boolean slideshow = false;
    int slideshowInterval = 0;
    /**
     * Set as soon as delete is chosen, before the user answers the confirm dialog.
     */
    boolean photoDeleted = false;
    /**
     * Registered in onResume for the "file_op_result" and "file_vault" actions and unregistered in
     * onPause, so it receives only while the activity is resumed.
     */
    public BroadcastReceiver fileOpReceiver = new FileOpResultReceiver(this);
    /**
     * Read from SettingsStore in initData and again in onPause, then written back in onResume,
     * because onStop stores false. For example, a pause and stop in vault mode leave the store at
     * false, and the next resume sets it back to true from this field.
     */
    private boolean vaultMode = false;
    /**
     * Closed in a finally block after each favorite or tag operation.
     */
    private MediaDbHelper database;
    /**
     * These three listeners go to MediaActions.showMediaMenu. onStart rebuilds the first two,
     * while renameListener is only built here.
     */
    private ContentControls menuListener = new PageRefreshControls(this);
    Runnable slideshowRunnable = new SlideshowRunnable(this);
    private PhotoMenuCallback photoMenuListener = new MediaViewCallbacks(this);
    private RenameListener renameListener = new AdapterRefreshListener(this);

    @Override protected int getLayoutRes() {
        return R.layout.activity_media;
    }

    @Override protected void initViews() {

    }

    @Override protected void initData(Bundle savedInstanceState) {
        postponeEnterTransition();
        // Must run first: it fills photoList, currentPosition and currentPhoto, which the adapter,
        // setCurrentItem and refreshPhotoState below depend on.
        readIntent();
        slideshowInterval = AppUtils.getSlideshowInterval();
        vaultMode = SettingsStore.getVaultMode();
        database = new MediaDbHelper(this);
        pagerAdapter = new MediaPagerAdapter(getSupportFragmentManager(), photoList);
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(currentPosition);
        // Keeps one page on each side of the current one alive, so a swipe lands on a built page
        // while farther pages are released.
        pager.setOffscreenPageLimit(1);
        // A null currentPhoto, as after a failed outside lookup, leaves the toolbar title
        // unchanged but still resets the favorite item.
        refreshPhotoState(currentPhoto);


        // The same listener class is called by hand in removePhoto, so a removal updates state the
        // way a swipe does.
        pager.addOnPageChangeListener(new PageSelectionListener(this));

        pager.setPageTransformer(false, new PageTransformer());

        setSupportActionBar(toolbar);

        navMenu.setOnNavigationItemSelectedListener(this);
        navMenu.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED);

        applyBarColors();

        // Brightness is set only when the settings permission is held: 1.0 forces full brightness,
        // and -1 hands control back to the system setting.
        if (PermissionHelper.hasSettingsPermissions(this)) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = SettingsStore.getChangeBrightness() ? 1.0F : -1.0F;
            getWindow().setAttributes(lp);

        }

        if (slideshow) {
            startSlideshow();
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The navigation bar takes the theme's primary color, and the toolbar is tinted with a
        // color ATEUtil derives from that same primary color.
        getWindow().setNavigationBarColor(Config.primaryColor(this, AppUtils.applyTheme(this)));
        AppUtils.tintToolbar(toolbar, ATEUtil.getColorDependent(Config.primaryColor(this, AppUtils.applyTheme(this))));
        photoBg.setOnApplyWindowInsetsListener(new InsetsListener(this));

    }

    /**
     * Removes the same index from the adapter and from photoList so the pages and items stay
     * aligned. With remove false it only redraws.
     */
    public void removePhoto(boolean remove) {
        if (remove) {
            // For example, with three items and page 2 shown, index 2 leaves both the adapter and
            // the list. The pager still points at 2, which is not below the new size 2, so the
            // listener is not called by hand.
            int item = pager.getCurrentItem();
            pagerAdapter.removeItem(item);
            photoList.remove(item);
            // Closes the viewer when the removed item was the last one left.
            if (photoList.isEmpty()) {
                finish();
            }
        }
        pagerAdapter.notifyDataSetChanged();
        // The pager keeps its index, so no page is selected: the item and title follow the page
        // now shown, as a swipe sets them.
        if (remove && pager.getCurrentItem() < photoList.size()) {
            new PageSelectionListener(this).onPageSelected(pager.getCurrentItem());
        }
    }

    // Cycles the current photo through 270, 180, 90 and back to 0 degrees.
    final void rotateFragment() {
        // The fragment is looked up by currentPosition on each call, and a step outside 0..3
        // leaves the photo unchanged.
        switch (rotationStep) {
            case 0:
                ((MediaViewFragment) pagerAdapter.getFragment(currentPosition)).setOrientation(270);
                rotationStep++;
                break;

            case 1:
                ((MediaViewFragment) pagerAdapter.getFragment(currentPosition)).setOrientation(180);
                rotationStep++;
                break;

            case 2:
                ((MediaViewFragment) pagerAdapter.getFragment(currentPosition)).setOrientation(90);
                rotationStep++;
                break;

            case 3:
                ((MediaViewFragment) pagerAdapter.getFragment(currentPosition)).setOrientation(0);
                rotationStep = 0;
                break;

            default:
                break;
        }
    }

    /**
     * Opening a file from another app resolves its Uri to a path and takes the file name without
     * its extension. For example, "/storage/DCIM/IMG_1.jpg" becomes "IMG_1", which is matched against
     * the MediaStore TITLE, and only the first match is kept. Otherwise the list is taken once
     * from MediaListCache.
     */
    private void readIntent() {

        Intent intent = getIntent();

        if (intent != null) {
            String action = intent.getAction();

            //if we get request to open a file from other apps.
            if (action != null && action.equals(Intent.ACTION_VIEW)) {

                Uri fileUri = intent.getData();
                // A missing Uri, or one FileHelper cannot map to a path, leaves photoList empty
                // and currentPhoto null.
                if (fileUri == null) {
                    return;
                }
                final String outsidePath = FileHelper.getPath(this, fileUri);

                if (outsidePath == null) {
                    return;
                }

                Log.e(TAG, "outsidePath: " + outsidePath);

                String file = FileHelper.getBaseName(new File(outsidePath));

                List<MediaItem> items = MediaLoader.queryMediaDetailed(
                        this,
                        null,
                        MediaStore.Images.Media.TITLE + " =? ",
                        new String[]{file},
                        null,
                        false,
                        -3);

                // With no match, the list stays empty and the position stays at its default of 0.
                if (items != null && items.size() > 0) {
                    currentPosition = 0;
                    MediaItem item = items.get(0);
                    photoList.add(item);
                    currentPhoto = photoList.get(0);
                }

            } else {

                //get bundle to show photo slideshow;

                Bundle bundle = intent.getExtras();
                // Without extras, the defaults remain: position 0, no slideshow and an empty list.
                if (bundle == null) {
                    return;
                }

                currentPosition = bundle.getInt("current_pos");
                slideshow = bundle.getBoolean("photos_slideshow");

                // A position of -1 or an empty cache keeps photoList empty. Otherwise the position
                // must lie inside the cached list, because get is called with it directly.
                if (currentPosition != -1 && MediaListCache.hasItems()) {
                    List<MediaItem> items = MediaListCache.takeItems();
                    photoList = new ArrayList<>();
                    photoList.addAll(items);
                    currentPhoto = photoList.get(currentPosition);
                }


            }
        }


    }

    /**
     * Resets the bars for a new item. The title takes the item's name, and the favorite entry is
     * shown unchecked; updateFavorite with false picks its icon from the database without changing
     * anything.
     */
    void refreshPhotoState(MediaItem photo) {

        if (photo != null) {
            toolbar.setTitle(photo.getName());
        }

        MenuItem favorite = navMenu.getMenu().findItem(R.id.nav_fav);
        favorite.setVisible(true);
        favorite.setChecked(false);
        updateFavorite(favorite, false);
        navMenu.setSelected(false);

    }

    /**
     * The delay is read from AppUtils on each call, not from slideshowInterval. The bars hide right
     * away either way.
     */
    final void startSlideshow() {
        slideshowRunning = true;
        if (handler != null) {
            // onResume schedules again after onCreate did; one pending run at a time.
            handler.removeCallbacks(slideshowRunnable);
            handler.postDelayed(slideshowRunnable, AppUtils.getSlideshowInterval());
        }
        hideBars();
    }

    public boolean isSlideshowRunning() {
        return slideshowRunning;
    }

    /**
     * Bars are shown even when no slideshow was running, so every onPause leaves them visible.
     */
    public void stopSlideshow() {
        if (handler != null && slideshowRunning) {
            slideshowRunning = false;
            handler.removeCallbacks(slideshowRunnable);
        }
        showBars();
    }

    /**
     * Posts the system UI change to run after the current message. Both bars then slide away by
     * their bottom coordinate, which is at least their height, and the window switches to
     * fullscreen.
     */
    public void hideBars() {

        new Handler(Looper.myLooper()).post(new HideSystemUiRunnable(this));
        if (navMenu != null) {
            navMenu.animate().translationY(navMenu.getBottom()).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        }

        if (appBarLayout != null) {
            appBarLayout.animate().translationY(-appBarLayout.getBottom()).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        }

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


    }

    /**
     * Undoes hideBars: the layout flags keep content drawn under the system bars, fullscreen is
     * cleared, and both bars slide back to 0. The app bar takes the theme's primary color again,
     * replacing any black set by applyBarColors.
     */
    public void showBars() {

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        if (navMenu != null) {
            navMenu.animate().translationY(0).setInterpolator(new AccelerateDecelerateInterpolator()).start();
            navMenu.setFitsSystemWindows(true);
        }
        if (appBarLayout != null) {
            appBarLayout.animate().translationY(0).setInterpolator(new AccelerateDecelerateInterpolator()).start();
            appBarLayout.setBackgroundColor(Config.primaryColor(this, AppUtils.applyTheme(this)));
        }

    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for request code 3233 is handled. For a photo at
        // /storage/DCIM/IMG_1.jpg, the file /storage/DCIM/cropped_IMG_1.jpg is scanned so
        // MediaStore lists it.
        if (requestCode == 3233 && resultCode == RESULT_OK) {
            File photo = new File(currentPhoto.getGuid());
            MediaLoader.scanFiles(this, new String[]{new File(photo.getParent(), "cropped_" + photo.getName()).getAbsolutePath()});
            AppUtils.showToast(this, 0, "Success");
        }

    }

    /**
     * With the photo background setting on, the background and all three bars turn black.
     * Otherwise only the bottom bar is colored, with dark checked before black and white as the
     * fallback.
     */
    private void applyBarColors() {
        int bgColor;
        if (SettingsStore.getPhotoviewBackground()) {
            bgColor = Color.BLACK;
            photoBg.setBackgroundColor(bgColor);
            appBarLayout.setBackgroundColor(bgColor);
            toolbar.setBackgroundColor(bgColor);
            navMenu.setBackgroundColor(bgColor);
        } else {
            if (SettingsStore.getDarkTheme()) {
                bgColor = ContextCompat.getColor(this, R.color.colorGray);
            } else if (SettingsStore.getBlackTheme()) {
                bgColor = ContextCompat.getColor(this,R.color.black);
            } else {
                bgColor = ContextCompat.getColor(this, android.R.color.white);
            }
            navMenu.setBackgroundColor(bgColor);
        }
        AppUtils.applyNavigationTint(this, navMenu, SettingsStore.getPhotoviewBackground());
    }


    @Override public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.detail_toolbar_menu, menu);

        // The tag item is hidden in both modes; vault mode also hides rotate.
        if (vaultMode) {
            menu.findItem(R.id.nav_tag).setVisible(false);
            menu.findItem(R.id.rotate_photo).setVisible(false);
        } else {
            menu.findItem(R.id.nav_tag).setVisible(false);
        }
        return true;
    }

    @Override public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // Every branch returns true, so the bar treats each tap as handled.
        switch (item.getItemId()) {

            case R.id.nav_fav:
                // In vault mode, favorites are refused with a toast and the database is not
                // touched.
                if (vaultMode) {
                    AppUtils.showToast(this, 2, "Please, remove from vault to use this feature");
                    return true;
                }
                updateFavorite(item,true);
                break;

            case R.id.photo_crop:
                // Crop goes ahead only for items whose isArchived is true, and its outcome arrives
                // in onActivityResult.
                if (!currentPhoto.isArchived()) {
                    AppUtils.showToast(this, 2, "Crop is not available");
                    return true;
                }
                File photo = new File(currentPhoto.getGuid());
                MediaActions.startCrop(this, Uri.fromFile(photo), this);
                break;

            case R.id.photo_delete:
                // The item passes through MediaItemCache so the delete and share helpers receive
                // it as a list.
                MediaItemCache.setItem(currentPhoto);
                photoDeleted = true;
                MediaActions.confirmDelete(getString(R.string.delete_msg), this, MediaItemCache.takeItems(), false);
                break;

            case R.id.photo_share:
                MediaItemCache.setItem(currentPhoto);
                MediaActions.shareMedia(this, MediaItemCache.takeItems());
                break;

            case R.id.photo_more:

                // The popup is anchored on the more button's own view inside the bar.
                View anchor = navMenu.findViewById(R.id.photo_more);
                MediaActions.showMediaMenu(false, new WeakReference<Context>(this), anchor, currentPhoto, photoMenuListener, menuListener, renameListener,vaultMode);

                break;
        }

        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.nav_camera:
                AppUtils.openCamera(this);
                break;


            // Up behaves like Back and returns at once; the other items fall through to the
            // superclass call.
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.nav_tag:

                TagPickerFragment fragment = TagPickerFragment.newInstance(menuListener, (tag, which) -> {

                    try {
                        // An item that already has a row of type 2 for its guid is refused.
                        // Otherwise its height is set to 2 so the stored row matches that check,
                        // and the tag goes in as the subtitle.
                        if (MediaActions.hasPathEntry(MediaActivity.this, currentPhoto.getGuid(), 2)) {
                            AppUtils.showToast(MediaActivity.this, 2, "Already tagged please remove tag");
                        } else {
                            currentPhoto.setHeight(2);
                            currentPhoto.setSubtitle(tag);
                            database.insertItem(currentPhoto);
                            ((MediaViewFragment) pagerAdapter.getFragment(currentPosition)).loadTagInfo();
                            AppUtils.showToast(MediaActivity.this, 0, "Tag added");
                        }

                    } finally {
                        // The database is closed whether the insert succeeded or threw.
                        database.close();
                    }


                });
                fragment.show(getSupportFragmentManager(), "photos_tag_view");


                break;

            case R.id.rotate_photo:
                // The rotate step is run through RotateActionListener, chosen by the item's media
                // type. With no break, this case also reaches the superclass call.
                FileHelper.routeByMediaType(currentPhoto.getGuid(), new RotateActionListener(this));

        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * With statusChanged false, only the icon is set: filled if a row exists, an outline if not.
     * With true, the row is deleted or inserted and a toast confirms the change. The height is set
     * to 0 first, so an inserted row matches the check. Errors are printed and leave the icon as
     * it was, the database is closed either way, and a null currentPhoto does nothing.
     */
    private void updateFavorite(MenuItem menuItem, boolean statusChanged) {
        if (currentPhoto != null) {
            try {
                currentPhoto.setHeight(0);
                if (MediaActions.hasPathEntry(this, currentPhoto.getGuid(), 0)) {
                    if (statusChanged) {
                        database.deleteItem(currentPhoto.getGuid(), 0, "Path");
                        Toasty.success(this, getString(R.string.fav_removed), Toast.LENGTH_SHORT, true).show();
                        menuItem.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_favorite_border));
                    } else {
                        menuItem.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_favorite));
                    }
                } else {
                    if (statusChanged) {
                        database.insertItem(currentPhoto);
                        menuItem.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_favorite));
                        Toasty.success(this, getString(R.string.fav_success), Toast.LENGTH_SHORT, true).show();
                    } else {
                        menuItem.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_favorite_border));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                database.close();
            }
        }


    }

    /**
     * stopSlideshow also clears slideshowRunning. Unregistering the receiver pairs with its
     * registration in onResume.
     */
    @Override protected void onPause() {
        super.onPause();
        stopSlideshow();
        if (currentPhoto != null) {
            SettingsStore.saveMediaItem(currentPhoto);
        }
        vaultMode = SettingsStore.getVaultMode();
        unregisterReceiver(fileOpReceiver);
    }

    /**
     * A slideshow still marked running is scheduled again, and a null item is restored from
     * SettingsStore. Then the receiver and the stored vault mode are set back.
     */
    @Override protected void onResume() {

        super.onResume();

        if (slideshowRunning) {
            startSlideshow();
        }
        if (currentPhoto == null) {
            currentPhoto = SettingsStore.getMediaItem();
        }


        IntentFilter filter = new IntentFilter();
        filter.addAction("file_op_result");
        filter.addAction("file_vault");
        registerReceiver(fileOpReceiver, filter);
        SettingsStore.setVaultMode(vaultMode);


    }

    /**
     * Rebuilds the two listeners that onStop clears, so menus opened after a restart get live
     * listeners.
     */
    @Override protected void onStart() {
        super.onStart();
        photoMenuListener = new MediaViewCallbacks(this);
        menuListener = new PageRefreshControls(this);
    }

    /**
     * Drops the shared list and item caches and resets vault mode. The two listeners are null
     * until onStart makes them again.
     */
    @Override protected void onStop() {
        super.onStop();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                bundle.clear();
            }
        }
        MediaListCache.clear();
        MediaItemCache.clear();
        SettingsStore.setVaultMode(false);
        if (photoMenuListener != null) {
            photoMenuListener=null;
        }

        if (menuListener != null) {
            menuListener = null;
        }

    }

    /**
     * Only called with false, after the photo's tag is removed; nav_tag is hidden as in
     * onCreateOptionsMenu.
     */
    public void setTagState(boolean visible) {
        toolbar.getMenu().findItem(R.id.nav_tag).setVisible(visible);
    }

    /**
     * ATE takes this activity's theme from the base class's theme style.
     */
    @Override @StyleRes public int getActivityTheme() {
        return getThemeStyle();
    }

    /**
     * Each time the window regains focus, for example after a dialog closes, the bars are hidden
     * again.
     */
    @Override public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideBars();
        }
    }


}
