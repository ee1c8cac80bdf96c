/*
 * Holds a RecyclerView's item list and a multi-selection over it, and reports clicks and long
 * presses to an ItemClickListener. A long press outside selection mode turns the mode on and
 * selects that item. After that, taps toggle items and report the selection count instead of a
 * position, and a long press extends the selection as a range. Membership is checked with equals,
 * so equal items show the same selected state.
 */
package com.ixnenix.fotoz.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnenix.fotoz.callbacks.ItemClickListener;
import com.ixnenix.fotoz.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableAdapter<D>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;

    public List<D> items = new ArrayList<>();
    public List<D> selectedItems = new ArrayList<>();
    private boolean selectionMode;
    private int[] itemPositions = null;

    private ItemClickListener listener = null;

    public SelectableAdapter(@NonNull Context context) {
        this.context = context;
        items = new ArrayList<>();
        selectedItems = new ArrayList<>();
    }

    /**
     * Walks the selected items in the order they were picked and keeps the last one whose list
     * index is at or before the pressed index, stopping at the first one past it. If that first
     * one is already past, it becomes the anchor. Example: selections at 2 then 7 with a press at
     * 5 select 3 to 5; a lone selection at 9 with a press at 5 selects 5 to 8.
     */
    private void selectRange(View view, int index) {
        int topPosition = -1;

        for (D item : getSelectedItems()) {
            int current = items.indexOf(item);

            if (topPosition == -1)
                topPosition = current;

            if (current > index)
                break;

            topPosition = current;
        }

        if (topPosition != -1) {
            int bottomPosition = Math.max(index, topPosition);
            topPosition = Math.min(index, topPosition);

            for (int i = topPosition; i <= bottomPosition; i++) {
                D item;

                item = getItem(i);

                // Only unselected items are toggled, so a range never deselects anything.
                if (items.get(i) != null && !selectedItems.contains(item)) {
                    toggleSelection(view, i);
                }
            }
        }
    }

    public D getItem(int position) {
        // A position past the end gives null instead of throwing.
        if (items == null || items.size() == 0)
            return null;
        if (position >= items.size())
            return null;
        return items.get(position);
    }

    public void clearItems() {
        if (items != null)
            items.clear();
        clearSelection();
    }

    public void toggleSelection(View v, int pos) {
        if (listener == null)
            return;

        if (pos >= items.size())
            return;

        if (pos == -1)
            return;

        if (isSelectionMode()) {
            D item = getItem(pos);

            if (selectedItems.contains(item)) {
                selectedItems.remove(item);
            } else {
                selectedItems.add(item);
            }

            // In selection mode the listener gets the selection count, not the position;
            // getSelectionCount reports 1 when the selection is empty.
            listener.onItemClick(v, getSelectionCount());

            notifyItemChanged(pos);
        } else {
            listener.onItemClick(v, pos);
        }
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<D> items) {
        // A null or empty list is ignored, and the current items and selection stay as they were;
        // otherwise the selection is cleared and the list is copied.
        if (items == null || items.size() == 0) {
            return;
        }
        clearItems();
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
        itemPositions = AppUtils.generateRandomColors(this.items.size());
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public void clearSelection() {
        selectionMode = false;
        if (selectedItems.size() > 0)
            selectedItems.clear();
    }

    public void onItemLongPress(View v, int pos) {
        if (null == listener) {
            return;
        }

        if (pos >= items.size()) {
            return;
        }

        if (pos == -1) {
            return;
        }

        D item = getItem(pos);
        if (!isSelectionMode()) {
            selectionMode = true;
            // The listener is told before the item is added, so during that call selection mode is
            // on but the pressed item is not yet among the selected items.
            listener.onItemLongClick(v, pos);
            selectedItems.add(item);
            notifyItemChanged(pos);
        } else {
            selectRange(v, pos);
        }
    }

    public void selectAll(List<D> media) {
        if (media == null || media.size() <= 0) {
            return;
        }
        clearSelection();
        selectionMode = true;
        // Notifies positions 0 to media.size()-1, which match adapter positions only when media is
        // in the same order as items.
        for (int i = 0; i < media.size(); i++) {
            D item = media.get(i);
            selectedItems.add(item);
            notifyItemChanged(i);
        }
    }

    public boolean isSelected(int position) {
        return selectedItems.contains(getItem(position));
    }

    public Context getContext() {
        return context;
    }

    public List<D> getSelectedItems() {
        return selectedItems;
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public int getSelectionCount() {
        return selectedItems.size() == 0 ? 1 : selectedItems.size();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
