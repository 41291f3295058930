/*
 * Local HTTP server on port 8080 that routes each request by its first path segment. /stream/<id>
 * is piped as audio/mpeg and /image/<id> is served as image/jpeg, each through a new
 * NanoServeProcess bound to this server, and every other path gets a 403. getPath hands out the
 * fixed loopback base URL for stream requests.
 */
package com.beldetia.radio.mobile.app.mari.Player;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.HashMap;
import java.util.Map;

public class NanoServe extends NanoHTTPD {
    private final static String TAG = "NanoServe";
    private final String BASEPATH = "http://127.0.0.1:8080/stream";
    Map<String, Long> queueDown = new HashMap<>();
    PipedInputStream mPipedInputStream;
    PipedOutputStream mPipedOutputStream;
    long currentContentLength = 0;
    String id;
    String path;
    ServeCreate serveCreate;
    public NanoServe(String path, ServeCreate serveCreate) {
        super(8080);
        this.path = path;
        this.serveCreate = serveCreate;
        mPipedInputStream = new PipedInputStream();
        try {
            // The pipe is connected up front; if connecting fails the error is only printed and
            // the output end stays null.
            mPipedOutputStream = new PipedOutputStream(mPipedInputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServerCreated() {

    }

    @Override
    public Response serve(IHTTPSession session) {
        Log.e("SERVER", "IHTTPSession");
        Map<String, String> headers = session.getHeaders();
        String uri = session.getUri();
        // Example: /stream/abc splits into "", "stream", "abc", so index 1 is the route and index
        // 2 the id; /stream/ gives only two parts because split drops trailing empty strings, so
        // it falls through to 403.
        String[] splits = uri.split("/");

        Log.e(TAG, "header: " + headers.values());

        if (splits.length > 2 && splits[1].equals("stream")) {
            if (splits[2].length() > 0) {
                NanoServeProcess process = new NanoServeProcess(splits[2], this);
                return process.pipeSession(splits[2], headers, "audio/mpeg");
            }
        }

        if (splits.length > 2 && splits[1].equals("image")) {
            if (splits[2].length() > 0) {
                NanoServeProcess process = new NanoServeProcess(splits[2], this);
                return process.serveImageSession(splits[2], "image/jpeg");
            }
        }

        return createResponse(Response.Status.FORBIDDEN, "text/plain", null);
    }

    /**
     * Both factories add Accept-Ranges: bytes so clients know they may send Range requests.
     */
    public static Response createResponse(Response.Status status, String mimetype, InputStream content) {
        Response res = new Response(status, mimetype, content, 0);
        res.addHeader("Accept-Ranges", "bytes");
        return res;
    }

    public static Response createResponse(Response.Status status, String mimetype, InputStream content, long length) {
        Response res = newFixedLengthResponse(status, mimetype, content, length);
        res.addHeader("Accept-Ranges", "bytes");
        return res;
    }

    public String getPath() {
        return BASEPATH;
    }

    public interface ServeCreate {
        void onCreate(String path);

        void onFailure(String reason);
    }
}
