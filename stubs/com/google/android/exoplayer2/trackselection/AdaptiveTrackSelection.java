package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for ExoPlayer's AdaptiveTrackSelection (the library is not served here): only its
 * Factory is used; the stand-in player has no tracks to adapt between.
 */
public final class AdaptiveTrackSelection {

    private AdaptiveTrackSelection() {
    }

    public static final class Factory implements TrackSelection.Factory {
    }
}
