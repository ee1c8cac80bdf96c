// Stand-in for com.pluscubed.recyclerfastscroll.RecyclerFastScroller (recycler-fast-scroll): a bar
// with a handle that follows an attached RecyclerView's scroll and, dragged, scrolls it.
package com.pluscubed.recyclerfastscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerFastScroller extends View {

    private final Paint barPaint = new Paint();
    private final Paint handlePaint = new Paint();
    private final int barWidth;
    private final int handleWidth;
    /**
     * The handle keeps a fixed 48dp height here, while the library sizes it to the share of the
     * list that is visible.
     */
    private final int handleHeight;
    @ColorInt
    private int handleNormalColor = Color.GRAY;
    @ColorInt
    private int handlePressedColor = Color.DKGRAY;
    private RecyclerView recyclerView;
    private boolean dragging;

    public RecyclerFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barWidth = Math.round(4 * density);
        handleWidth = Math.round(8 * density);
        handleHeight = Math.round(48 * density);
        barPaint.setColor(Color.LTGRAY);
        handlePaint.setColor(handleNormalColor);
    }

    public void attachRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                invalidate();
            }
        });
    }

    public void attachAdapter(@NonNull RecyclerView.Adapter adapter) {
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                invalidate();
            }
        });
    }

    public void setBarColor(@ColorInt int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setHandleNormalColor(@ColorInt int color) {
        handleNormalColor = color;
        handlePaint.setColor(dragging ? handlePressedColor : handleNormalColor);
        invalidate();
    }

    public void setHandlePressedColor(@ColorInt int color) {
        handlePressedColor = color;
        handlePaint.setColor(dragging ? handlePressedColor : handleNormalColor);
        invalidate();
    }

    /**
     * How much of the list lies above the viewport, from 0 to 1; -1 when it does not scroll.
     */
    private float scrollFraction() {
        int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        return range > 0 ? (float) recyclerView.computeVerticalScrollOffset() / range : -1;
    }

    private float handleTop(float fraction) {
        return getPaddingTop() + fraction * (getHeight() - getPaddingTop() - getPaddingBottom() - handleHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(2 * handleWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    /**
     * The bar stays drawn whenever the list can scroll, while the library can hide it after a
     * delay when scrolling stops.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (recyclerView == null)
            return;
        float fraction = scrollFraction();
        if (fraction < 0)
            return;
        int right = getWidth() - getPaddingRight();
        canvas.drawRect(right - barWidth, getPaddingTop(), right, getHeight() - getPaddingBottom(), barPaint);
        float top = handleTop(fraction);
        canvas.drawRect(right - handleWidth, top, right, top + handleHeight, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null)
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float fraction = scrollFraction();
                float top = handleTop(fraction);
                if (fraction < 0 || event.getY() < top || event.getY() > top + handleHeight)
                    return false;
                dragging = true;
                handlePaint.setColor(handlePressedColor);
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int track = getHeight() - getPaddingTop() - getPaddingBottom() - handleHeight;
                float position = Math.max(0, Math.min(1, (event.getY() - getPaddingTop() - handleHeight / 2f) / track));
                recyclerView.scrollToPosition(Math.round(position * (recyclerView.getAdapter().getItemCount() - 1)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                handlePaint.setColor(handleNormalColor);
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        invalidate();
        return true;
    }
}
