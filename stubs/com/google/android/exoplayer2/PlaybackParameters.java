package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer's PlaybackParameters (the library is not served here). Only a parameter
 * type of Player.EventListener.onPlaybackParametersChanged; the stand-in always plays at speed 1.
 */
public final class PlaybackParameters {
}
