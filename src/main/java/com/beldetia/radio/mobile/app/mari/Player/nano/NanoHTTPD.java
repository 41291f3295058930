package com.beldetia.radio.mobile.app.mari.Player.nano;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The served NanoHTTPD 2.3.1 with the older serving style: one serve call with uri, method,
 * headers, parameters and uploaded files, and public Response constructors.
 */
public abstract class NanoHTTPD extends fi.iki.elonen.NanoHTTPD {

    public NanoHTTPD(int port) {
        super(port);
    }

    @Override
    public abstract Response serve(String uri, Method method, Map<String, String> headers, Map<String, String> parms, Map<String, String> files);

    public static class Response extends fi.iki.elonen.NanoHTTPD.Response {

        /**
         * The body is read to its end and sent chunked, since its length is unknown here.
         */
        public Response(IStatus status, String mimeType, InputStream data) {
            super(status, mimeType, data, -1);
        }

        public Response(IStatus status, String mimeType, String txt) {
            this(status, mimeType, txt == null ? new byte[0] : txt.getBytes(StandardCharsets.UTF_8));
        }

        private Response(IStatus status, String mimeType, byte[] bytes) {
            super(status, mimeType, new ByteArrayInputStream(bytes), bytes.length);
        }
    }
}
