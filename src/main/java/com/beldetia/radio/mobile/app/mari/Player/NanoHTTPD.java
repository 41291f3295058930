package com.beldetia.radio.mobile.app.mari.Player;

import java.io.IOException;
import java.io.InputStream;

/**
 * The served NanoHTTPD 2.3.1 as this package's servers use it: a hook that runs once the server
 * listens, and a Response whose constructor they may call.
 */
public abstract class NanoHTTPD extends fi.iki.elonen.NanoHTTPD {

    public NanoHTTPD(int port) {
        super(port);
    }

    /**
     * Runs after start has bound the port.
     */
    public void onServerCreated() {
    }

    @Override
    public void start(int timeout, boolean daemon) throws IOException {
        super.start(timeout, daemon);
        onServerCreated();
    }

    @Override
    public abstract Response serve(IHTTPSession session);

    public static Response newFixedLengthResponse(Response.IStatus status, String mimeType, InputStream data, long totalBytes) {
        return new Response(status, mimeType, data, totalBytes);
    }

    public static class Response extends fi.iki.elonen.NanoHTTPD.Response {

        /**
         * A null data is an empty body.
         */
        public Response(IStatus status, String mimeType, InputStream data, long totalBytes) {
            super(status, mimeType, data, totalBytes);
        }
    }
}
