/*
 * Smooth-scrolls to a position by asking the LinearLayoutManager given at construction which way
 * the target lies.
 */
package com.ixnenix.fotoz.misc.widgets;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;

/**
 * Smooth scroller whose direction toward the target position comes from the layout manager.
 */
public class PositionSmoothScroller extends LinearSmoothScroller {

    private final LinearLayoutManager layoutManager;

    public PositionSmoothScroller(LinearLayoutManager layoutManager, Context context) {
        super(context);
        this.layoutManager = layoutManager;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // Only correct when this manager lays out the scrolled list, since its items decide
        // whether the target is ahead or behind.
        return layoutManager.computeScrollVectorForPosition(targetPosition);
    }
}
