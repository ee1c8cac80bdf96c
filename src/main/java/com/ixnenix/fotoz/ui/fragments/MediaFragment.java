/*
 * Shows a scrollable grid of media items for the home page, an album, a tag, favourites or the
 * vault, depending on the arguments that newInstance stores and onCreate reads back. initData
 * wires the views, adapter, grid layout, fast scroller and pinch gesture, then starts the single
 * loader with id 2. onCreateLoader picks the filtered loader for type 0 or the encrypted loader
 * for type 1, and onLoadFinished copies the rows into items and the adapter and switches between
 * the loading, empty and content views. Grid size and the photos view choice persist in
 * SettingsStore, split into moment and album sizes by homeMode. While action mode is active,
 * onPause saves the selection and onResumeData restores it; otherwise resuming reloads the data.
 */
package com.ixnenix.fotoz.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.appthemeengine.Config;
import com.afollestad.appthemeengine.util.ATEUtil;
import com.pluscubed.recyclerfastscroll.RecyclerFastScroller;
import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.base.BaseFragment;
import com.ixnenix.fotoz.callbacks.RefreshPendingListener;
import com.ixnenix.fotoz.callbacks.ItemClickListener;
import com.ixnenix.fotoz.callbacks.ContentControls;
import com.ixnenix.fotoz.callbacks.BackPressHandler;
import com.ixnenix.fotoz.db.MediaDbHelper;
import com.ixnenix.fotoz.loaders.EncryptedMediaLoader;
import com.ixnenix.fotoz.loaders.FilteredMediaLoader;
import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.state.AppFlags;
import com.ixnenix.fotoz.state.MediaItemCache;
import com.ixnenix.fotoz.util.AppUtils;
import com.ixnenix.fotoz.util.GridSpacingDecoration;
import com.ixnenix.fotoz.util.MediaActions;
import com.ixnenix.fotoz.util.MediaLoader;
import com.ixnenix.fotoz.util.MediaMenuHelper;
import com.ixnenix.fotoz.util.SettingsStore;
import com.ixnenix.fotoz.ui.adapters.CommonAdapter;
import com.ixnenix.fotoz.ui.fragments.dialogs.AlbumPickerFragment;
import com.ixnenix.fotoz.ui.fragments.dialogs.TagPickerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The loader id 2 is shared by initLoader, restartLoader and destroyLoader, so all three act on
 * the same loader.
 */
