/*
 * A LinearLayoutManager that starts a PositionSmoothScroller aimed at the requested position
 * whenever a smooth scroll is asked for, and turns off predictive item animations.
 */
package com.ixnenix.fotoz.misc.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class SmoothLinearLayoutManager extends LinearLayoutManager {

    private Context context;

    public SmoothLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        super.smoothScrollToPosition(recyclerView, state, position);
        PositionSmoothScroller smoothScroller = new PositionSmoothScroller(this, context);
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // With false here, RecyclerView runs no predictive add or remove animations for lists
        // using this manager.
        return false;
    }

}
