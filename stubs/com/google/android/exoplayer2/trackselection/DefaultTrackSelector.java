package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for ExoPlayer's DefaultTrackSelector (the library is not served here): built from a
 * TrackSelection.Factory; the stand-in player plays its single stream without selecting.
 */
public class DefaultTrackSelector extends TrackSelector {

    public DefaultTrackSelector(TrackSelection.Factory trackSelectionFactory) {
    }
}
