package com.ixnenix.fotoz.util;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

import com.ixnenix.fotoz.callbacks.OnEndListener;

final class FadeOutListener implements ViewPropertyAnimatorListener {
    final OnEndListener item;


    FadeOutListener(OnEndListener item) {
        this.item = item;
    }

    @Override
    public void onAnimationStart(View view) {
        view.setDrawingCacheEnabled(true);
    }

    @Override
    public void onAnimationEnd(View view) {
        view.setVisibility(View.GONE);
        item.end();
        view.setDrawingCacheEnabled(false);
    }

    @Override
    public void onAnimationCancel(View view) {

    }
}
