/*
 * Spaces grid items evenly by giving each item half the spacing on all four sides and the
 * RecyclerView the same half as padding, so the outer edges match the gaps between items.
 */
package com.ixnenix.fotoz.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int halfSpacing;

    public GridSpacingDecoration(int spacingDp) {
        // Integer division: a spacing of 9 gives 4 per side, so 8 between items; the value is used
        // as pixels, with no dp conversion here.
        this.halfSpacing = spacingDp / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Checking the left padding skips setPadding on later items; clipToPadding false lets
        // items scroll through the padded area.
        if (parent.getPaddingLeft() != halfSpacing) {
            parent.setPadding(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
            parent.setClipToPadding(false);
        }

        outRect.top = halfSpacing;
        outRect.bottom = halfSpacing;
        outRect.left = halfSpacing;
        outRect.right = halfSpacing;
    }
}
