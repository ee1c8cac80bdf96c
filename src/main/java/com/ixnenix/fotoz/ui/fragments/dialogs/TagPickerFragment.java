/*
 * Shows the tags from StorageLoader in a three-column staggered grid inside a bottom sheet.
 * newInstance stores the ContentControls and NamedToggleListener in static fields before
 * constructing the fragment, so the new instance captures the tag listener in ownTagListener. Taps
 * go to TagItemClickListener, which reads adapter, loaderId and tagListener from this fragment;
 * NewTagListener restarts the loader after a tag is added. onDestroy always clears the static
 * ContentControls, and clears the tag listener only while it is still the one this instance
 * captured.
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
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.callbacks.ItemClickListener;
import com.ixnenix.fotoz.callbacks.NamedToggleListener;
import com.ixnenix.fotoz.callbacks.ContentControls;
import com.ixnenix.fotoz.loaders.StorageLoader;
import com.ixnenix.fotoz.model.AppEntry;
import com.ixnenix.fotoz.util.GridSpacingDecoration;
import com.ixnenix.fotoz.ui.adapters.TagAdapter;

import java.util.List;

public class TagPickerFragment extends BottomSheetDialogFragment implements LoaderManager.LoaderCallbacks<List<AppEntry>> {

    /**
     * Loader ids are scoped to this fragment's LoaderManager. NewTagListener restarts this id
     * after adding a tag.
     */
    int loaderId = 5;
    private RecyclerView recyclerView;
    private TextView title;
    TagAdapter adapter;
    /**
     * Set by newInstance and cleared by onDestroy of any picker.
     */
    private static ContentControls listener;
    /**
     * Static and package-visible so TagItemClickListener can reach it. newInstance sets it and
     * onDestroy clears it, unless a later newInstance has set another one.
     */
    static NamedToggleListener tagListener;
    /**
     * Initialized while the fragment is constructed, so it holds whatever tagListener was at that
     * moment. Example: picker A is made with listener L1, then picker B with L2; when A is
     * destroyed tagListener is L2, not L1, so B keeps its listener.
     */
    private final NamedToggleListener ownTagListener = tagListener;

    /**
     * Built with this during construction and given to the adapter in setupList.
     */
    private ItemClickListener clickListener = new TagItemClickListener(this);

    public static TagPickerFragment newInstance(@NonNull ContentControls playerControls, NamedToggleListener controls) {
        setListener(playerControls);
        setTagListener(controls);
        // setTagListener must run before the constructor so that ownTagListener captures the new
        // listener.
        return new TagPickerFragment();
    }

    private void bindViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.photos_rv);
        title = (TextView) view.findViewById(R.id.bottomsheet_title);
    }


    public static void setListener(ContentControls controls) {
        listener = controls;
    }

    public static void setTagListener(NamedToggleListener controls) {
        tagListener = controls;
    }

    private void setupList() {
        // The adapter is created before initLoader because a loader that already holds data can
        // deliver it to onLoadFinished at once.
        adapter = new TagAdapter(getContext(), false);
        final StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        int spacing = getContext().getResources().getDimensionPixelSize(R.dimen.grid_layout_margin_tiny);
        recyclerView.addItemDecoration(new GridSpacingDecoration(spacing));
        getLoaderManager().initLoader(loaderId, null, this);
        adapter.setListener(clickListener);
    }

    @Override
    public void onLoadFinished(Loader<List<AppEntry>> loader, List<AppEntry> data) {
        // With null data the grid is left as it was.
        if (data == null) {
            return;
        }
        adapter.setItems(data);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public Loader<List<AppEntry>> onCreateLoader(int id, Bundle args) {
        if (id == loaderId) {
            return new StorageLoader(getContext(), false);
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared statics; the tag listener only while it is still this picker's.
        if (listener != null) {
            listener = null;
        }
        if (tagListener != null && tagListener == ownTagListener) {
            tagListener = null;
        }
    }

    @Override
    public void onLoaderReset(Loader<List<AppEntry>> loader) {
        loader.reset();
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

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.bottomsheet_view, null);
        bindViews(contentView);
        // setupList uses only the inflated views, so it can run before setContentView; the
        // parent's layout params are read after setContentView because contentView gets the sheet
        // container as its parent only then.
        setupList();
        title.setText(getString(R.string.tags));
        dialog.setContentView(contentView);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent())
                .getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(sheetCallback);
        }
        recyclerView.setNestedScrollingEnabled(true);
        dialog.setCanceledOnTouchOutside(true);
    }
}
