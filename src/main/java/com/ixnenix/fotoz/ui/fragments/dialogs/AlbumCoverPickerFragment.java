/*
 * Shows a bottom sheet with a four-column grid of photos so the user can pick one as an album's
 * cover. newInstance stores the album name and path as arguments, sets the static ContentControls
 * and raises the AppFlags saving flag; onCreate then copies the arguments into albumName and
 * albumPath. setupDialog builds the sheet and starts PhotoLoader, whose result fills the grid in
 * onLoadFinished. A tap on a photo goes to AlbumCoverClickListener, which reads adapter,
 * albumName, albumPath and the static listener from this fragment. onDestroy clears the listener,
 * the arguments and the saving flag.
 */
package com.ixnenix.fotoz.ui.fragments.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.callbacks.ItemClickListener;
import com.ixnenix.fotoz.callbacks.ContentControls;
import com.ixnenix.fotoz.loaders.PhotoLoader;
import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.state.AppFlags;
import com.ixnenix.fotoz.state.MediaItemCache;
import com.ixnenix.fotoz.util.GridSpacingDecoration;
import com.ixnenix.fotoz.ui.adapters.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class AlbumCoverPickerFragment extends BottomSheetDialogFragment implements LoaderManager.LoaderCallbacks<List<MediaItem>> {

    /**
     * Loader ids are scoped to this fragment's LoaderManager; onCreateLoader builds a loader only
     * for this id.
     */
    private int loaderId = -3;
    private RecyclerView recyclerView;
    private TextView title;
    /**
     * Package-visible so AlbumCoverClickListener can look up the tapped photo; created in
     * setupGrid but attached to the grid only in onLoadFinished.
     */
    CommonAdapter adapter;
    /**
     * Static, so every instance shares it: a later newInstance replaces it and onDestroy of any
     * picker nulls it. AlbumCoverClickListener binds its refresh method at the moment a cover is
     * tapped.
     */
    static ContentControls listener;
    /**
     * Filled in setupDialog with the items taken from MediaItemCache.
     */
    private List<MediaItem> cachedAlbums;
    /**
     * Read by AlbumCoverClickListener; if either is null or empty, a tap writes nothing to the
     * database but still posts the reload and dismisses the sheet.
     */
    String albumName, albumPath;

    /**
     * Created while the fragment is constructed, with this as owner, and handed to the adapter in
     * setupGrid.
     */
    private ItemClickListener clickListener = new AlbumCoverClickListener(this);

    public static AlbumCoverPickerFragment newInstance(@NonNull ContentControls playerControls, String name, String path) {
        setListener(playerControls);
        AlbumCoverPickerFragment coverPickerFragment = new AlbumCoverPickerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("album_name", name);
        bundle.putString("album_path", path);
        coverPickerFragment.setArguments(bundle);
        // Paired with setSaving(false) in onDestroy, so the flag stays raised while the picker
        // lives.
        AppFlags.setSaving(true);
        return coverPickerFragment;
    }

    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.photos_rv);
        title = (TextView) view.findViewById(R.id.bottomsheet_title);
    }


    public static void setListener(ContentControls controls) {
        listener = controls;
    }

    /**
     * Registered on the sheet's behavior in setupDialog; every state case and onSlide do nothing.
     */
    private BottomSheetBehavior.BottomSheetCallback sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            switch (newState) {
                case BottomSheetBehavior.STATE_DRAGGING:
                    break;
                case BottomSheetBehavior.STATE_SETTLING:

                    break;
                case BottomSheetBehavior.STATE_EXPANDED:

                    break;
                case BottomSheetBehavior.STATE_COLLAPSED:
                    break;
                case BottomSheetBehavior.STATE_HIDDEN:
                    break;
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    /**
     * Needs recyclerView from bindViews. The adapter is created before initLoader because a loader
     * that already holds data can deliver it to onLoadFinished at once.
     */
    private void setupGrid() {
        adapter = new CommonAdapter(getContext(), true, 1, -1);
        final GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
        int spacing = getContext().getResources().getDimensionPixelSize(R.dimen.grid_layout_margin);
        recyclerView.addItemDecoration(new GridSpacingDecoration(spacing));
        adapter.setListener(clickListener);
        getLoaderManager().initLoader(loaderId, null, this);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<List<MediaItem>> loader, List<MediaItem> data) {
        // With null data the grid is left as it was.
        if (data == null) {
            return;
        }
        adapter.setItems(data);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            albumName = bundle.getString("album_name");
            albumPath = bundle.getString("album_path");
        }
    }

    @NonNull
    @Override
    public Loader<List<MediaItem>> onCreateLoader(int id, Bundle args) {
        if (id == loaderId) {
            return new PhotoLoader(getContext());
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener = null;
        }
        // Clearing the arguments drops album_name and album_path; onCreate has already copied them
        // into the fields.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.clear();
        }
        AppFlags.setSaving(false);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<List<MediaItem>> loader) {
        loader.reset();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.bottomsheet_view, null);
        bindViews(contentView);
        // setContentView places contentView inside the sheet container, so its parent, whose
        // CoordinatorLayout params carry the BottomSheetBehavior, exists only after this call.
        dialog.setContentView(contentView);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent())
                .getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(sheetCallback);
        }
        title.setText(getString(R.string.change_cover));
        setupGrid();
        cachedAlbums = new ArrayList<>();
        cachedAlbums.addAll(MediaItemCache.takeItems());
        dialog.setCanceledOnTouchOutside(true);
    }
}
