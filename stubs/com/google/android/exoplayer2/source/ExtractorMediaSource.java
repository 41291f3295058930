package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Stand-in for ExoPlayer's ExtractorMediaSource (the library is not served here): one media URL,
 * the DataSource.Factory that opens it and the extractors factory that tells its bit rate. The
 * stand-in SimpleExoPlayer does the loading.
 */
public final class ExtractorMediaSource implements MediaSource {

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private final DefaultExtractorsFactory extractorsFactory;

    private ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
                                 DefaultExtractorsFactory extractorsFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.extractorsFactory = extractorsFactory;
    }

    public Uri getUri() {
        return uri;
    }

    public DataSource.Factory getDataSourceFactory() {
        return dataSourceFactory;
    }

    public DefaultExtractorsFactory getExtractorsFactory() {
        return extractorsFactory;
    }

    /**
     * Builds sources over one data source factory; the extractors default to DefaultExtractorsFactory.
     */
    public static final class Factory {

        private final DataSource.Factory dataSourceFactory;
        private DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public Factory setExtractorsFactory(DefaultExtractorsFactory extractorsFactory) {
            this.extractorsFactory = extractorsFactory;
            return this;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory);
        }
    }
}
