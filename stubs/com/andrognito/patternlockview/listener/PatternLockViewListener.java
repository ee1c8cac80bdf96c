// Stand-in for com.andrognito.patternlockview.listener.PatternLockViewListener (patternlockview),
// with the member names the code uses: b() = onStarted, b(List) = onProgress, a(List) = onComplete,
// a() = onCleared.
package com.andrognito.patternlockview.listener;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public interface PatternLockViewListener {

    /**
     * A drawing started.
     */
    void b();

    /**
     * A dot was added to the pattern being drawn.
     */
    void b(List<PatternLockView.Dot> progressPattern);

    /**
     * The finger was lifted; the pattern may be empty.
     */
    void a(List<PatternLockView.Dot> pattern);

    /**
     * A drawn pattern was cleared.
     */
    void a();
}
