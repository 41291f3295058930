/*
 * Builds ICY HTTP data sources that share one lazily created OkHttp client and carry the Builder's
 * user agent and listeners, with a Handler on the building thread's Looper, or the main Looper
 * when that thread has none.
 */
package saschpe.exoplayer2.ext.icy;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.upstream.DataSource;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the saschpe ExoPlayer ICY extension's IcyHttpDataSourceFactory (not served here):
 * makes IcyHttpDataSources over one shared OkHttp client, with the user agent and listeners of its
 * Builder; the listeners are called on the Looper of the thread that built it.
 */
public final class IcyHttpDataSourceFactory implements DataSource.Factory {

    private static OkHttpClient client;

    private final String userAgent;
    private final Handler handler;
    private final IcyHttpDataSource.IcyHeadersListener headersListener;
    private final IcyHttpDataSource.IcyMetadataListener metadataListener;

    private IcyHttpDataSourceFactory(Builder builder) {
        userAgent = builder.userAgent;
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        headersListener = builder.headersListener;
        metadataListener = builder.metadataListener;
    }

    private static synchronized OkHttpClient sharedClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    @Override
    public DataSource createDataSource() {
        return new IcyHttpDataSource(sharedClient(), userAgent, handler, headersListener, metadataListener);
    }

    public static final class Builder {

        private final String userAgent;
        private IcyHttpDataSource.IcyHeadersListener headersListener;
        private IcyHttpDataSource.IcyMetadataListener metadataListener;

        public Builder(String userAgent) {
            this.userAgent = userAgent;
        }

        public Builder setIcyHeadersListener(IcyHttpDataSource.IcyHeadersListener listener) {
            headersListener = listener;
            return this;
        }

        public Builder setIcyMetadataChangeListener(IcyHttpDataSource.IcyMetadataListener listener) {
            metadataListener = listener;
            return this;
        }

        public IcyHttpDataSourceFactory build() {
            return new IcyHttpDataSourceFactory(this);
        }
    }
}
