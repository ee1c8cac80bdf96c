package com.ixnenix.fotoz.callbacks;

/**
 * SeekAction.onSeek receives an id and a progress value. It is a nested single-method interface.
 */
public interface SeekBarControls {

    void setTitle(String title);

    void setProgress(int i);

    void setSubtitle(String subtitle);

    void setMax(int seekMax);

    void setSeekAction(SeekAction seek);

    interface SeekAction {

        void onSeek(int id, int progress);
    }
}
