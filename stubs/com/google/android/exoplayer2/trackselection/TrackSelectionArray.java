package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for ExoPlayer's TrackSelectionArray (the library is not served here). Only a parameter
 * type of Player.EventListener.onTracksChanged.
 */
public final class TrackSelectionArray {
}
