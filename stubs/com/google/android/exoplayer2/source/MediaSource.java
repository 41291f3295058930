package com.google.android.exoplayer2.source;

/**
 * Stand-in for ExoPlayer's MediaSource (the library is not served here): what SimpleExoPlayer.prepare
 * takes. The only kind here is ExtractorMediaSource.
 */
public interface MediaSource {
}
