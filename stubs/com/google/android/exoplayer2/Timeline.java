package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer's Timeline (the library is not served here). Only a parameter type of
 * Player.EventListener.onTimelineChanged; the stand-in player plays one item and reports no
 * timeline.
 */
public class Timeline {
}
