/*
 * Shows AppEntry items as tag rows, each with a label and an icon, in a RecyclerView on top of
 * SelectableAdapter, which supplies getItem and toggleSelection. onCreateViewHolder inflates
 * tag_view and wraps it in a TagHolder, whose fields ButterKnife fills. onBindViewHolder fetches
 * the entry for a position and hands it to that holder. Clicks on the row, its click area or its
 * close button all toggle the selection of the holder's current position. The close button's
 * visibility depends on the flag given to the constructor and on the row's position.
 */
package com.ixnenix.fotoz.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.base.SelectableAdapter;
import com.ixnenix.fotoz.model.AppEntry;

public class TagAdapter extends SelectableAdapter<AppEntry>{

    /**
     * When true, no row shows its close icon; when false, only rows from position 9 onward do.
     */
    private boolean closeIconsHidden;

    public TagAdapter(@NonNull Context context, boolean closeIconsHidden) {
        super(context);
        this.closeIconsHidden = closeIconsHidden;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppEntry entry = getItem(position);
        // The cast holds because onCreateViewHolder only ever returns TagHolder instances.
        TagHolder tagHolder = (TagHolder) holder;
        tagHolder.bind(entry, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_view, parent,
                false);
        return new TagHolder(view);
    }

    public class TagHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout rootView;
        LinearLayout itemClick;
        TextView tagTitle;
        ImageView tagIcon;
        ImageButton tagCloseIcon;


        public TagHolder(View view) {
            super(view);
            // Fills the view fields through the generated binding; it must run before the listener
            // calls below, which use itemClick and tagCloseIcon.
            ButterKnife.bind(this, view);
            // All three views share this holder as their listener, so a tap on any of them toggles
            // the same row's selection.
            view.setOnClickListener(this);
            itemClick.setOnClickListener(this);
            tagCloseIcon.setOnClickListener(this);
        }

        public void bind(AppEntry entry, int pos) {

            if (closeIconsHidden){
                tagCloseIcon.setVisibility(View.GONE);
            }else {
                // The first nine rows (positions 0 to 8) never show the close icon, while position
                // 9 and later do. Both branches set visibility explicitly because holders are
                // recycled: a holder that showed the icon at position 12 can be rebound at
                // position 3.
                if (pos > 8) {
                    tagCloseIcon.setVisibility(View.VISIBLE);
                }else {
                    tagCloseIcon.setVisibility(View.GONE);
                }
            }

            tagTitle.setText(entry.getLabel());
            tagIcon.setImageDrawable(entry.getIcon());

        }

        @Override
        public void onClick(View view) {
            // Uses the holder's current adapter position rather than the pos given to bind, which
            // can be stale after items move.
            toggleSelection(view, getAdapterPosition());
        }
    }
}
