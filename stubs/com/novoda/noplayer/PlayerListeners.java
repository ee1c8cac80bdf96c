// Part of the no-player stand-in: holds the listeners registered through NoPlayer.Listeners.
package com.novoda.noplayer;

import java.util.ArrayList;
import java.util.List;

class PlayerListeners implements NoPlayer.Listeners {

    final List<NoPlayer.PreparedListener> preparedListeners = new ArrayList<>();
    final List<NoPlayer.StateChangedListener> stateChangedListeners = new ArrayList<>();
    final List<NoPlayer.CompletionListener> completionListeners = new ArrayList<>();
    final List<NoPlayer.HeartbeatCallback> heartbeatCallbacks = new ArrayList<>();

    @Override
    public void addPreparedListener(NoPlayer.PreparedListener preparedListener) {
        preparedListeners.add(preparedListener);
    }

    @Override
    public void addStateChangedListener(NoPlayer.StateChangedListener stateChangedListener) {
        stateChangedListeners.add(stateChangedListener);
    }

    @Override
    public void addCompletionListener(NoPlayer.CompletionListener completionListener) {
        completionListeners.add(completionListener);
    }

    @Override
    public void addHeartbeatCallback(NoPlayer.HeartbeatCallback heartbeatCallback) {
        heartbeatCallbacks.add(heartbeatCallback);
    }

    void clear() {
        preparedListeners.clear();
        stateChangedListeners.clear();
        completionListeners.clear();
        heartbeatCallbacks.clear();
    }
}
