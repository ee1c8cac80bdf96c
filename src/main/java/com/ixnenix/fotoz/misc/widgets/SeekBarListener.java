/*
 * Passes the end of a user's drag on the video seek bar to a SeekAction as the bar's progress and
 * maximum. Live progress changes and the start of a drag are ignored.
 */
package com.ixnenix.fotoz.misc.widgets;

import android.widget.SeekBar;

import com.ixnenix.fotoz.callbacks.SeekBarControls;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final AndroidVideoController controller;
    final SeekBarControls.SeekAction seekCallback;

    SeekBarListener(AndroidVideoController controller, SeekBarControls.SeekAction seekCallback) {
        this.controller = controller;
        this.seekCallback = seekCallback;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int currentProgress = seekBar.getProgress();
        int maxProgress = seekBar.getMax();
        // For example, a bar with max 100 released at 40 calls onSeek(40, 100).
        seekCallback.onSeek(currentProgress, maxProgress);
    }
}
