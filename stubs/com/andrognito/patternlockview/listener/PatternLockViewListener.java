// Stand-in for com.andrognito.patternlockview.listener.PatternLockViewListener (patternlockview).
package com.andrognito.patternlockview.listener;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public interface PatternLockViewListener {

    /**
     * A drawing started.
     */
    void onStarted();

    /**
     * A dot was added to the pattern being drawn.
     */
    void onProgress(List<PatternLockView.Dot> progressPattern);

    /**
     * The finger was lifted; the pattern may be empty.
     */
    void onComplete(List<PatternLockView.Dot> pattern);

    /**
     * A drawn pattern was cleared.
     */
    void onCleared();
}
