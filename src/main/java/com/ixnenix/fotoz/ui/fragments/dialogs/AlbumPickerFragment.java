/*
 * Builds the album list in setupDialog and starts AlbumLoader; onLoadFinished puts an Add album
 * row in front of the loaded albums. Taps go to AlbumPickerClickListener, which starts the file
 * operation or opens a name dialog whose AlbumNameListener creates the folder first. The overflow
 * menu toggles hidden albums, which restarts the loader through onRefresh. onDestroy clears
 * MediaItemCache, destroys the loader and lowers the loading flag raised in newInstance.
 */
package com.ixnenix.fotoz.ui.fragments.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.callbacks.ItemClickListener;
import com.ixnenix.fotoz.loaders.AlbumLoader;
import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.state.AppFlags;
import com.ixnenix.fotoz.state.MediaItemCache;
import com.ixnenix.fotoz.util.DividerDecoration;
import com.ixnenix.fotoz.ui.adapters.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet that lists albums as targets for a file operation on the items taken from
 * MediaItemCache. The title reads copy_to or move_to depending on AppFlags.isMove().
 */
public class AlbumPickerFragment extends BottomSheetDialogFragment implements LoaderManager.LoaderCallbacks<List<MediaItem>> {

    /**
     * Passed to AlbumLoader in onCreateLoader; a change takes effect only when the loader is
     * restarted, which onRefresh does.
     */
    private boolean showHidden = false;
    /**
     * Also 5 in TagPickerFragment; there is no clash because each fragment has its own
     * LoaderManager.
     */
    private int loaderId = 5;
    private RecyclerView albumList;
    private TextView title;
    private ImageButton menuButton;
    CommonAdapter adapter;
    /**
     * Rebuilt on each load as the placeholder row followed by the loaded albums, then handed to
     * the adapter.
     */
    private List<MediaItem> albums = new ArrayList<>();

    private View.OnClickListener menuClickListener = view -> {
        if (view.getId() == R.id.menu_button) {
            showMenu(view);
        }
    };

