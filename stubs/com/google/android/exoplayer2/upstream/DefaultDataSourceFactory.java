package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Stand-in for ExoPlayer's DefaultDataSourceFactory (the library is not served here): its sources
 * read http(s) URLs through the given base factory (or OkHttp with the given user agent), content
 * URIs through the ContentResolver and file:// URIs or plain paths from the file system.
 */
public final class DefaultDataSourceFactory implements DataSource.Factory {

    private static OkHttpClient httpClient;

    private final Context context;
    private final DataSource.Factory baseFactory;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        // For this constructor ExoPlayer builds a DefaultHttpDataSourceFactory over
        // HttpURLConnection, but this stub reads http(s) with OkHttp, over one client shared by
        // all such factories.
        this(context, null, () -> new OkHttpDataSource(sharedClient(), userAgent));
    }

    /**
     * The bandwidth meter is ignored here, whereas ExoPlayer's sources report each transfer to it.
     */
    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter listener, DataSource.Factory baseFactory) {
        this.context = context;
        this.baseFactory = baseFactory;
    }

    private static synchronized OkHttpClient sharedClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }

    @Override
    public DataSource createDataSource() {
        return new DefaultDataSource();
    }

    /** Picks the reader by the URI's scheme when opened. */
    private final class DefaultDataSource implements DataSource {

        private DataSource http;
        private InputStream stream;

        @Override
        public long open(Uri uri, long position) throws IOException {
            String scheme = uri.getScheme();
            if ("http".equals(scheme) || "https".equals(scheme)) {
                http = baseFactory.createDataSource();
                return http.open(uri, position);
            }
            long length = C.LENGTH_UNSET;
            if (scheme == null || "file".equals(scheme)) {
                File file = new File(uri.getPath());
                stream = new FileInputStream(file);
                length = file.length() - position;
            } else {
                stream = context.getContentResolver().openInputStream(uri);
                if (stream == null) {
                    throw new IOException("Cannot open " + uri);
                }
            }
            long skipped = 0;
            while (skipped < position) {
                long n = stream.skip(position - skipped);
                if (n <= 0) {
                    throw new IOException("Cannot skip to " + position + " in " + uri);
                }
                skipped += n;
            }
            return length;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            return http != null ? http.read(buffer, offset, length) : stream.read(buffer, offset, length);
        }

        @Override
        public void close() throws IOException {
            try {
                if (http != null) {
                    http.close();
                } else if (stream != null) {
                    stream.close();
                }
            } finally {
                http = null;
                stream = null;
            }
        }
    }
}
