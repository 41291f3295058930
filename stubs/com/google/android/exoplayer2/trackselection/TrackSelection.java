package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for ExoPlayer's TrackSelection (the library is not served here). The stand-in player
 * plays the one stream it reads, so a track selection factory only names the kind of selection.
 */
public interface TrackSelection {

    /** A factory the track selector is built with. */
    interface Factory {
    }
}
