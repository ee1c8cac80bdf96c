package com.ixnenix.fotoz.callbacks;

/**
 * SeekAction.onSeek receives the progress and the bar's max. It is a nested single-method interface.
 */
public interface SeekBarControls {

    void setElapsedTime(String elapsed);

    void setBufferedPercent(int percent);

    void setRemainingTime(String remaining);

    void setPositionPercent(int percent);

    void setSeekAction(SeekAction seek);

    interface SeekAction {

        void onSeek(int progress, int max);
    }
}
