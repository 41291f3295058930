package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

/**
 * Stand-in for ExoPlayer's DataSource (the library is not served here): a readable stream of media
 * bytes. Simpler than the library's: open takes the URI and a byte offset instead of a DataSpec.
 */
public interface DataSource {

    /**
     * Opens uri from byte position and returns the number of bytes left, or C.LENGTH_UNSET when
     * not known.
     */
    long open(Uri uri, long position) throws IOException;

    /** Reads up to length bytes; returns -1 at the end of the stream. */
    int read(byte[] buffer, int offset, int length) throws IOException;

    void close() throws IOException;

    /** Makes a new data source for each load. */
    interface Factory {
        DataSource createDataSource();
    }
}
