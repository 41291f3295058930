package com.google.android.exoplayer2;

import java.io.IOException;

/**
 * Stand-in for ExoPlayer's ExoPlaybackException (the library is not served here): the error the
 * stand-in player hands to Player.EventListener.onPlayerError when opening or reading its source
 * fails.
 */
public final class ExoPlaybackException extends Exception {

    private ExoPlaybackException(IOException cause) {
        super(cause);
    }

    /** Wraps a read or HTTP failure of the media source. */
    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(cause);
    }
}
