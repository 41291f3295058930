package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

/**
 * Stand-in for ExoPlayer's ExoPlayerFactory (the library is not served here): makes the stand-in
 * SimpleExoPlayer, which answers on the calling thread's Looper.
 */
public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        return new SimpleExoPlayer(context, trackSelector);
    }
}
