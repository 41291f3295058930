package com.google.android.exoplayer2.source;

/**
 * Stand-in for ExoPlayer's TrackGroupArray (the library is not served here). Only a parameter type
 * of Player.EventListener.onTracksChanged; the stand-in player reports no tracks.
 */
public final class TrackGroupArray {
}
