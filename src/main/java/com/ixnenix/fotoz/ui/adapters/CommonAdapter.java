package com.ixnenix.fotoz.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixnenix.fotoz.R;
import com.ixnenix.fotoz.base.SelectableAdapter;
import com.ixnenix.fotoz.model.MediaItem;
import com.ixnenix.fotoz.palette.PaletteRequestBuilder;
import com.ixnenix.fotoz.util.SettingsStore;

import java.util.ArrayList;
import java.util.List;

/**
 * One adapter for the album grid and list (kind 0), the media grid with its group headers (kind
 * 1) and the folder browser (kind 2). Rows hand taps to toggleSelection and long presses to
 * onItemLongPress with the view whose id the click listeners switch on.
 */
public class CommonAdapter extends SelectableAdapter<MediaItem> {

    private final int kind;
    /**
     * Album rows: 0 grid, 1 list, 2 grid with the footer over the cover, 3 list with a large
     * cover.
     */
    private int viewStyle;
    private boolean showFooter;
    private boolean homeMode;

    public CommonAdapter(@NonNull Context context, boolean showFooter, int kind, int viewStyle) {
        super(context);
        this.showFooter = showFooter;
        this.kind = kind;
        this.viewStyle = viewStyle;
    }

    public CommonAdapter(@NonNull Context context, boolean showFooter, int kind, boolean homeMode) {
        this(context, showFooter, kind, 0);
        this.homeMode = homeMode;
    }

    /**
     * Shows search results; unlike setItems the selection stays as it is.
     */
    public void setFilteredItems(List<MediaItem> items) {
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    /**
     * Media cells show their name in a footer while this is set.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    public void setViewStyle(int viewStyle) {
        this.viewStyle = viewStyle;
        notifyDataSetChanged();
    }

    /**
     * Media pages: 0 header (item id 0), 1 media cell. Folder rows are 3, album rows 4 plus the
     * view style, so rows of another style are never reused.
     */
    @Override
    public int getItemViewType(int position) {
        if (kind == 1) {
            return getItem(position).getId() == 0 ? 0 : 1;
        }
        return kind == 2 ? 3 : 4 + viewStyle;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout;
        switch (viewType) {
            case 0:
                layout = R.layout.row_header;
                break;
            case 1:
                layout = R.layout.row_media;
                break;
            case 3:
                layout = R.layout.row_folder;
                break;
            case 5:
                layout = R.layout.row_album_list;
                break;
            case 6:
                layout = R.layout.row_album_grid2;
                break;
            case 7:
                layout = R.layout.row_album_list2;
                break;
            default:
                layout = R.layout.row_album_grid;
                break;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return viewType == 0 ? new HeaderHolder(view) : new ItemHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MediaItem item = getItem(position);
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).headerClick.setText(item.getTitle());
        } else {
            ((ItemHolder) holder).bind(item, isSelected(position));
        }
    }

    /**
     * Group or tag header: a tap on root_view opens the group, a long press on header_click
     * removes the tag.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {

        final View rootView;
        final TextView headerClick;

        HeaderHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.root_view);
            headerClick = view.findViewById(R.id.header_click);
            // The title fills the row, so its taps count as taps on the row.
            View.OnClickListener tap = v -> toggleSelection(rootView, getAdapterPosition());
            rootView.setOnClickListener(tap);
            headerClick.setOnClickListener(tap);
            headerClick.setOnLongClickListener(v -> longPress(v, getAdapterPosition()));
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {

        final int viewType;
        final ImageView cover;
        final TextView name;
        final TextView count;
        final View footer;
        final View lock;
        final View pin;
        final Drawable footerBackground;

        ItemHolder(View view, int viewType) {
            super(view);
            this.viewType = viewType;
            cover = view.findViewById(R.id.photos_cover);
            name = view.findViewById(viewType == 1 ? R.id.media_name : R.id.album_name);
            count = view.findViewById(R.id.album_count);
            footer = view.findViewById(R.id.album_footer);
            lock = view.findViewById(R.id.album_lock);
            pin = view.findViewById(R.id.album_pin);
            footerBackground = footer != null ? footer.getBackground() : null;
            // Media cells are tapped on the photo, album and folder rows on the whole row.
            View target = viewType == 1 ? cover : view.findViewById(R.id.item_click);
            target.setOnClickListener(v -> toggleSelection(v, getAdapterPosition()));
            target.setOnLongClickListener(v -> longPress(v, getAdapterPosition()));
            View more = view.findViewById(R.id.alb_more);
            if (more != null) {
                more.setOnClickListener(v -> toggleSelection(v, getAdapterPosition()));
            }
        }

        void bind(MediaItem item, boolean selected) {
            Context context = getContext();
            cover.setAlpha(selected ? 0.5f : 1f);
            if (viewType == 1) {
                name.setVisibility(showFooter ? View.VISIBLE : View.GONE);
                name.setText(item.getName());
                // A page opened from an album tap carries the cover's transition name on the
                // same photo, so the shared element lands there.
                cover.setTransitionName(!homeMode && SettingsStore.getHeaderClick() ? item.getGuid() : null);
                Glide.with(context).load(item.getGuid()).into(cover);
            } else if (viewType == 3) {
                // Folders (starred) by name, files by name with their size.
                name.setText(item.isStarred() ? item.getDisplayName() : item.getName());
                count.setVisibility(item.isStarred() ? View.GONE : View.VISIBLE);
                if (item.isStarred()) {
                    Glide.with(context).clear(cover);
                    cover.setImageResource(android.R.drawable.ic_menu_gallery);
                } else {
                    count.setText(Formatter.formatFileSize(context, Long.parseLong(item.getFolder())));
                    Glide.with(context).load(item.getGuid()).into(cover);
                }
            } else {
                name.setText(item.getDisplayName());
                count.setText(String.valueOf(item.getIndex()));
                count.setVisibility(item.getIndex() > 0 ? View.VISIBLE : View.GONE);
                lock.setVisibility(item.isLocked() ? View.VISIBLE : View.GONE);
                pin.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
                cover.setTransitionName(item.getGuid());
                footer.setBackground(footerBackground);
                if (SettingsStore.getAlbumFooterColor()) {
                    // The footer takes the cover's vibrant color once the palette is ready.
                    Glide.with(context).load(item.getGuid())
                            .listener(PaletteRequestBuilder.create(item.getGuid())
                                    .addPaletteConsumer(palette -> {
                                        if (palette != null) {
                                            footer.setBackgroundColor(palette.getVibrantColor(0x66000000));
                                        }
                                    }))
                            .into(cover);
                } else {
                    Glide.with(context).load(item.getGuid()).into(cover);
                }
            }
        }
    }

    /**
     * No long press starts a selection in the folder browser while its file bar is up. The flag
     * is also true by default, before any folder page opened, so it holds for folder rows only.
     */
    private boolean longPress(View view, int position) {
        if (kind != 2 || !SettingsStore.getDisableMulti()) {
            onItemLongPress(view, position);
        }
        return true;
    }
}