    /**
     * Reuses common_menu but hides seven of its entries, and sets the show hidden check mark from
     * showHidden.
     */
    private void showMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(getContext(), view);
        popupMenu.getMenuInflater().inflate(R.menu.common_menu, popupMenu.getMenu());
        Menu menu = popupMenu.getMenu();
        menu.findItem(R.id.album_search).setVisible(false);
        menu.findItem(R.id.sorting).setVisible(false);
        menu.findItem(R.id.photos_grid_size).setVisible(false);
        menu.findItem(R.id.photos_slideshow).setVisible(false);
        menu.findItem(R.id.album_views).setVisible(false);
        menu.findItem(R.id.photos_views).setVisible(false);
        menu.findItem(R.id.footer_color).setVisible(false);
        menu.findItem(R.id.show_hidden).setChecked(showHidden);
        popupMenu.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.show_hidden) {
                // The check mark is flipped by hand, and showHidden is updated before onRefresh so
                // the restarted loader reads the new value. Returning true marks every clicked
                // item as handled.
                item.setChecked(!item.isChecked());
                showHidden = item.isChecked();
                onRefresh();
            }
            return true;
        });
        popupMenu.show();
    }

    /**
     * Package-visible: AlbumPickerClickListener and AlbumNameListener pass it to
     * startFileOperation as the items to copy or move. Filled in initRecycler.
     */
    ArrayList<MediaItem> cachedAlbums = new ArrayList<>();

    private ItemClickListener clickListener = new AlbumPickerClickListener(this);

    public static AlbumPickerFragment newInstance() {
        // Paired with setLoading(false) in onDestroy.
        AppFlags.setLoading(true);
        return new AlbumPickerFragment();
    }

    private void initRecycler() {
        menuButton.setVisibility(View.VISIBLE);
        albums = new ArrayList<>();
        // The adapter must exist before initLoader, since a loader that already holds data can
        // call onLoadFinished immediately; the adapter is attached to the list only there.
        adapter = new CommonAdapter(getContext(), false, 0, 1);
        albumList.setItemAnimator(new DefaultItemAnimator());
        albumList.setNestedScrollingEnabled(true);
        adapter.setListener(clickListener);
        getLoaderManager().initLoader(loaderId, null, this);
        albumList.setNestedScrollingEnabled(true);
        albumList.setHasFixedSize(true);
        albumList.addItemDecoration(new DividerDecoration(getContext()));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        albumList.setLayoutManager(layoutManager);
        menuButton.setOnClickListener(menuClickListener);
        cachedAlbums = new ArrayList<>();
        cachedAlbums.addAll(MediaItemCache.takeItems());
    }

    private void bindViews(View view) {
        albumList = (RecyclerView) view.findViewById(R.id.photos_rv);
        title = (TextView) view.findViewById(R.id.bottomsheet_title);
        menuButton = (ImageButton) view.findViewById(R.id.menu_button);
    }

    private BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            switch (newState) {
                case BottomSheetBehavior.STATE_DRAGGING:

                case BottomSheetBehavior.STATE_SETTLING:
                    break;

                case BottomSheetBehavior.STATE_COLLAPSED:

                case BottomSheetBehavior.STATE_EXPANDED:

                case BottomSheetBehavior.STATE_HIDDEN:
                    break;
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    // check bottomsheet behavior and assign a callback
    private BottomSheetBehavior findBottomSheetBehavior(@NonNull View bottomSheet) {
        // The sheet content's parent is the container whose CoordinatorLayout params carry the
        // behavior. Each call registers sheetCallback again; it returns null when the behavior is
        // missing or not a BottomSheetBehavior.
        final View view = ((View) bottomSheet.getParent());
        final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        final CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            BottomSheetBehavior bsBehavior = (BottomSheetBehavior) behavior;
            bsBehavior.setBottomSheetCallback(sheetCallback);
            return bsBehavior;
        }
        return null;
    }

    // dynamically change sheet peek height
    public void setSheetPeekHeight(int peekHeight, @NonNull View bottomSheet) {
        final BottomSheetBehavior behavior = findBottomSheetBehavior(bottomSheet);
        // No-op when the sheet has no BottomSheetBehavior.
        if (behavior == null) {
            return;
        }
        behavior.setPeekHeight(peekHeight);
    }

    // listen for layout changes of the sheet view
    private void attachLayoutListener(@NonNull View view) {
        // The callback body is empty, so layout changes have no effect.
        view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {

        });
    }

    @Override
    public void onLoadFinished(Loader<List<MediaItem>> loader, List<MediaItem> data) {
        if (data == null) {
            return;
        }
        if (albums.size() > 0) {
            albums.clear();
        }
        // Placeholder with only a display name, inserted at index 0; AlbumPickerClickListener
        // treats position 0 as the request to create a new album. With 3 loaded albums the list
        // holds 4 rows, the albums at positions 1 to 3.
        MediaItem item = new MediaItem();
        item.setDisplayName("Add album");
        albums.add(0, item);
        albums.addAll(data);
        // Always true here, since the placeholder was just added, so the adapter is refilled even
        // when the loader found no albums.
        if (albums.size() > 0) {
            adapter.clearItems();
            adapter.setItems(albums);
            albumList.setAdapter(adapter);
        }
    }

    @Override
    public Loader<List<MediaItem>> onCreateLoader(int id, Bundle args) {
        if (id == loaderId) {
            return new AlbumLoader(getContext(), showHidden, true);
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.clear();
        }
        MediaItemCache.clear();
        getLoaderManager().destroyLoader(loaderId);
        AppFlags.setLoading(false);
    }

    @Override
    public void onLoaderReset(Loader<List<MediaItem>> loader) {
        loader.reset();
    }

    /**
     * Empties the list and the adapter, then restarts the loader so onCreateLoader runs again with
     * the current showHidden. The restart sits in finally, so a new load is requested even if
     * clearing throws.
     */
    public void onRefresh() {
        try {
            if (albums != null && albums.size() > 0) {
                albums.clear();
            }
            adapter.clearItems();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            getLoaderManager().restartLoader(loaderId, null, this);
        }
    }

    // attach the layout listener once the view exists
    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null) {
            attachLayoutListener(getView());
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.bottomsheet_view, null);
        // setContentView must come before findBottomSheetBehavior, which reads contentView's
        // parent; bindViews must come before initRecycler, which uses the bound views.
        dialog.setContentView(contentView);
        bindViews(contentView);
        initRecycler();
        title.setText(getString(!AppFlags.isMove() ? R.string.copy_to : R.string.move_to));
        findBottomSheetBehavior(contentView);
        dialog.setCanceledOnTouchOutside(true);
    }
}
