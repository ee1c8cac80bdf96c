/*
 * Shows one media item full screen: a zoomable tiled photo, an animated gif, or a video thumbnail
 * with a play button. The item arrives as a parcelable argument read in onCreate. initData then
 * opens the database helper and hands the path to MediaViewLoadListener, which chooses the visible
 * view. It also configures photoView, restoring any zoom state that onSaveInstanceState saved.
 * Taps toggle the activity's bars and stop a running slideshow, loadTagInfo shows a tag strip when
 * the item has a tag entry, and setOrientation passes rotation to RotationListener. The helper
 * listeners read and write this fragment's package-private fields directly.
 */
package com.ixnenix.fotoz.ui.fragments;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.base.BaseFragment;
import com.ixnenix.fotoz.db.MediaDbHelper;
import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.misc.widgets.AvatarDrawableBuilder;
import com.ixnenix.fotoz.misc.widgets.ColorPalette;
import com.ixnenix.fotoz.util.AppUtils;
import com.ixnenix.fotoz.util.FileHelper;
import com.ixnenix.fotoz.util.MediaActions;
import com.ixnenix.fotoz.util.MediaLoader;
import com.ixnenix.fotoz.util.SettingsStore;
import com.ixnenix.fotoz.util.SlideAnimator;

import java.io.File;

public class MediaViewFragment extends BaseFragment {

    SubsamplingScaleImageView photoView;
    ImageView videoView;
    ImageView videoPlay;
    FrameLayout rootViews;
    LinearLayout rootTagView;
    LinearLayout itemClick;
    TextView tagTitle;
    ImageView tagIcon;
    MediaItem mediaItem;
    /**
     * Set by loadTagInfo and checked by TagRemoveClickListener before it deletes anything.
     */
    boolean isTagged = false;
    MediaDbHelper database;
    /**
     * This flag doubles as "bars are showing": toggleControls hides the bars while it is true, and
     * onImageLoaded sets it back to true after showing them.
     */
    boolean isImageReady = true;
    /**
     * Zoom and center restored from a saved instance. It is null on a fresh start, which lets
     * photoView choose its own initial scale.
     */
    ImageViewState imageViewState = null;
    /**
     * Taken from the tag row's height field in loadTagInfo; -1 means no tag has been loaded.
     */
    private int tagId = -1;
    private View.OnClickListener tagRemoveClickListener = new TagRemoveClickListener(this);

    public MediaViewFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the item under "photos_parcel", which onCreate reads back. Arguments survive fragment
     * recreation, so the item is restored along with the page.
     */
    public static MediaViewFragment newInstance(@NonNull MediaItem mediaItem) {
        final MediaViewFragment fragmentView = new MediaViewFragment();
        Bundle args = new Bundle();
        args.putParcelable("photos_parcel", mediaItem);
        fragmentView.setArguments(args);
        return fragmentView;
    }

    private void rotateImage(int position) {
        // RotationListener rotates only images that are not gifs; for videos and gifs it shows a
        // toast.
        FileHelper.routeByMediaType(mediaItem.getGuid(), new RotationListener(this, position));
    }

    final void hideTagView() {
        rootTagView.setVisibility(View.GONE);
    }

    public void loadTagInfo() {
        try {
            // The strip appears only when the path has an entry of media mode 2, the same mode the
            // query below matches. Otherwise the strip keeps whatever visibility it had.
            if (MediaActions.hasPathEntry(getContext(), mediaItem.getGuid(), 2)) {
                SlideAnimator.animateSlideIn(rootTagView, new AnimationEndListener(this));
                // Fades the strip to half opacity while it slides in.
                ViewCompat.animate(rootTagView).alpha(0.5f).start();
                MediaItem item = MediaActions
                        .queryMediaItem(getContext(), "Name",
                                "MediaMode = 2  AND Path LIKE ? ",
                                new String[]{mediaItem.getGuid()});
                // A null result leaves the strip visible but with no click handler, title or icon
                // set.
                if (item != null) {
                    itemClick.setOnClickListener(tagRemoveClickListener);
                    tagTitle.setText(item.getSubtitle());
                    // The avatar shows the first two letters of the tag name upper-cased, on a
                    // color from the default palette.
                    int color = ColorPalette.DEFAULT.pickColor();
                    AvatarDrawableBuilder drawable = AvatarDrawableBuilder.builder()
                            .build(AppUtils.upperCaseFirstTwo(item.getSubtitle()), color);
                    tagIcon.setImageDrawable(drawable);
                    isTagged = true;
                    tagId = item.getHeight();
                }
            }
        } finally {
            // Closes the helper even when no tag exists or a call throws. database is created in
            // initData, so loadTagInfo must run after initData or this line fails on null.
            database.close();
        }
    }

