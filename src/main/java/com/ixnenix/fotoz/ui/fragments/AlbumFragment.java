/*
 * Shows the device's albums in a RecyclerView whose layout style (0 to 3) and grid size come from
 * SettingsStore and can be changed from the options menu. initData builds the adapter, layout
 * manager, decoration and fast scroller and starts AlbumLoader. onLoadFinished copies each result
 * into albums and the adapter, and every refresh path restarts the loader. AlbumItemListener
 * handles row clicks and writes selectedAlbum, coverImage, pendingAction and applyToSelection back
 * into this fragment. Opening an album that needs the lock screen, and locking or unlocking
 * albums, first starts LockActivity; onActivityResult performs the pending step only after the
 * lock screen reports success.
 */
package com.ixnenix.fotoz.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.appthemeengine.Config;
import com.pluscubed.recyclerfastscroll.RecyclerFastScroller;
import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.base.BaseFragment;
import com.ixnenix.fotoz.callbacks.AlbumLockListener;
import com.ixnenix.fotoz.callbacks.RefreshPendingListener;
import com.ixnenix.fotoz.callbacks.ItemClickListener;
import com.ixnenix.fotoz.callbacks.CopyMoveRequestListener;
import com.ixnenix.fotoz.callbacks.SearchListener;
import com.ixnenix.fotoz.callbacks.BackPressHandler;
import com.ixnenix.fotoz.loaders.AlbumLoader;
import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.state.AppFlags;
import com.ixnenix.fotoz.state.MediaItemCache;
import com.ixnenix.fotoz.ui.activities.LockActivity;
import com.ixnenix.fotoz.ui.adapters.CommonAdapter;
import com.ixnenix.fotoz.ui.fragments.dialogs.AlbumPickerFragment;
import com.ixnenix.fotoz.util.AppUtils;
import com.ixnenix.fotoz.util.DividerDecoration;
import com.ixnenix.fotoz.util.GridSpacingDecoration;
import com.ixnenix.fotoz.util.MediaActions;
import com.ixnenix.fotoz.util.MediaMenuHelper;
import com.ixnenix.fotoz.util.SettingsStore;

import java.util.ArrayList;
import java.util.List;

