/*
 * Turns raw touch events into four swipe callbacks. onTouch feeds each event to a GestureDetector,
 * and its fling handler sorts the gesture by dominant axis, distance and speed before calling the
 * matching onSwipe method. Subclasses supply the swipe behaviour, and the boolean each handler
 * returns becomes the fling result.
 */
package com.ixnenix.fotoz.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public GestureTouchListener(@NonNull Context context) {
        gestureDetector = new GestureDetector(context, new FlingListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns the detector's result. Only onFling is overridden, so other gestures fall back
        // to the SimpleOnGestureListener defaults.
        return gestureDetector.onTouchEvent(event);
    }

    private final class FlingListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                // The axis with the larger travel wins, and both its distance and its velocity
                // must exceed 100 or nothing fires. For example, dx -150 and dy 40 with vx -300 is
                // horizontal and calls onSwipeLeft.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
                        if (diffX > 0) {
                            result = onSwipeRight();
                        } else {
                            result = onSwipeLeft();
                        }
                    }
                } else {
                    if (Math.abs(diffY) > 100 && Math.abs(velocityY) > 100) {
                        if (diffY > 0) {
                            result = onSwipeDown();
                        } else {
                            result = onSwipeUp();
                        }
                    }
                }
            } catch (Exception exception) {
                // Any exception from a handler is printed and the fling reports false. This
                // includes the NullPointerException from a base onSwipe method that was not
                // overridden.
                exception.printStackTrace();
            }
            return result;
        }
    }

    // Swipe handlers are meant to be overridden by subclasses.
    public boolean onSwipeRight() {
        throw null;
    }

    public boolean onSwipeLeft() {
        throw null;
    }

    public boolean onSwipeUp() {
        throw null;
    }

    public boolean onSwipeDown() {
        throw null;
    }
}