    /**
     * Uses isImageReady as the current bar state and flips it. Any tap also stops a running
     * slideshow. Callers check getMediaActivity for null first.
     */
    private void toggleControls() {

        if (isImageReady) {
            getMediaActivity().hideBars();
            isImageReady = false;
        } else {
            getMediaActivity().showBars();
            isImageReady = true;
        }

        if (getMediaActivity().isSlideshowRunning()) getMediaActivity().stopSlideshow();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Reads the zoom state that onSaveInstanceState wrote under the same key.
        if (savedInstanceState != null && savedInstanceState.containsKey("ImageViewState")) {
            imageViewState = (ImageViewState) savedInstanceState.getSerializable("ImageViewState");
        }

        database = new MediaDbHelper(getContext());

        // MediaViewLoadListener decides which of photoView and videoView is visible. photoView is
        // still given the file below, even when it ends up hidden.
        FileHelper.routeByMediaType(mediaItem.getGuid(), new MediaViewLoadListener(this));

        // The null checks ignore taps that arrive after the fragment has left its activity.
        videoPlay.setOnClickListener(view -> {
            if (getMediaActivity() != null) {
                AppUtils.openVideo(getMediaActivity(), mediaItem.getGuid(), mediaItem.getName(), false);
            }
        });

        videoView.setOnClickListener(view -> {
            if (getMediaActivity() != null) toggleControls();
        });

        // Passing imageViewState restores the saved zoom and center; null starts at the view's
        // default scale.
        photoView.setImage(ImageSource.uri(Uri.fromFile(new File(mediaItem.getGuid()))), imageViewState);

        photoView.setOnImageEventListener(new MediaViewImageEventListener(this));

        // Tiles are decoded at no less than 196 dpi, and zooming stops where the image reaches 80
        // dpi on screen.
        photoView.setMinimumTileDpi(196);
        photoView.setMinimumDpi(80);
        photoView.setMaxTileSize(4069, 4069);
        photoView.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER);
        photoView.setTileBackgroundColor(Color.TRANSPARENT);
        // EXIF orientation is followed until setOrientation sets an explicit angle.
        photoView.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF);
        photoView.setPanEnabled(true);
        photoView.setQuickScaleEnabled(true);
        photoView.setZoomEnabled(true);
        // PAN_LIMIT_INSIDE stops the image edges from being dragged inside the view edges.
        photoView.setPanLimit(SubsamplingScaleImageView.PAN_LIMIT_INSIDE);
        photoView.setOnClickListener(view -> {
            if (getMediaActivity() != null) toggleControls();
        });

        // The gesture touch handler is attached only if the setting is on when initData runs.
        // Changing the setting later does not affect a page that already exists.
        if (SettingsStore.getMediaviewGesture()) {
            photoView.setOnTouchListener(new MediaViewTouchListener(this, getContext()));
        }
    }

    @Override
    protected void initViews(View rootView) {

    }

    /**
     * The view gets orientation % 360 (for example, 450 becomes 90), while the rotation task gets
     * the unreduced value. After onStop photoView is null, so nothing happens.
     */
    public void setOrientation(int orientation) {
        if (photoView != null) {
            photoView.setOrientation(orientation % 360);
            rotateImage(orientation);
        }
    }


    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    protected com.afollestad.materialcab.MaterialCab.Callback getActionModeCallback() {
        return null;
    }

    @Override
    protected void refreshContent(boolean isForced) {

    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void onCleared() {

    }

    @Override
    protected void onResumeData() {
        // Asks MediaLoader to rescan the item's path each time the page resumes; a null path skips
        // the scan.
        if (mediaItem.getGuid() != null)
            MediaLoader.scanFiles(getContext(), new String[]{mediaItem.getGuid()});
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_media_view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests options-menu callbacks for this fragment.
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        // Without arguments mediaItem stays null, and initData would then fail on getGuid.
        if (args != null) {
            mediaItem = args.getParcelable("photos_parcel");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

        // Zoom state is written only while a view exists and the image is loaded. Otherwise
        // nothing is saved, and a recreated page opens at default scale.
        if (getView() != null) {
            if (photoView != null && photoView.isReady()) {
                ImageViewState state = photoView.getState();
                if (state != null && photoView.getState() != null) {
                    outState.putSerializable("ImageViewState", photoView.getState());
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the arguments of a page removed for good (a page only stopped keeps them for its
        // saved state) and drops photoView. After this, setOrientation is a no-op.
        // isImageReady is false, so the next tap shows the controls.
        Bundle args = getArguments();
        if (args != null && isRemoving()) {
            args.clear();
        }
        if (photoView != null) {
            photoView = null;
        }
        isImageReady = false;
    }
}