public class MediaFragment extends BaseFragment implements
        LoaderManager.LoaderCallbacks<List<MediaItem>>,
        SwipeRefreshLayout.OnRefreshListener, BackPressHandler, RefreshPendingListener {

    private static final String TAG = "MediaFragment";

    RecyclerView rv;

    TextView emptyMessage;

    Toolbar toolbar;

    SwipeRefreshLayout refreshLayout;

    AppBarLayout barLayout;

    LinearLayout loadingView;

    FrameLayout container;

    ProgressBar loadingProgress;

    RecyclerFastScroller fastScroller;

    /**
     * When true, the moment grid size is used instead of the album size, the app bar is hidden for
     * type 0, and the span lookup is always installed.
     */
    boolean homeMode;

    /*
      Album Path
     */
    private String albumPath;

    private String albumName;

    /*
      Data View Type
     */
    private int dataView;

    private String mTag;

    CommonAdapter adapter;

    /*
      type -> Encrypted with value 1
     */
    private int loaderType;

    /**
     * Chooses the "MediaMode = 2" or "MediaMode = 0" selection, the album or tag title versus the
     * favourites title, and the empty-list text.
     */
    private boolean filterEnabled;

    private GridLayoutManager layoutManager;

    /**
     * Set in initData from AppUtils.getColumnCount. The grid_auto option stores this number as the
     * grid size, so onCreateOptionsMenu treats a stored size equal to it as auto.
     */
    int autoSpanCount;

    private final int defaultSpanCount = 2;

    /**
     * Refilled in place by onLoadFinished and handed to the adapter. The slideshow option also
     * reads it, so it holds the last loaded rows.
     */
    ArrayList<MediaItem> items = new ArrayList<>();

    int pendingPosition = RecyclerView.NO_POSITION;

    /**
     * Reset to -1 when a tag page stops.
     */
    int lastPhotosView = -1;

    /**
     * Set by updateGridMode and reloadPhotos; true means the adapter shows its footer.
     */
    private boolean gridMode = false;

    /**
     * With an album path, this replaces the whole selection with "media_type = 0 AND _data LIKE ?"
     * instead of appending the path filter to the default selection.
     */
    boolean hiddenFlag = false;

    int spanCount  = defaultSpanCount;

    /**
     * @param home         showing photos on home page
     * @param albumPath    folder path
     * @param albumName    folder name
     * @param dataView     data view type
     * @param tag          selected tag type
     * @param type         loader type
     * @param filter       media mode
     * @param hidden       whether the album is hidden
     * @return fragment
     */
    public static MediaFragment newInstance(final boolean home, final String albumPath, final String albumName,
                                            final int dataView, final String tag, final int type, final boolean filter,
                                            final boolean hidden) {
        // These keys must match the ones onCreate reads. The arguments bundle is how these values
        // reach the fragment, including after it is recreated.
        final MediaFragment fragment = new MediaFragment();
        final Bundle args = new Bundle();
        args.putString("album_path", albumPath);
        args.putString("album_name", albumName);
        args.putInt("data_view", dataView);
        args.putString("tag_tag", tag);
        args.putInt("photos_loader", type);
        args.putBoolean("photos_filter", filter);
        args.putBoolean("photos_home", home);
        args.putBoolean("isHidden", hidden);
        fragment.setArguments(args);
        return fragment;
    }
    @SuppressLint("RestrictedApi")
    private void updateActionBar(final boolean homeAsUpEnabled, final boolean homeAsUp) {
        // Does nothing while the fragment is not attached to the main activity.
        if (getMainActivity() == null) {
            return;
        }
        // The toolbar must be the support action bar before its home button flags can be set.
        getMainActivity().setSupportActionBar(toolbar);
        if (getMainActivity().getSupportActionBar() != null) {
            getMainActivity().getSupportActionBar().setHomeButtonEnabled(homeAsUpEnabled);
            getMainActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(homeAsUp);
        }
    }

    /**
     * Updates toolbar title depending on the selected data page
     */
    private void updateToolbarTitle(final int loaderType) {
        // For example, type 0 off the home page with filtering on, tag "Beach" and album name
        // "Camera" ends titled "Camera", because the album name is set after the tag. Types other
        // than 0 and 1 keep the current title but are still tinted below.
        switch (loaderType) {
            case 1:
                toolbar.setTitle(getString(R.string.vault));
                updateActionBar(false, false);
                break;
            case 0:
                if (homeMode) {
                    // On the home page the whole app bar is hidden rather than titled.
                    barLayout.setVisibility(View.GONE);
                } else {
                    if (getMainActivity() != null) {
                        getMainActivity().closeSearch();
                    }
                    if (filterEnabled) {
                        if (mTag != null) {
                            toolbar.setTitle(mTag);
                        }
                        if (albumName != null) {
                            toolbar.setTitle(albumName);
                        }
                        updateActionBar(true, true);
                    } else {
                        toolbar.setTitle(getString(R.string.fav));
                        updateActionBar(false, false);
                    }
                }
                break;
            default:
                break;
        }
        // Icons get a color chosen against the theme's primary color so they stay readable. This
        // runs for every loader type.
        AppUtils.tintToolbar(toolbar, ATEUtil
                .getColorDependent(Config
                        .primaryColor(getContext(), AppUtils.applyTheme(getContext()))));
    }

    final void setGridSpan(final int gridSpan) {
        // The animation request comes before the span change so the new column count animates. The
        // lookup is then rebuilt because each lookup is created with a fixed span.
        layoutManager.requestSimpleAnimationsInNextLayout();
        layoutManager.setSpanCount(gridSpan);
        updateSpanLookup(gridSpan);
    }

    private void reloadPhotos(final boolean showFooter, final int gridSize) {
        // The caller stores the new photos view first; dataView is read back from the store here.
        // Detaching the layout manager and adapter and then reattaching them makes the list drop
        // its old views before a new layout manager is built from the stored size and the loader
        // restarts.
        adapter.clearItems();
        adapter.setShowFooter(showFooter);
        gridMode = showFooter;
        dataView = SettingsStore.getPhotosView();
        rv.setLayoutManager(null);
        rv.setAdapter(null);
        rv.setAdapter(adapter);
        if (layoutManager != null) {
            layoutManager.requestLayout();
        }
        setupLayoutManager();
        restartLoader();
    }
    private void updateSpanLookup(final int gridSpan) {
        // Off the home page with a photos view other than 0, the layout manager keeps its current
        // lookup.
        if (homeMode || SettingsStore.getPhotosView() == 0) {
            layoutManager.setSpanSizeLookup(new MediaFragmentSpanSizeLookup(this, gridSpan));
            layoutManager.setSmoothScrollbarEnabled(true);
        }
    }

    private void updateGridMode() {
        // Home mode and view 0 both turn the footer grid off; any other stored view turns it on.
        if (homeMode) {
            gridMode = false;
        } else if (SettingsStore.getPhotosView() == 0) {
            gridMode = false;
            dataView = SettingsStore.getPhotosView();
        } else {
            gridMode = true;
        }
    }

    private void updateEmptyText() {
        // A tag sort takes priority over the favourites and generic messages, whatever
        // filterEnabled is.
        if (SettingsStore.getTimelineSort().equalsIgnoreCase("tags")) {
            emptyMessage.setText(R.string.no_tagged_photos);
        } else if (!filterEnabled) {
            emptyMessage.setText(R.string.no_fav_media);
        } else {
            emptyMessage.setText(R.string.no_media_found);
        }
    }

    final void showLoading() {
        // Only loading is shown until the restarted loader finishes; onLoadFinished then shows
        // either the empty text or the content.
        loadingView.setVisibility(View.VISIBLE);
        emptyMessage.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
        restartLoader();
    }

    final String getSelectionTitle() {
        return getSelectedCount() + " selected";
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getMainActivity() != null) {
            // The activity's postponed enter transition is released once this fragment's views
            // exist.
            getMainActivity().startPostponedEnterTransition();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.common_rv;
    }

    @Override
    protected void initViews(final View rootView) {
        setHasOptionsMenu(true);
    }

    private void setupLayoutManager() {
        // This local shadows the field of the same name. For example, on the home page with a
        // stored moment size of 4, the grid gets 4 columns.
        final int spanCount;
        if (homeMode) {
            spanCount = SettingsStore.getMomentGridSize();
        } else {
            spanCount = SettingsStore.getAlbumGridSize();
        }
        layoutManager = new GridLayoutManager(getContext(), spanCount);
        updateSpanLookup(spanCount);
        rv.setLayoutManager(layoutManager);
    }

    final void restartLoader() {
        // Restarting drops the current loader's data and calls onCreateLoader again, so changed
        // settings such as sort or view take effect.
        getLoaderManager().restartLoader(2, null, this);
    }

    private int getSelectedCount() {
        // The selected items go through AppUtils.filterMedia before counting. A count of 0 is
        // reported as 1, so the title reads at least "1 selected".
        final List<MediaItem> selectedItems = adapter.getSelectedItems();
        AppUtils.filterMedia(selectedItems);
        final int count = selectedItems.size();
        return count == 0 ? 1 : count;
    }

    @Override
    public void onRefreshPending(final boolean pending) {
        // Only a pending refresh shows the loading state; false does nothing.
        if (pending) {
            showLoading();
        }
    }

    private void addGridSpacing() {
        // Called once from initData. reloadPhotos does not call it again, so the spacing is never
        // added twice.
        final int spacing = getResources().getDimensionPixelSize(R.dimen.grid_layout_margin_tiny);
        final GridSpacingDecoration decoration = new GridSpacingDecoration(spacing);
        rv.addItemDecoration(decoration);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initData(final Bundle arguments) {
        // Setup needs the main activity and a context; without them nothing is initialised.
        if (getMainActivity() == null || getContext() == null || getActivity() == null) {
            return;
        }
        if (!TextUtils.isEmpty(String.valueOf(SettingsStore.getPhotosView()))) {
            SettingsStore.setPhotosView(0);
        }
        // Starts from a fresh list, so rows from an earlier view are not shown.
        items = new ArrayList<>();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(Config.accentColor(getContext(),
                AppUtils.applyTheme(getContext())));
        // The page starts in the loading state until the first onLoadFinished.
        refreshLayout.setRefreshing(false);
        loadingView.setVisibility(View.VISIBLE);
        emptyMessage.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
        // The item listener must be set before the adapter is attached, so taps reach
        // MediaItemClickListener.
        adapter = new CommonAdapter(getContext(), gridMode, 1, homeMode);
        adapter.setListener(itemListener);
        rv.setHasFixedSize(true);
        // The order matters: the title, then the grid mode, then the layout manager built from
        // stored sizes, then the spacing.
        updateToolbarTitle(loaderType);
        updateGridMode();
        setupLayoutManager();
        addGridSpacing();
        // The vault flag is stored before the loader starts.
        SettingsStore.setVaultMode(loaderType == 1);
        // initLoader reuses an existing loader with id 2 if one is present; otherwise it calls
        // onCreateLoader.
        getLoaderManager().initLoader(2, null, this);
        if (homeMode) {
            SettingsStore.setHeaderClick(false);
        }
        rv.setAdapter(adapter);
        AppFlags.setSaving(false);
        loadingProgress.setProgressTintList(ColorStateList.valueOf(Config.accentColor(getContext(), AppUtils.applyTheme(getContext())))
        );
        fastScroller.attachRecyclerView(rv);
        fastScroller.setBarColor(ContextCompat.getColor(getContext(), R.color.scroller_color));
        fastScroller.setHandleNormalColor(
                Config.accentColor(getContext(), AppUtils.applyTheme(getContext())));
        fastScroller.attachAdapter(adapter);
        fastScroller.setHandlePressedColor(ContextCompat.getColor(getContext(), R.color.scroller_color));
        autoSpanCount = AppUtils.getColumnCount(getContext());
        // Touches go to the scale detector for pinch handling. Returning false leaves them to the
        // list for scrolling and clicks.
        final ScaleGestureDetector detector = new ScaleGestureDetector(getContext(),
                new MediaFragmentScaleListener(this));
        rv.setOnTouchListener((view, motionEvent) -> {
            detector.onTouchEvent(motionEvent);
            return false;
        });
        if (SettingsStore.getPhotosView() == 2) {
            SettingsStore.setPhotosView(2);
        } else if (SettingsStore.getPhotosView() == 0) {
            SettingsStore.setPhotosView(0);
        }
    }

    /**
     * Created with the fragment and handed to the adapter in initData.
     */
    private ItemClickListener itemListener  = new MediaItemClickListener(this);

    @Override
    public Loader<List<MediaItem>> onCreateLoader(final int id, final Bundle args) {
        // The home page and album pages keep separate stored sort orders.
        final String sortOrder = homeMode ? SettingsStore.getPhotoSort()
                : SettingsStore.getPhotoDetailSort();
        final String mediaMode = this.filterEnabled ? "MediaMode = 2 " : "MediaMode = 0";
        String mSort = null;
        // Only a tag sort of "Tag DESC", matched without regard to case, gives a descending order;
        // any other stored value gives "Tag".
        if (SettingsStore.getTimelineSort().equalsIgnoreCase("tags")) {
            mSort = !SettingsStore.getTagSort()
                    .equalsIgnoreCase("Tag DESC") ? "Tag"
                    : "Tag DESC";
        }
        // For example, an album path of "/DCIM/Camera" adds "_data LIKE ?" with the argument
        // "%/DCIM/Camera%", which matches any path containing that folder.
        String mSelection = MediaLoader.getMediaSelection();
        if (!TextUtils.isEmpty(albumPath)) {
            if (hiddenFlag) {
                mSelection = "media_type = 0 AND _data LIKE ? ";
            } else {
                mSelection = mSelection + " AND _data LIKE ? ";
            }
        }
        String[] mSelectionArgs = albumPath != null ? new String[]{"%" + albumPath + "%"} : null;
        Log.e(TAG,"AlbPath--> "+albumPath);
        // Only id 2 builds a loader. The encrypted loader uses a fixed "_id DESC" order and
        // "MediaMode = 3", so album, tag and sort settings do not affect the vault.
        if (id == 2) {
            if (loaderType == 0) {
                return new FilteredMediaLoader(getContext(), sortOrder,
                        mSelection,  mSelectionArgs,  mSort, mediaMode,  mTag,  filterEnabled,  dataView, albumPath != null ? 1 : 0,
                        (albumPath != null));
            } else if (loaderType == 1) {
                return new EncryptedMediaLoader(getContext(), "_id DESC", "MediaMode = 3 ");
            }
        }
        // Returned for an unknown id or a loaderType other than 0 or 1.
        return null;
    }

    @Override
    protected com.afollestad.materialcab.MaterialCab.Callback getActionModeCallback() {
        // The selected items are captured and filtered once, when the callback is built. The tag
        // action below writes to that same list.
        Context context = getContext();
        ContentControls callback = getCallback();
        boolean encrypted = loaderType == 1;
        List<MediaItem> selectedItems = adapter.getSelectedItems();
        AppUtils.filterMedia(selectedItems);

        return MediaActions.createMediaCabCallback(
                context,
                callback,
                encrypted,
                selectedItems, (b, i) -> {
                    // Each action checks attachment because it runs later, from the action-mode
                    // menu.
                    if (getMainActivity() == null) {
                        return;
                    }
                    // The lambda's first argument is stored through AppFlags.setMove before the
                    // album picker opens.
                    AppFlags.setMove(b);
                    AlbumPickerFragment.newInstance().show(getMainActivity()
                            .getSupportFragmentManager(), "media_copy_move");
                },
                () -> {
                    if (getMainActivity() == null) {
                        return;
                    }
                    TagPickerFragment.newInstance(getCallback(), (tag,
                                                                  removeTag) -> {
                        // The helper is closed in finally, so it is released even if a write
                        // throws. num records the last branch taken; only 1 selects the "Tag
                        // removed" toast.
                        final MediaDbHelper dbHelper = new MediaDbHelper(getContext());
                        int num = -1;
                        try {
                            for (final MediaItem item : selectedItems) {
                                if (removeTag) {
                                    dbHelper.deleteItem(item.getGuid(),
                                            2, "Path");
                                    num = 1;
                                } else {
                                    item.setHeight(2);
                                    item.setSubtitle(tag);
                                    dbHelper.insertItem(item);
                                    num = 2;
                                }
                            }
                        } finally {
                            dbHelper.close();
                        }
                        if (num == 1) {
                            AppUtils.showToast(getContext(), 0,
                                    "Tag removed");
                        } else {
                            AppUtils.showToast(getContext(), 0,
                                    "Tag added");
                        }
                        // The list is refreshed, then action mode is ended and the selection is
                        // cleared, only after all database writes.
                        getCallback().refresh();
                        getCallback().clear();
                    }).show(getMainActivity().getSupportFragmentManager(), "Tag");
                });
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the fields keep their defaults: loader type 0, no filter, not home
        // and not hidden.
        final Bundle args = getArguments();
        if (args != null) {
            albumPath = args.getString("album_path");
            albumName = args.getString("album_name");
            dataView = args.getInt("data_view");
            mTag = args.getString("tag_tag");
            loaderType = args.getInt("photos_loader");
            filterEnabled = args.getBoolean("photos_filter");
            homeMode = args.getBoolean("photos_home");
            hiddenFlag = args.getBoolean("isHidden");
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Each grid option persists its size to the moment or album key, chosen by homeMode, and
        // applies it at once through setGridSpan without reloading. Unknown ids still return true,
        // which consumes the event.
        switch (item.getItemId()) {
            case R.id.sorting:
                if (getActivity() != null) {
                    // The sort menu is anchored to the activity view whose id matches the menu
                    // item.
                    MediaMenuHelper.showGroupMenu(getContext(), getActivity().findViewById(item.getItemId()),
                            new MediaSortListener(this), homeMode);
                }
                return true;

            case R.id.photos_slideshow:
                // Passes items through AppUtils.filterMedia and opens the viewer at position 0;
                // with no items loaded, nothing opens.
                if (getActivity() != null && items.size() > 0) {
                    AppUtils.filterMedia(items);
                    AppUtils.openMediaViewer(getActivity(), 0, items, true);
                }
                return true;

            case R.id.grid_auto:
                item.setChecked(true);
                if (homeMode) {
                    SettingsStore.setMomentGridSize(autoSpanCount);
                } else {
                    SettingsStore.setAlbumGridSize(autoSpanCount);
                }
                setGridSpan(autoSpanCount);
                return true;

            case R.id.grid_2x2:
                item.setChecked(true);
                if (homeMode) {
                    SettingsStore.setMomentGridSize(2);
                } else {
                    SettingsStore.setAlbumGridSize(2);
                }
                setGridSpan(2);
                return true;

            case R.id.grid_3x3:
                item.setChecked(true);
                if (homeMode) {
                    SettingsStore.setMomentGridSize(3);
                } else {
                    SettingsStore.setAlbumGridSize(3);
                }
                setGridSpan(3);
                return true;

            case R.id.grid_4x4:
                item.setChecked(true);
                if (homeMode) {
                    SettingsStore.setMomentGridSize(4);
                } else {
                    SettingsStore.setAlbumGridSize(4);
                }
                setGridSpan(4);
                return true;

            case R.id.grid_5x5:
                item.setChecked(true);
                if (homeMode) {
                    SettingsStore.setMomentGridSize(5);
                } else {
                    SettingsStore.setAlbumGridSize(5);
                }
                setGridSpan(5);
                return true;

            case R.id.grid_6x6:
                item.setChecked(true);
                if (homeMode) {
                    SettingsStore.setMomentGridSize(6);
                } else {
                    SettingsStore.setAlbumGridSize(6);
                }
                setGridSpan(6);
                return true;

            case R.id.grid_7x7:
                item.setChecked(true);
                if (homeMode) {
                    SettingsStore.setMomentGridSize(7);
                } else {
                    SettingsStore.setAlbumGridSize(7);
                }
                setGridSpan(7);
                return true;

            case R.id.grid_8x8:
                item.setChecked(true);
                if (homeMode) {
                    SettingsStore.setMomentGridSize(8);
                } else {
                    SettingsStore.setAlbumGridSize(8);
                }
                setGridSpan(8);
                return true;

            case R.id.photo_time_view:
                // The time view stores 0 and reloads without the footer; the grid view stores 2
                // and reloads with it.
                SettingsStore.setPhotosView(0);
                item.setChecked(true);
                reloadPhotos(false, 0);
                return true;

            case R.id.photo_grid_view:
                SettingsStore.setPhotosView(2);
                item.setChecked(true);
                reloadPhotos(true, 2);
                return true;
            default:
                break;
        }
        return true;
    }

    /*
     Called when the options menu is first shown
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The views option appears only on album pages, and sorting is hidden in the vault.
        inflater.inflate(R.menu.common_menu, menu);
        menu.findItem(R.id.show_hidden).setVisible(false);
        menu.findItem(R.id.footer_color).setVisible(false);
        menu.findItem(R.id.photos_views).setVisible(albumPath != null);
        menu.findItem(R.id.sorting).setVisible(loaderType != 1);
        menu.findItem(R.id.album_search).setVisible(false);
        // The auto check comes first, so a stored size that equals autoSpanCount, for example 3,
        // checks auto rather than 3x3. A size outside 2 to 8 that is not auto leaves no option
        // checked.
        final int gridSize = homeMode ? SettingsStore.getMomentGridSize()
                : SettingsStore.getAlbumGridSize();
        if (gridSize == autoSpanCount) {
            menu.findItem(R.id.grid_auto).setChecked(true);
        } else if (gridSize == 2) {
            menu.findItem(R.id.grid_2x2).setChecked(true);
        } else if (gridSize == 3) {
            menu.findItem(R.id.grid_3x3).setChecked(true);
        } else if (gridSize == 4) {
            menu.findItem(R.id.grid_4x4).setChecked(true);
        } else if (gridSize == 5) {
            menu.findItem(R.id.grid_5x5).setChecked(true);
        } else if (gridSize == 6) {
            menu.findItem(R.id.grid_6x6).setChecked(true);
        } else if (gridSize == 7) {
            menu.findItem(R.id.grid_7x7).setChecked(true);
        } else if (gridSize == 8) {
            menu.findItem(R.id.grid_8x8).setChecked(true);
        }
        // Other stored view values leave both view options unchecked.
        int photosView = SettingsStore.getPhotosView();
        if (photosView == 2) {
            menu.findItem(R.id.photo_grid_view).setChecked(true);
        } else if (photosView == 0) {
            menu.findItem(R.id.photo_time_view).setChecked(true);
        }
    }

    @Override
    public boolean onBackPressed() {
        // In selection mode, a back press clears the selection, ends action mode and empties the
        // saved selection, then consumes the event. Otherwise it returns false so the activity
        // handles it.
        if (adapter.isSelectionMode()) {
            adapter.clearSelection();
            finishActionMode();
            clearSelectedMedia();
            return true;
        }
        return false;
    }

    @Override
    protected void onCleared() {

    }

    @Override
    public void onStop() {
        super.onStop();
        final Bundle args = getArguments();
        if (args != null && isRemoving()) {
            // A page removed for good drops its arguments; a page only stopped keeps them for its
            // saved state.
            args.clear();
        }
        // When a tag page stops, the photos view held in temporary views is restored and the
        // temporary slot is reset to -1.
        if (mTag != null) {
            SettingsStore.setPhotosView(SettingsStore.getTempViews());
            SettingsStore.setTempViews(-1);
            lastPhotosView = -1;
        }
        // The loader is destroyed here, so the next resume builds a fresh one through
        // refreshContent. While action mode is active the next resume does not reload, so the
        // loader, its rows and the saved selection are kept for it.
        if (!isActionModeActive()) {
            clearSelectedMedia();
            getLoaderManager().destroyLoader(2);
        }
        // The header click flag and the media item cache are reset each time the page stops.
        SettingsStore.setHeaderClick(false);
        MediaItemCache.clear();
    }

    @Override
    protected void refreshContent(final boolean deep) {
        // The deep flag is ignored; every refresh ends action mode and restarts the loader.
        finishActionMode();
        restartLoader();
    }

    @Override
    public void onLoadFinished(final Loader<List<MediaItem>> loader, final List<MediaItem> data) {
        // A null result leaves the current list, views and refresh spinner unchanged.
        if (data == null) {
            return;
        }
        refreshLayout.setRefreshing(false);
        if (items.size() > 0) {
            items.clear();
        }
        items.addAll(data);
        // The empty message and the content container are toggled against each other by the row
        // count. The text is updated even when the message is hidden.
        emptyMessage.setVisibility(items.size() == 0 ? View.VISIBLE : View.GONE);
        container.setVisibility(items.size() == 0 ? View.GONE : View.VISIBLE);
        updateEmptyText();
        loadingView.setVisibility(View.GONE);
        adapter.setItems(items);
    }

    @Override
    public void onLoaderReset(final Loader<List<MediaItem>> loader) {
        // Only the local list is cleared here; the adapter is not notified.
        loader.reset();
        if (items.size() > 0) {
            items.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The saved selection is cleared before it is refilled, so pausing twice does not
        // duplicate items. onResumeData restores the selection from it.
        if (adapter != null && isActionModeActive()) {
            clearSelectedMedia();
            getSelectedMedia().addAll(adapter.getSelectedItems());
        }
    }

    @Override
    protected void onResumeData() {
        // During action mode, the saved selection is reapplied and then emptied, and the data is
        // not reloaded. Otherwise resuming triggers a full refresh.
        if (isActionModeActive()) {
            if (getSelectedMedia().size() > 0 && adapter != null) {
                adapter.selectAll(getSelectedMedia());
                clearSelectedMedia();
            }
        } else {
            refreshContent(false);
        }
    }

    /*
      Called when a swipe gesture triggers a refresh.
     */
    @Override
    public void onRefresh() {
        // The spinner is shown even for a programmatic call; onLoadFinished turns it off when new
        // data arrives.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        finishActionMode();
        restartLoader();
    }

    @Override
    protected void reloadData() {
        // Clears the selection and redraws the current rows without asking the loader for new
        // data.
        adapter.clearSelection();
        adapter.notifyDataSetChanged();
    }
}
