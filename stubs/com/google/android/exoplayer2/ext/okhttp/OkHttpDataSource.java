/*
 * Fetches a URL with an OkHttp GET, asking for a start offset by Range header; unlike ExoPlayer's
 * class, whose open takes a DataSpec, this stub's open takes a Uri and byte offset, and when the
 * server ignores the range (200) it skips the bytes inside open rather than during read.
 */
package com.google.android.exoplayer2.ext.okhttp;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for ExoPlayer's OkHttpDataSource (the library is not served here): a GET through the
 * given OkHttp call factory, with a Range header for a start offset (skipping the bytes itself when
 * the server answers 200); a non-2xx answer is an IOException.
 */
public class OkHttpDataSource implements DataSource {

    private final Call.Factory callFactory;
    private final String userAgent;
    private final Map<String, String> requestProperties = new HashMap<>();
    private Response response;
    private InputStream stream;

    public OkHttpDataSource(Call.Factory callFactory, String userAgent) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
    }

    /** Sets a header sent with every later open. */
    public void setRequestProperty(String name, String value) {
        requestProperties.put(name, value);
    }

    /** The headers of the open response, empty when none is open. */
    public Map<String, List<String>> getResponseHeaders() {
        return response == null ? Collections.emptyMap() : response.headers().toMultimap();
    }

    @Override
    public long open(Uri uri, long position) throws IOException {
        HttpUrl url = HttpUrl.parse(uri.toString());
        if (url == null) {
            throw new IOException("Malformed URL: " + uri);
        }
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> property : requestProperties.entrySet()) {
            builder.header(property.getKey(), property.getValue());
        }
        if (userAgent != null) {
            builder.header("User-Agent", userAgent);
        }
        if (position > 0) {
            builder.header("Range", "bytes=" + position + "-");
        }
        response = callFactory.newCall(builder.build()).execute();
        if (!response.isSuccessful()) {
            int code = response.code();
            close();
            throw new IOException("Response code: " + code + " for " + uri);
        }
        stream = response.body().byteStream();
        long length = response.body().contentLength();
        long skip = response.code() == 200 ? position : 0;
        for (long skipped = 0; skipped < skip; ) {
            long n = stream.skip(skip - skipped);
            if (n <= 0) {
                throw new IOException("Cannot skip to " + position + " in " + uri);
            }
            skipped += n;
        }
        return length < 0 ? C.LENGTH_UNSET : length - skip;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (stream == null) {
            throw new IOException("Not open");
        }
        return stream.read(buffer, offset, length);
    }

    @Override
    public void close() {
        if (response != null) {
            response.close();
        }
        response = null;
        stream = null;
    }
}