public class AlbumFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<MediaItem>>,
        SearchListener, SwipeRefreshLayout.OnRefreshListener, AlbumLockListener,
        BackPressHandler, CopyMoveRequestListener, RefreshPendingListener {

    /**
     * refreshLayout, loadingView, emptyMessage and container make up the screen's states;
     * initData, showLoading and onLoadFinished decide which of the last three is visible.
     */
    SwipeRefreshLayout refreshLayout;
    RecyclerView rvAlbum;
    RecyclerFastScroller fastScroller;
    ProgressBar loadingProgress;
    TextView emptyMessage;
    LinearLayout loadingView;
    FrameLayout container;
    AppBarLayout appBarLayout;

    /**
     * Created in initData; most methods below use it without a null check, so they rely on
     * initData having completed.
     */
    CommonAdapter adapter;
    /**
     * Album most recently clicked outside selection mode; lock, unlock and open act on it when
     * applyToSelection is false.
     */
    MediaItem selectedAlbum;
    /**
     * Cover view of the clicked row; if it has a transition name, opening the album uses a
     * shared-element transition.
     */
    ImageView coverImage;

    //Loader ids
    private int albumLoaderId = 9;

    /**
     * Full, unfiltered result of the last load. The same list object is cleared and refilled on
     * each load and handed to the adapter, and filterAlbums searches it.
     */
    private List<MediaItem> albums = new ArrayList<>();
    /**
     * Kept so reloadLayout can remove the current decoration before adding a new one; otherwise
     * decorations would pile up on each style change.
     */
    private RecyclerView.ItemDecoration itemDecoration;
    private GridLayoutManager layoutManager;
    /**
     * Column count: 1 for the list styles, the stored grid size for the grid styles.
     */
    private int spanCount;
    /**
     * Mirrors the stored album view: 1 and 3 are list styles, and every other value is treated as
     * a grid by the setup methods.
     */
    private int layoutType;
    // what to do after the lock screen: 0 opens the album, 1 locks, 2 unlocks
    int pendingAction = -1;
    /**
     * True when lock or unlock should act on the adapter's selected items, false when it should
     * act on selectedAlbum alone.
     */
    boolean applyToSelection = false;
    /**
     * Read only when onCreateLoader builds a new AlbumLoader, so a change takes effect on the next
     * restartLoader.
     */
    private boolean showHidden = false;

    private ItemClickListener itemListener = new AlbumItemListener(this);

    /**
     * Case-insensitive substring match on display names using the default locale; for example,
     * query "cam" matches "Camera" and "Webcam". A null query throws at toLowerCase.
     */
    private List<MediaItem> filterAlbums(@NonNull List<MediaItem> albumList, String query) {
        final String lowerCaseQuery = query.toLowerCase();
        final List<MediaItem> filteredAlbum = new ArrayList<>();
        for (MediaItem album : albumList) {
            if (album.getDisplayName().toLowerCase().contains(lowerCaseQuery)) {
                filteredAlbum.add(album);
            }
        }
        return filteredAlbum;
    }

    /**
     * Changes the live column count only when both the stored view and layoutType are grid styles
     * (0 or 2). In a list style the chosen size is only saved by the caller; for example, picking
     * 4x4 while in a list keeps 1 column, and the next switch to a grid style picks up 4 through
     * setupLayoutManager.
     */
    private void applyGridSpan(int count) {
        if (SettingsStore.getAlbumView() == 0 || SettingsStore.getAlbumView() == 2) {
            if ((layoutType == 0) || (layoutType == 2)) {
                if (layoutManager != null) {
                    // Animates the move to the new column count instead of jumping.
                    layoutManager.requestSimpleAnimationsInNextLayout();
                    layoutManager.setSpanCount(count);
                }
            }
        }
    }

    /**
     * Rebuilds the list after a view-style change: it detaches the adapter and layout manager,
     * removes the old decoration, then creates a layout manager and decoration for the current
     * layoutType and restarts the loader. setupLayoutManager derives the final span count from
     * layoutType and SettingsStore, so callers must update layoutType before calling.
     */
    private void reloadLayout(int count) {
        rvAlbum.setLayoutManager(null);
        rvAlbum.setAdapter(null);
        rvAlbum.setAdapter(adapter);
        // Removing the old decoration before setupItemDecoration adds the new one keeps exactly
        // one decoration attached.
        rvAlbum.removeItemDecoration(itemDecoration);
        layoutManager.requestLayout();
        spanCount = count;
        layoutManager.setSpanCount(count);
        setupLayoutManager();
        setupItemDecoration();
        reloadAlbums();
    }

    public static AlbumFragment newInstance() {
        return new AlbumFragment();
    }

    /**
     * Sets only the text; onLoadFinished decides whether the message is visible.
     */
    private void showNoAlbumsMessage(){
        emptyMessage.setText(R.string.no_albums_found);
    }

    /**
     * Switches to the loading state and restarts the loader; onLoadFinished switches back to
     * content or the empty message.
     */
    final void showLoading(){
        loadingView.setVisibility(View.VISIBLE);
        emptyMessage.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
        reloadAlbums();
    }

    /**
     * List styles 1 and 3 get row dividers; every other style gets grid spacing of
     * grid_layout_margin pixels.
     */
    private void setupItemDecoration() {
        if (layoutType == 1 || layoutType == 3) {
            itemDecoration = new DividerDecoration(getContext());
        } else {
            int spacing = getResources().getDimensionPixelSize(R.dimen.grid_layout_margin);
            itemDecoration = new GridSpacingDecoration(spacing);
        }
        rvAlbum.addItemDecoration(itemDecoration);
    }

    /**
     * For example, three selected albums give "3 selected".
     */
    final String getSelectionLabel() {
        return adapter.getSelectionCount() + " selected";
    }

    /**
     * Request code 28337 is matched in onActivityResult; callers set pendingAction (and
     * applyToSelection where it applies) before calling this.
     */
    final void startLockActivity(){
        startActivityForResult(new Intent(getContext(), LockActivity.class), 28337);
    }

    /**
     * Creates a new GridLayoutManager on every call: one column for list styles, or the stored
     * grid size, for example 4, for grids.
     */
    private void setupLayoutManager(){
        if (layoutType == 1 || layoutType == 3) {
            spanCount = 1;
        } else {
            spanCount = SettingsStore.getGridSize();
        }

        layoutManager = new GridLayoutManager(getContext(), spanCount);
        layoutManager.setSmoothScrollbarEnabled(true);
        rvAlbum.setLayoutManager(layoutManager);
    }

    /**
     * restartLoader drops any load in progress and builds a new AlbumLoader through
     * onCreateLoader, so the current showHidden is used; results arrive in onLoadFinished.
     */
    final void reloadAlbums() {
        getLoaderManager().restartLoader(albumLoaderId, null, this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.common_rv;
    }

    @Override
    protected void initViews(View view) {

    }

    /**
     * Returns before any setup when either activity is missing. Otherwise it reads the stored
     * style and the hidden-albums setting first, because the adapter, layout manager and
     * decoration built afterwards depend on them.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

        if (getMainActivity() == null || getActivity() == null) {
            return;
        }

        albums = new ArrayList<>();
        layoutType = SettingsStore.getAlbumView();
        showHidden = SettingsStore.getToggleHiddens();
        AppFlags.setLoading(false);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(Config.accentColor(getContext(), AppUtils.applyTheme(getContext())));
        appBarLayout.setVisibility(View.GONE);
        adapter = new CommonAdapter(getContext(), false,0, layoutType);
        adapter.setListener(itemListener);
        rvAlbum.setAdapter(adapter);
        rvAlbum.setHasFixedSize(true);

        setupLayoutManager();

        setupItemDecoration();

        // Starts in the loading state; onLoadFinished replaces it once albums arrive.
        refreshLayout.setRefreshing(false);
        loadingView.setVisibility(View.VISIBLE);
        emptyMessage.setVisibility(View.GONE);
        container.setVisibility(View.GONE);

        rvAlbum.setAdapter(adapter);
        // initLoader reuses an existing loader with this id if there is one, and otherwise creates
        // one through onCreateLoader.
        getLoaderManager().initLoader(albumLoaderId, null, this);

        loadingProgress.setProgressTintList(ColorStateList.valueOf(Config.accentColor(getContext(),
                AppUtils.applyTheme(getContext()))));
        // The fast scroller is attached to both the RecyclerView and the adapter so its handle
        // follows the list's scroll position.
        fastScroller.attachRecyclerView(rvAlbum);
        fastScroller.setBarColor(ContextCompat.getColor(getContext(), R.color.scroller_color));
        fastScroller.setHandleNormalColor(Config.accentColor(getContext(), AppUtils.applyTheme(getContext())));
        fastScroller.attachAdapter(this.adapter);
        fastScroller.setHandlePressedColor(ContextCompat.getColor(getContext(), R.color.scroller_color));

    }

    @Override
    public Loader<List<MediaItem>> onCreateLoader(int id, Bundle args) {
        // Only the album loader id is recognised; any other id yields null.
        if (id == albumLoaderId) {
            return new AlbumLoader(getContext(), showHidden, false);
        }

        return null;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<List<MediaItem>> loader, List<MediaItem> data) {
        // A null result returns at once and leaves every view as it was, including a running
        // refresh indicator.
        if (data == null){
            return;
        }
        refreshLayout.setRefreshing(false);
        if (albums.size() > 0){
            albums.clear();
        }
        // An empty result hides the content and shows the message; for example, 0 albums shows "no
        // albums", while 5 albums shows the grid.
        container.setVisibility(data.size() == 0 ? View.GONE : View.VISIBLE);
        emptyMessage.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(View.GONE);
        // The text is set on every load but is visible only when the empty branch above made it
        // so.
        showNoAlbumsMessage();
        albums.addAll(data);
        // The adapter receives the fragment's own list object, which is refilled in place on each
        // load.
        adapter.setItems(albums);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<List<MediaItem>> loader) {
        // Clears the cached list but does not update the adapter.
        loader.reset();
        if (albums.size() > 0){
            albums.clear();
        }
    }

    @Override
    public void onQueryChanged(String query) {
        // Always filters the full albums list, so widening a query brings back albums dropped by
        // an earlier, narrower one.
        final List<MediaItem> mediaList = filterAlbums(albums, query);
        // A query that matches no album leaves the adapter's current items in place.
        if (mediaList != null && mediaList.size() > 0){
                adapter.setFilteredItems(mediaList);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.common_menu, menu);
        // Checkable states are restored from settings each time the menu is built.
        menu.findItem(R.id.show_hidden).setChecked(SettingsStore.getToggleHiddens());
        menu.findItem(R.id.footer_color).setChecked(SettingsStore.getAlbumFooterColor());
        // Photo-only entries are hidden; the search and view-style entries are shown.
        menu.findItem(R.id.photos_views).setVisible(false);
        menu.findItem(R.id.photos_slideshow).setVisible(false);
        menu.findItem(R.id.album_search).setVisible(true);
        menu.findItem(R.id.album_views).setVisible(true);
        int columnCount = AppUtils.getColumnCount(getContext());
        int gridSize = SettingsStore.getGridSize();

        MenuItem gridItem;
        // The auto entry wins when the stored size equals the computed column count; for example,
        // if auto gives 3 and the stored size is 3, grid_auto is checked rather than grid_3x3. Any
        // other size outside 2 to 7 checks 8x8.
        if (gridSize == columnCount) {
            gridItem = menu.findItem(R.id.grid_auto);
        } else if (SettingsStore.getGridSize() == 2) {
            gridItem = menu.findItem(R.id.grid_2x2);
        } else if (SettingsStore.getGridSize() == 3) {
            gridItem = menu.findItem(R.id.grid_3x3);
        } else if (SettingsStore.getGridSize() == 4) {
            gridItem = menu.findItem(R.id.grid_4x4);
        } else if (SettingsStore.getGridSize() == 5) {
            gridItem = menu.findItem(R.id.grid_5x5);
        } else if (SettingsStore.getGridSize() == 6) {
            gridItem = menu.findItem(R.id.grid_6x6);
        } else if (SettingsStore.getGridSize() == 7) {
            gridItem = menu.findItem(R.id.grid_7x7);
        } else {
            gridItem = menu.findItem(R.id.grid_8x8);
        }
        gridItem.setChecked(true);

        int activeId;
        if (SettingsStore.getAlbumView() == 1) {
            activeId = R.id.album_list;
        } else if (SettingsStore.getAlbumView() == 3) {
            activeId = R.id.album_list2;
        } else if (SettingsStore.getAlbumView() == 0) {
            activeId = R.id.album_grid;
        } else if (SettingsStore.getAlbumView() == 2) {
            activeId = R.id.album_grid2;
        } else {
            // An unrecognised stored view leaves no view-style entry checked.
            return;
        }
        menu.findItem(activeId)
                .setChecked(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The four view-style cases break out to the shared setChecked at the end; every other
        // case returns directly. Unknown ids also return true, so this fragment consumes every
        // menu item it is given.
        switch (item.getItemId()) {

            case R.id.album_search: {
                if (getMainActivity() != null) {
                    getMainActivity().setSearchVisible(true);
                    // Makes this fragment the search data source, so typed queries reach
                    // onQueryChanged.
                    getMainActivity().setDataSource(this);
                }
                return true;
            }

            case R.id.album_grid: {
                // Each style case stores the style, tells the adapter, and updates layoutType
                // before reloadLayout, which reads layoutType to build the new layout.
                SettingsStore.setAlbumView(0);
                adapter.setViewStyle(0);
                layoutType = 0;
                reloadLayout(SettingsStore.getGridSize());
                break;
            }
            case R.id.album_grid2: {
                SettingsStore.setAlbumView(2);
                adapter.setViewStyle(2);
                layoutType = 2;
                reloadLayout(SettingsStore.getGridSize());
                break;
            }
            case R.id.album_list: {
                SettingsStore.setAlbumView(1);
                adapter.setViewStyle(1);
                layoutType = 1;
                // List styles always use a single column.
                reloadLayout(1);
            }
            break;

            case R.id.album_list2: {
                SettingsStore.setAlbumView(3);
                adapter.setViewStyle(3);
                layoutType = 3;
                reloadLayout(1);
            }
            break;

            case R.id.footer_color: {
                // Checkable menu items do not toggle themselves, so the state is flipped here and
                // then stored; the reload rebinds rows with the new setting.
                item.setChecked(!item.isChecked());
                if (item.isChecked()){
                    SettingsStore.setAlbumFooterColor(true);
                }else {
                    SettingsStore.setAlbumFooterColor(false);
                }
                reloadAlbums();

                return true;
            }

            case R.id.show_hidden: {
                item.setChecked(!item.isChecked());
                if (item.isChecked()){
                    SettingsStore.setToggleHiddens(true);
                    showHidden = true;
                }else {
                    SettingsStore.setToggleHiddens(false);
                    showHidden = false;
                }
                if (adapter != null) {
                    // Empties the list before reloading so albums from the previous setting are
                    // not shown; onRefresh then builds a loader that reads the new showHidden.
                    adapter.clearItems();
                }
                onRefresh();
                return true;
            }

            case R.id.grid_auto: {
                // Auto uses the column count from AppUtils, which is stored like any fixed size.
                int columns = AppUtils.getColumnCount(getContext());
                SettingsStore.setGridSize(columns);
                item.setChecked(true);
                applyGridSpan(columns);
                return true;
            }

            case R.id.grid_2x2: {
                item.setChecked(true);
                SettingsStore.setGridSize(2);
                applyGridSpan(2);
                return true;
            }

            case R.id.grid_3x3: {
                item.setChecked(true);
                SettingsStore.setGridSize(3);
                applyGridSpan(3);
                return true;
            }

            case R.id.grid_4x4: {
                item.setChecked(true);
                SettingsStore.setGridSize(4);
                applyGridSpan(4);
                return true;
            }

            case R.id.grid_5x5: {
                item.setChecked(true);
                SettingsStore.setGridSize(5);
                applyGridSpan(5);
                return true;
            }

            case R.id.grid_6x6: {
                item.setChecked(true);
                SettingsStore.setGridSize(6);
                applyGridSpan(6);
                return true;
            }

            case R.id.grid_7x7: {
                item.setChecked(true);
                SettingsStore.setGridSize(7);
                applyGridSpan(7);
                return true;
            }

            case R.id.grid_8x8: {
                item.setChecked(true);
                SettingsStore.setGridSize(8);
                applyGridSpan(8);
                return true;
            }

            case R.id.sorting: {
                if (getActivity() != null) {
                    // The sort menu is anchored to the view in the activity that carries this menu
                    // item's id.
                    MediaMenuHelper.showSortMenu(getContext(), getActivity().findViewById(item.getItemId()), new AlbumSortListener(this),
                            false);
                }
                return true;
            }

            default:
                return true;
        }
        // Reached only by the four view-style cases.
        item.setChecked(true);
        return true;
    }


    @Override
    public void onRefreshPending(boolean pending) {
        // Only true switches to loading; false is ignored.
        if (pending){
            showLoading();
        }
    }

    @Override
    public void onCopyMoveRequested(boolean move, int mode) {
        if (getMainActivity() != null) {
            // The move-or-copy choice is stored in AppFlags before the picker opens; without a
            // main activity nothing happens.
            AppFlags.setMove(move);
            AlbumPickerFragment.newInstance().show(getMainActivity().getSupportFragmentManager(),
                    "album_copy_move");
        }
    }

    @Override
    public void onUnlockAlbums(boolean useDefault) {
        // Unlock is pending action 2, lock is 1. Both take effect only after a successful
        // lock-screen result.
        pendingAction = 2;
        // useDefault decides whether the result handler acts on the adapter's selection (true) or
        // on selectedAlbum (false).
        applyToSelection = useDefault;
        startLockActivity();
    }

    @Override
    public void onLockAlbums(boolean useDefault) {
        pendingAction = 1;
        applyToSelection = useDefault;
        startLockActivity();
    }

    @Override
    public boolean onBackPressed() {
        // In selection mode the press is consumed: selection, action mode and the saved selection
        // list are all cleared. Otherwise it returns false so the press is handled elsewhere.
        if (adapter.isSelectionMode()) {
            adapter.clearSelection();
            finishActionMode();
            clearSelectedMedia();
            return true;
        }
        return false;
    }

    @Override
    public void onRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        finishActionMode();
        reloadAlbums();
    }

    @Override
    protected void refreshContent(boolean reload) {
        finishActionMode();
        reloadAlbums();
    }

    @Override
    protected void reloadData() {
        adapter.clearSelection();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResumeData() {
        // Without action mode the list reloads. With action mode, the selection saved in onPause
        // is reapplied, then the saved list is cleared so it is not applied twice.
        if (!isActionModeActive()) {
            refreshContent(false);
        } else {
            if (getSelectedMedia().size() > 0 && adapter != null) {
                adapter.selectAll(getSelectedMedia());
                clearSelectedMedia();
            }
        }
    }

    @Override
    protected com.afollestad.materialcab.MaterialCab.Callback getActionModeCallback() {
        // The callback receives the adapter's selection as it stands when this is called.
        return MediaActions.createAlbumCabCallback(getMainActivity(), adapter.getSelectedItems(), getCallback(), this, this, false, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the selection into the base class's list, clearing it first so repeated pauses do
        // not add duplicates; onResumeData restores it.
        if (adapter != null && isActionModeActive()) {
            clearSelectedMedia();
            getSelectedMedia().addAll(adapter.getSelectedItems());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.clear();
        }
        // Destroying the loader means the next initLoader starts a fresh load instead of reusing
        // this one.
        getLoaderManager().destroyLoader(albumLoaderId);
        clearSelectedMedia();
        MediaItemCache.clear();
    }

    @Override
    protected void onCleared() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request 28337 with RESULT_OK and the unlock_success extra set to true;
        // pendingAction then chooses between opening (0), locking (1) and unlocking (2).
        if (requestCode == 28337 && resultCode == Activity.RESULT_OK) {
            if (data.getBooleanExtra("unlock_success", false)) {
                switch (pendingAction) {
                    case 0: {
                        if (getMainActivity() != null) {
                            // Album path and name come from SettingsStore, which AlbumItemListener
                            // updates through setAlbumNames just before starting the lock screen;
                            // a cover with a transition name gets a shared-element transition, and
                            // otherwise the fragment is replaced on the back stack.
                            if (coverImage != null && ViewCompat.getTransitionName(coverImage) != null) {
                                List<Pair<View, String>> pairs = new ArrayList<>();
                                pairs.add(new Pair<View, String>(coverImage, ViewCompat.getTransitionName(coverImage)));
                                getMainActivity().transitionFragments(getMainActivity(), getMainActivity().getContainerId(), this,
                                        MediaFragment.newInstance(false, SettingsStore.getAlbumPath(), SettingsStore.getAlbumName(),
                                                SettingsStore.getPhotosView(), null, 0, true, selectedAlbum.isHidden()), pairs);
                            }else {
                                getMainActivity().replaceFragmentWithBackStack(getMainActivity().getContainerId(),
                                        MediaFragment.newInstance(false, SettingsStore.getAlbumPath(), SettingsStore.getAlbumName(),
                                                SettingsStore.getPhotosView(), null, 0, true, selectedAlbum.isHidden()));
                            }
                        }
                        break;
                    }
                    case 1: {
                        if (applyToSelection) {
                            List<MediaItem> mediaItems = adapter.getSelectedItems();
                            AppUtils.filterMedia(mediaItems);
                            boolean changed = false;
                            for (MediaItem item : mediaItems) {
                                // The toggle call is written before changed so it runs for every
                                // item; written the other way round, the || would stop toggling
                                // once one album had changed.
                                changed = MediaActions.toggleAlbumEntry(getContext(), item, true) || changed;
                            }
                            if (changed) {
                                getCallback().refresh();
                                AppUtils.showToast(getContext(), 0, "Album locked");
                            } else {
                                AppUtils.showToast(getContext(), 2, "Album already locked");
                            }
                        } else {
                            // With no clicked album there is nothing to lock, and the method
                            // returns without any message.
                            if (selectedAlbum == null) {
                                return;
                            }
                            boolean changed = MediaActions.toggleAlbumEntry(getContext(), selectedAlbum, true);

                            if (changed) {
                                AppUtils.showToast(getContext(), 0, "Album locked");
                                getCallback().refresh();
                            } else {
                                AppUtils.showToast(getContext(), 2, "Album already locked");
                            }
                        }
                        break;
                    }
                    case 2: {
                        // Unlike locking, the refresh at the end of this case is shared by both
                        // branches and is skipped through the early returns when nothing changed.
                        if (applyToSelection) {
                            List<MediaItem> mediaItems = adapter.getSelectedItems();
                            AppUtils.filterMedia(mediaItems);
                            boolean changed = false;
                            for (MediaItem item : mediaItems) {
                                changed = MediaActions.toggleAlbumEntry(getContext(), item, false) || changed;
                            }
                            if (changed) {
                                AppUtils.showToast(getContext(), 0, "Album unlocked");
                            } else {
                                AppUtils.showToast(getContext(), 2, "Album unlocked found");
                                return;
                            }
                        } else {
                            if (selectedAlbum == null) {
                                return;
                            }
                            boolean changed = MediaActions.toggleAlbumEntry(getContext(), selectedAlbum, false);

                            if (changed) {
                                AppUtils.showToast(getContext(), 0, "Album unlocked");
                            } else {
                                AppUtils.showToast(getContext(), 2, "Album unlocked found");
                                return;
                            }
                        }
                        getCallback().refresh();
                        break;
                    }
                }
            }
        }
    }

}
