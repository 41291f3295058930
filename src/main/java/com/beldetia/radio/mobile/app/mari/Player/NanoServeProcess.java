package com.beldetia.radio.mobile.app.mari.Player;

import com.beldetia.radio.mobile.app.mari.Realm.model.ImageFile;
import com.beldetia.radio.mobile.app.mari.Realm.model.MusicFile;

import java.io.ByteArrayInputStream;
import java.util.Map;

import io.realm.Realm;

/**
 * Answers one NanoServe request from the offline store: the saved audio of a content id, with
 * byte ranges, or its saved image.
 */
public class NanoServeProcess {

    /**
     * Each call names its content id again, so nothing is kept from here.
     */
    public NanoServeProcess(String id, NanoServe nanoServe) {
    }

    /**
     * Sends the whole file, or with a "range: bytes=start-[end]" header that part of it as 206. A
     * content never saved gets 404, a range outside the file 416.
     */
    public NanoHTTPD.Response pipeSession(String id, Map<String, String> headers, String mime) {
        Realm realm = Realm.getDefaultInstance();
        MusicFile file = realm.where(MusicFile.class).equalTo("id", id).findFirst();
        byte[] data = file == null ? null : file.getData();
        realm.close();
        if (data == null) {
            return NanoServe.createResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", null);
        }

        String range = headers.get("range");
        if (range == null || !range.startsWith("bytes=")) {
            return NanoServe.createResponse(NanoHTTPD.Response.Status.OK, mime, new ByteArrayInputStream(data), data.length);
        }
        String[] bounds = range.substring("bytes=".length()).split("-", -1);
        long start, end;
        try {
            if (bounds[0].isEmpty()) {
                // "bytes=-500" asks for the last 500 bytes.
                start = Math.max(0, data.length - Long.parseLong(bounds[1]));
                end = data.length - 1;
            } else {
                start = Long.parseLong(bounds[0]);
                end = bounds.length > 1 && !bounds[1].isEmpty() ? Math.min(Long.parseLong(bounds[1]), data.length - 1) : data.length - 1;
            }
        } catch (NumberFormatException e) {
            start = data.length;
            end = -1;
        }
        if (start > end) {
            NanoHTTPD.Response response = NanoServe.createResponse(NanoHTTPD.Response.Status.RANGE_NOT_SATISFIABLE, "text/plain", null);
            response.addHeader("Content-Range", "bytes */" + data.length);
            return response;
        }
        long length = end - start + 1;
        NanoHTTPD.Response response = NanoServe.createResponse(NanoHTTPD.Response.Status.PARTIAL_CONTENT, mime,
                new ByteArrayInputStream(data, (int) start, (int) length), length);
        response.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
        return response;
    }

    public NanoHTTPD.Response serveImageSession(String id, String mime) {
        Realm realm = Realm.getDefaultInstance();
        ImageFile image = realm.where(ImageFile.class).equalTo("id", id).findFirst();
        byte[] data = image == null ? null : image.getData();
        realm.close();
        if (data == null) {
            return NanoServe.createResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", null);
        }
        return NanoServe.createResponse(NanoHTTPD.Response.Status.OK, mime, new ByteArrayInputStream(data), data.length);
    }
}
