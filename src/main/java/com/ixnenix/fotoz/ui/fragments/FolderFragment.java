/*
 * Shows a browsable folder listing that starts at external storage, with search, sorting, a
 * hidden-folder toggle, multi-select and a sliding bar for copy or move. The current folder lives
 * in SettingsStore's last folder path: navigation code stores a new path there and restarts the
 * loader, onCreateLoader builds the loader from that path, and onLoadFinished copies the result
 * into items and the adapter. initData configures the bound view fields and starts the loader, so
 * it must run after those fields are set. Copy/move state is shared through AppFlags,
 * MediaItemCache and SettingsStore's multi-select switch, which onCopyMoveRequested sets and
 * cancelFileOps resets.
 */
package com.ixnenix.fotoz.ui.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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
import com.afollestad.appthemeengine.util.ATEUtil;
import com.pluscubed.recyclerfastscroll.RecyclerFastScroller;
import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.base.BaseFragment;
import com.ixnenix.fotoz.callbacks.ItemClickListener;
import com.ixnenix.fotoz.callbacks.CopyMoveRequestListener;
import com.ixnenix.fotoz.callbacks.SearchListener;
import com.ixnenix.fotoz.callbacks.BackPressHandler;
import com.ixnenix.fotoz.loaders.FileBrowserLoader;
import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.state.AppFlags;
import com.ixnenix.fotoz.state.MediaItemCache;
import com.ixnenix.fotoz.misc.widgets.SmoothLinearLayoutManager;
import com.ixnenix.fotoz.ui.adapters.CommonAdapter;
import com.ixnenix.fotoz.util.AppUtils;
import com.ixnenix.fotoz.util.DividerDecoration;
import com.ixnenix.fotoz.util.MediaActions;
import com.ixnenix.fotoz.util.MediaMenuHelper;
import com.ixnenix.fotoz.util.SettingsStore;
import com.ixnenix.fotoz.util.SlideAnimator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<List<MediaItem>>,
        SwipeRefreshLayout.OnRefreshListener, SearchListener, BackPressHandler, CopyMoveRequestListener {
    RecyclerView rvFolder;
    Toolbar toolbar;
    TextView emptyMessage;
    AppBarLayout appBarLayout;
    SwipeRefreshLayout refreshLayout;
    LinearLayout loadingView;
    FrameLayout container;
    LinearLayout fileOpContainer;
    ProgressBar loadingProgress;
    RecyclerFastScroller fastScroller;
    ImageView fileCopyMove;
    TextView copyMoveText;
    ImageView createFolder;
    ImageView copyMoveCancel;
    LinearLayout copyMoveOp;
    /**
     * Folder shown or entry last clicked; an item click sets it to the clicked entry's path, which
     * may be a file, so onPause stores the parent when it is not a directory.
     */
    File currentDir;
    /**
     * Index in items of the entry matching the clicked file, passed to the media viewer; it keeps
     * its previous value when no entry matches.
     */
    int matchIndex = -1;
    /**
     * Position to scroll to after the next load, -1 meaning none; onLoadFinished scrolls only when
     * this is not -1 and scrollPending is true.
     */
    int pendingScrollPos = -1;
    CommonAdapter adapter;
    /**
     * Full unfiltered listing from the last load; search filters this list and item clicks look up
     * the viewer index in it.
     */
    ArrayList<MediaItem> items = new ArrayList<>();
    /**
     * Set when search opens from the menu; the next row tap closes search and clears it.
     */
    boolean searchActive = false;
    boolean scrollPending = false;
    private SmoothLinearLayoutManager layoutManager;
    /**
     * The one loader id used for init, restart and destroy; onCreateLoader returns null for any
     * other id.
     */
    private int loaderId = 11;
    /**
     * 3 is the idle value that cancelFileOps restores. onCopyMoveRequested stores the mode it
     * receives, and onResumeData shows the file bar again only for mode 0.
     */
    private int copyMoveMode = 3;
    /**
     * When set, the next back press that is not clearing a selection resets it and returns false
     * without changing folder.
     */
    boolean skipBack = false;
    /**
     * Entry from the last tap outside selection mode; CopyMoveListener places it in the media
     * cache.
     */
    MediaItem clickedItem;
    private ItemClickListener itemListener = new FolderItemClickListener(this);
    /**
     * Handles the three file-bar views, whose listeners are attached in initData.
     */
    private View.OnClickListener clickListener = view -> {
        switch (view.getId()) {
            case R.id.folder_cancel:
                cancelFileOps();
                break;
            case R.id.folder_add:
                MediaActions.showRenameDialog(getContext(), "Add Dir",
                        "Enter dir name", null, new CreateFolderListener(this));
                break;
            case R.id.file_info:
                // The cached items are copied into a new list and handed to the file operation
                // together with the stored last folder path and the copy-or-move choice from
                // AppFlags.
                ArrayList<MediaItem> items = new ArrayList<>(MediaItemCache.takeItems());
                AppUtils.startFileOperation(getContext(), 0
                        , AppFlags.isMove(), SettingsStore.getLastFolderPath(), items, true);
                break;
        }
    };

    /**
     * The first entry is always kept. The rest are matched by case-insensitive substring: starred
     * entries on display name, others on name; for example, "Cam" matches "camera". An empty list
     * (nothing loaded yet) gives an empty result.
     */
    private List<MediaItem> filterList(@NonNull List<MediaItem> originalList, String searchQuery) {
        searchQuery = searchQuery.toLowerCase();
        List<MediaItem> filteredList = new ArrayList<>();
        if (!originalList.isEmpty())
            filteredList.add(originalList.get(0));
        // Starts at 1 because index 0 was already added without a match test.
        for (int i = 1; i < originalList.size(); i++) {
            MediaItem item = originalList.get(i);
            String text = item.isStarred() ? item.getDisplayName().toLowerCase() : item.getName().toLowerCase();
                if (text.contains(searchQuery)) {
                    filteredList.add(item);
            }
        }
        return filteredList;
    }

    private void setToolbarTitle(String title) {
        if (toolbar != null)
            toolbar.setTitle(title);
    }

    public static FolderFragment newInstance() {
        return new FolderFragment();
    }

    private void showEmptyMessage() {
        emptyMessage.setText(getString(R.string.no_media_found));
    }

    private void addDivider() {
        DividerDecoration itemDecoration = new DividerDecoration(getContext());
        rvFolder.addItemDecoration(itemDecoration);
    }

    /**
     * For example, three selected rows give "3 selected"; used as the action mode title.
     */
    final String getSelectionTitle() {
        int selected = adapter.getSelectionCount();
        return selected + " selected";
    }

    /**
     * Also hides the activity's bottom bar; cancelFileOps shows it again.
     */
    private void showFileOps() {
        SlideAnimator.animateSlideIn(fileOpContainer, new FileOpSlideInEndListener(this));
        if (getMainActivity() != null) getMainActivity().hideBottomBar();
    }

    private void setupLayoutManager() {
        layoutManager = new SmoothLinearLayoutManager(getContext(), SmoothLinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        rvFolder.setLayoutManager(layoutManager);
    }

    /**
     * Same as restartLoader; item clicks and back navigation call it after storing a new path.
     */
    final void reload(){
        restartLoader();
    }

    /**
     * restartLoader discards the current loader so onCreateLoader builds a new one from the path
     * stored now; initLoader would reuse the existing loader and its old folder.
     */
    final void restartLoader(){
        getLoaderManager().restartLoader(loaderId, null, this);
    }

    /**
     * Undoes onCopyMoveRequested: shows the bottom bar, slides the file bar out, ends action mode,
     * re-enables multi-select and returns the mode to idle.
     */
    private void cancelFileOps() {
        if (getMainActivity() != null) getMainActivity().showBottomBar();
        if (fileOpContainer != null) {
            SlideAnimator.animateSlideOut(fileOpContainer, new FileOpEndListener(this));
        }
        finishActionMode();
        SettingsStore.setDisableMulti(false);
        copyMoveMode = 3;
    }

    @Override
    protected void initData(Bundle savedState) {
        setHasOptionsMenu(true);
        // Without an activity nothing below runs, so neither views nor loader are set up.
        if (getMainActivity() == null || getActivity() == null) return;
        getMainActivity().setSupportActionBar(toolbar);
        if (getMainActivity().getSupportActionBar() != null) {
            getMainActivity().getSupportActionBar().setHomeButtonEnabled(false);
            getMainActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        // An empty or "/" stored path falls back to the storage root, and so does a stored path
        // equal to the storage's parent; for example, with storage at /storage/emulated/0 a stored
        // /storage/emulated opens /storage/emulated/0.
        if (!TextUtils.isEmpty(SettingsStore.getLastFolderPath()) && !SettingsStore.getLastFolderPath().equalsIgnoreCase("/")) {
            String path = Environment.getExternalStorageDirectory().getParentFile().getAbsolutePath();
            currentDir = new File(SettingsStore.getLastFolderPath().equalsIgnoreCase(path)
                    ? Environment.getExternalStorageDirectory().getAbsolutePath() : SettingsStore.getLastFolderPath());
        } else {
            currentDir = Environment.getExternalStorageDirectory();
        }
        // Writes the chosen folder back because onCreateLoader reads the path from SettingsStore,
        // not from currentDir.
        SettingsStore.setLastFolderPath(currentDir.getAbsolutePath());
        setToolbarTitle("Folder");
        items = new ArrayList<>();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(Config.accentColor(getContext(),
                AppUtils.applyTheme(getContext())));
        appBarLayout.setVisibility(View.VISIBLE);
        adapter = new CommonAdapter(getContext(), false, 2, false);
        adapter.setListener(itemListener);
        rvFolder.setAdapter(adapter);
        rvFolder.setHasFixedSize(true);
        setupLayoutManager();
        addDivider();
        refreshLayout.setRefreshing(false);
        // Starts in the loading state; onLoadFinished later chooses between the list and the empty
        // message.
        loadingView.setVisibility(View.VISIBLE);
        emptyMessage.setVisibility(View.GONE);
        container.setVisibility(View.GONE);
        rvFolder.setAdapter(adapter);
        // initLoader reuses a loader that already has this id and delivers its last result instead
        // of loading again.
        getLoaderManager().initLoader(loaderId, null, this);
        rvFolder.setItemAnimator(new DefaultItemAnimator());
        copyMoveOp.setOnClickListener(clickListener);
        copyMoveCancel.setOnClickListener(clickListener);
        createFolder.setOnClickListener(clickListener);
        SettingsStore.setDisableMulti(false);
        if(toolbar != null) {
            AppUtils.tintToolbar(toolbar, ATEUtil.getColorDependent(Config.primaryColor(getContext(),
                    AppUtils.applyTheme(getContext()))));
        }
        if (loadingProgress.getProgressDrawable() != null)
            DrawableCompat.setTint(loadingProgress.getProgressDrawable(), Config.accentColor(getContext(),
                    AppUtils.applyTheme(getContext())));
        fastScroller.attachRecyclerView(rvFolder);
        fastScroller.setBarColor(ContextCompat.getColor(getContext(), R.color.scroller_color));
        fastScroller.setHandleNormalColor(Config.accentColor(getContext(), AppUtils.applyTheme(getContext())));
        fastScroller.attachAdapter(adapter);
        fastScroller.setHandlePressedColor(ContextCompat.getColor(getContext(), R.color.scroller_color));
        fileOpContainer.setBackgroundColor(Config.primaryColor(getContext(),
                AppUtils.applyTheme(getContext())));
    }

    @Override
    public void onLoadFinished(@NonNull Loader<List<MediaItem>> loader, List<MediaItem> data) {
        // A null result leaves the loading or refreshing state unchanged.
        if (data == null) return;
        refreshLayout.setRefreshing(false);
        if (items.size() > 0) {
            items.clear();
        }
        // Zero entries show the empty message and hide the list; any entries do the reverse.
        container.setVisibility(data.size() == 0 ? View.GONE : View.VISIBLE);
        emptyMessage.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(View.GONE);
        showEmptyMessage();
        // items is refilled after clearing, so it holds only the new listing, and the adapter is
        // given the items field itself.
        items.addAll(data);
        adapter.setItems(items);
        // After a scroll the position becomes 0, not -1, so if the flag is set again with no new
        // position the list scrolls to the top.
        if (pendingScrollPos != -1 && scrollPending) {
            layoutManager.smoothScrollToPosition(rvFolder, null, pendingScrollPos);
            pendingScrollPos = 0;
            scrollPending = false;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.common_rv;
    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    public void onQueryChanged(String query) {
        // Filters the full listing rather than the adapter's current rows, so each query starts
        // from all entries; an empty result, which happens only when nothing is loaded, leaves the
        // adapter as it was.
        List<MediaItem> filtered = filterList(items, query);
        if (filtered != null && filtered.size() > 0)
            adapter.setFilteredItems(filtered);
    }

    @Override
    public void onCopyMoveRequested(boolean move, int mode) {
        // move true shows the paste icon and "Move"; false shows the copy icon and "Copy".
        // Multi-select stays disabled while the file bar is shown.
        AppFlags.setMove(move);
        // Kept so onResumeData can decide whether to show the file bar again; CopyMoveListener
        // passes 0.
        copyMoveMode = mode;
        fileCopyMove.setImageDrawable(ContextCompat.getDrawable(getContext(), move
                ? R.drawable.ic_paste : R.drawable.ic_copy_file));
        copyMoveText.setText(move ? "Move" : "Copy");
        SettingsStore.setDisableMulti(true);
        showFileOps();
        isActionModeActive();
    }

    @Override
    public boolean onBackPressed() {
        // In selection mode back only clears the selection and slides the file bar out, and the
        // press is consumed.
        if (adapter.isSelectionMode()) {
            adapter.clearSelection();
            finishActionMode();
            clearSelectedMedia();
            if (fileOpContainer != null) {
                SlideAnimator.animateSlideOut(fileOpContainer, new SelectionClearedEndListener(this));
            }
            return true;
        }
        if (skipBack) {
            skipBack = false;
            return false;
        }
        // Go up one directory, stopping above the external storage root
        if (!TextUtils.isEmpty(currentDir.getAbsolutePath())) {
            // The parent comes from the stored path rather than currentDir, which may point at a
            // clicked file.
            File current = new File(SettingsStore.getLastFolderPath());
            if (current.getParentFile() != null) {
                currentDir = current.getParentFile();
                String path = Environment.getExternalStorageDirectory().getParentFile().getAbsolutePath();
                // Going up to the storage's parent is refused: the stored path stays as it is and
                // false is returned; for example, from /storage/emulated/0 the parent
                // /storage/emulated matches.
                if (!currentDir.getAbsolutePath().equalsIgnoreCase(path)) {
                    SettingsStore.setLastFolderPath(currentDir.getAbsolutePath());
                    reload();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected com.afollestad.materialcab.MaterialCab.Callback getActionModeCallback() {
        return MediaActions.createAlbumCabCallback(getMainActivity(), adapter.getSelectedItems(),
                getCallback(), null, this,
                true, currentDir.getAbsolutePath());
    }

    @Override
    protected void refreshContent(boolean reload) {
        // Cancels any copy or move in progress before reloading.
        cancelFileOps();
        restartLoader();
    }

    @Override
    protected void reloadData() {
        // Clears the selection and redraws all rows without reloading from disk.
        adapter.clearSelection();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCleared() {
        SettingsStore.setDisableMulti(false);
    }

    @Override
    protected void onResumeData(){
        // With action mode still active, the selection saved in onPause is put back into the
        // adapter, published again to the media cache, and the file bar returns if the last
        // request used mode 0; otherwise the content is refreshed, which also cancels file
        // operations.
        if(isActionModeActive()){
            if(getSelectedMedia().size() > 0){
                if(adapter != null) {
                    adapter.selectAll(getSelectedMedia());
                    // The saved selection is cleared once applied so it is not applied twice.
                    clearSelectedMedia();
                    MediaItemCache.replaceItems(adapter.getSelectedItems());
                    if (copyMoveMode == 0) {
                        showFileOps();
                    }
                }
            }
        }else {
            refreshContent(false);
        }
    }

    @Override
    public Loader<List<MediaItem>> onCreateLoader(final int loaderId, final Bundle bundle) {
        // The path is read when the loader is created, so callers must store it before restarting.
        if (loaderId == this.loaderId) {
            return new FileBrowserLoader(getContext(), new File(SettingsStore.getLastFolderPath()));
        }
        return null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.folder_menu, menu);
        // The check state is taken from the stored hidden-folder setting each time the menu is
        // built.
        menu.findItem(R.id.show_hidden).setChecked(SettingsStore.getShowHiddenFolder());
    }

    @Override
    public void onLoaderReset(@NonNull Loader<List<MediaItem>> loader) {
        loader.reset();
        // Drops the old entries once their loader is reset.
        if (items.size() > 0) {
            items.clear();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.show_hidden:
                // Flips the check, stores the new state, then reloads the listing.
                item.setChecked(!item.isChecked());
                SettingsStore.setShowHiddenFolder(item.isChecked());
                restartLoader();
                break;
            case R.id.folder_search:
                if (getMainActivity() != null) {
                    getMainActivity().setSearchVisible(true);
                    getMainActivity().setDataSource(this);
                    searchActive = true;
                }
                break;
            case R.id.sorting:
                if (getActivity() != null)
                    MediaMenuHelper.showSortMenu(getContext(), getActivity().findViewById(item.getItemId())
                            ,new SortRefreshListener(this), true);
            default:
                break;
        }
        // Every item is reported as handled, including ids not listed here.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the adapter's selection into the fragment's selected media so onResumeData can
        // restore it.
        if (adapter != null && isActionModeActive()) {
            clearSelectedMedia();
            getSelectedMedia().addAll(adapter.getSelectedItems());
        }
        // A file's parent is stored instead, so the next initData opens the folder that holds it.
        if (currentDir != null) {
            SettingsStore.setLastFolderPath(currentDir.isDirectory() ?
                    currentDir.getAbsolutePath() : currentDir.getParent());
        }
    }

    @Override
    public void onRefresh() {
        // Ends action mode before reloading; the spinner stops in onLoadFinished.
        if (refreshLayout != null) refreshLayout.setRefreshing(true);
        finishActionMode();
        restartLoader();
    }

    @Override
    public void onStop() {
        super.onStop();
        Bundle bundle = getArguments();
        if (bundle != null) bundle.clear();
        // With the loader destroyed, the next initData creates a new one from the stored path
        // instead of reusing old results.
        getLoaderManager().destroyLoader(loaderId);
        clearSelectedMedia();
        // Pending scroll, saved selection and the shared media cache are all cleared, so none of
        // them carry over past a stop.
        pendingScrollPos = -1;
        MediaItemCache.clear();
    }
}
