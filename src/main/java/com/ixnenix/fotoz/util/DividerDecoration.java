/*
 * Draws a themed divider under each child currently laid out in a RecyclerView, on top of the
 * items, reusing one drawable whose bounds move for each child. The dark or light drawable is
 * chosen once, at construction, from the SettingsStore theme flags.
 */
package com.ixnenix.fotoz.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixnenix.fotoz.R;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;
    private int padding = 75;

    public DividerDecoration(Context context) {
        divider = ContextCompat.getDrawable(context, (SettingsStore.getDarkTheme() || SettingsStore.getBlackTheme()) ? R.drawable.dark_divider
                                                                                                                     : R.drawable.divider);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Every divider runs from 150 pixels past the left padding (the padding value doubled) to
        // the right padding edge; e.g. a 1080-pixel-wide list with no padding gets dividers from
        // 150 to 1080.
        int left = parent.getPaddingLeft() + (padding * 2);
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            if (params != null) {
                // Each divider starts at the child's bottom plus its bottom margin and is as tall
                // as the drawable's intrinsic height; a child ending at 400 with a 10-pixel margin
                // gets one starting at 410.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}
