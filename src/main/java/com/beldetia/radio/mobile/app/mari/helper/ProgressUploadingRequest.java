package com.beldetia.radio.mobile.app.mari.helper;

import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A file as a request body that reports how much of it has been written out, for the upload
 * progress dialog.
 */
public class ProgressUploadingRequest extends RequestBody {
    private static final int BUFFER_SIZE = 4096;

    private final File file;
    private final MediaType contentType;
    private UploadCallbacks listener;

    public ProgressUploadingRequest(File file, MediaType contentType) {
        this.file = file;
        this.contentType = contentType;
    }

    public void setListener(UploadCallbacks listener) {
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    /**
     * Progress goes out once per whole percent. OkHttp may write the body more than once (a
     * retry), and each pass reports from 0 again.
     */
    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {
        long length = file.length();
        long written = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[BUFFER_SIZE];
        try (InputStream in = new FileInputStream(file)) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                written += read;
                int percent = length > 0 ? (int) (100 * written / length) : 100;
                if (listener != null && percent != lastPercent) {
                    lastPercent = percent;
                    listener.onProgressUpdate(percent);
                }
            }
        } catch (IOException e) {
            if (listener != null) listener.onError();
            throw e;
        }
        if (listener != null) listener.onFinish();
    }

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();
    }
}
