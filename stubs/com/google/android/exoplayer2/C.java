package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer's C (the library is not served here): the "unknown" values the stand-in
 * player and data sources return.
 */
public final class C {

    /** A time or duration that is not known, as getDuration returns for a live stream. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;

    /** A length that is not known, as DataSource.open returns without a Content-Length. */
    public static final long LENGTH_UNSET = -1;

    private C() {
    }
}
