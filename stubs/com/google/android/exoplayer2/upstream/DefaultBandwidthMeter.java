package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer's DefaultBandwidthMeter (the library is not served here). The stand-in
 * player has one stream and no adaptive track choice, so the meter is only passed along.
 */
public final class DefaultBandwidthMeter {
}
