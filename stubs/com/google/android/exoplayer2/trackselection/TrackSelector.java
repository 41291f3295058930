package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for ExoPlayer's TrackSelector (the library is not served here): what ExoPlayerFactory
 * takes; DefaultTrackSelector is the one kind.
 */
public abstract class TrackSelector {
}
