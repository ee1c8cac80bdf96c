// Stand-in for com.novoda.noplayer.PlayerState (no-player): handed to PreparedListener, no members used.
package com.novoda.noplayer;

public final class PlayerState {

    PlayerState() {
    }
}
