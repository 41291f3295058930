/*
 * Serves one fixed MP4 file from /mnt/sdcard over local HTTP, answering with 206 Partial Content
 * driven by the request's Range header. serve reads at most 300 KB from the requested offset into
 * memory per request, so a player fetches the file through a series of range requests.
 * getPartialResponse instead parses a full byte range and streams the body straight from the file.
 */
package com.beldetia.radio.mobile.app.mari.Player;

import android.util.Log;

import com.beldetia.radio.mobile.app.mari.Player.nano.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;

public class VideoStreamServer extends NanoHTTPD {

    long fileLength;

    public VideoStreamServer(int port, long length) {
        super(port);

        this.fileLength = length;
    }

    /**
     * Handles the forms bytes=a-b, bytes=a- and bytes=-n. Example with a 1000-byte file and
     * bytes=200-: start 200, end 999, 800 bytes, Content-Range bytes 200-999/1000. An end past the
     * file is clamped to the last byte, and a start after the end gives 416.
     */
    private Response getPartialResponse(String mimetype, String range) throws IOException {

        File file = new File("/mnt/sdcard", "1-ffmpeg.mp4");
        String rangeValue = range.trim().substring("bytes=".length());
        long fileLength = file.length();
        long start, end;
        if (rangeValue.startsWith("-")) {
            end = fileLength - 1;
            start = end - Long.parseLong(rangeValue.substring("-".length()));
        } else {
            String[] range2 = rangeValue.split("-");
            start = Long.parseLong(range2[0]);
            end = range2.length > 1 ? Long.parseLong(range2[1]) : fileLength - 1;
        }
        if (end > fileLength - 1) {
            end = fileLength - 1;
        }
        if (start <= end) {

            long contentLength = end - start + 1;
            FileInputStream fileInputStream = new FileInputStream(file);
            // The stream is moved to start by skipping, and the response body is read on from
            // there.
            fileInputStream.skip(start);

            Response response = new Response(Response.Status.PARTIAL_CONTENT, mimetype, fileInputStream);
            response.addHeader("Content-Length", contentLength + "");
            response.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + fileLength);
            Log.e("SERVER_PARTIAL","bytes " + start + "-" + end + "/" + fileLength);
            response.addHeader("Content-Type", mimetype);
            return response;
        } else {
            return new Response(Response.Status.RANGE_NOT_SATISFIABLE, "video/mp4", range);
        }
    }

    @Override
    public Response serve(String uri, Method method, Map<String, String> header, Map<String, String> parameters, Map<String, String> files) {

        long startFrom = 0;
        String range = "";

        // Only the start offset is taken from the header; any end is ignored and the chunk cap
        // decides how much is sent, so bytes=1000-2000 gives startFrom 1000.
        if (header.containsKey("range")) {
            range = header.get("range");
            String startFromString = range.substring(range.indexOf("=") + 1, range.indexOf("-"));
            if (startFromString.trim().isEmpty()) {
                // "bytes=-500" asks for the last 500 bytes of the file.
                long suffixLength = Long.parseLong(range.substring(range.indexOf("-") + 1).trim());
                // Math.max keeps the start at zero when the suffix is longer than the file.
                startFrom = Math.max(0, new File("/mnt/sdcard", "1-ffmpeg.mp4").length() - suffixLength);
            } else {
                startFrom = Integer.parseInt(startFromString);
            }
        }

        long chunk = 0;
        long totalSize = 0;
        byte[] buffer = new byte[0];
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(new File("/mnt/sdcard", "1-ffmpeg.mp4"), "rw");
            chunk = raf.length() - startFrom;
            totalSize = raf.length();
            // A start at or past the end of the file leaves nothing to send, so 416 is returned.
            if (chunk <= 0) {
                return new Response(Response.Status.RANGE_NOT_SATISFIABLE, "video/mp4", range);
            }

            // Example: a 1,000,000-byte file from offset 0 gives a chunk of 307200 bytes and
            // Content-Range bytes 0-307199/1000000; the cap also keeps the int cast below in
            // range.
            int MAX = 300 * 1024; /* get chunks of maximum of 300 KB */

            if (chunk >= MAX)
                chunk = MAX;

            if (startFrom != 0) {
                raf.seek(startFrom);
            }

            buffer = new byte[(int) chunk];
            raf.read(buffer);

            String contentRange = String.format("bytes=%s-%s", startFrom, startFrom + chunk);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            buffer = new byte[0];
        } catch (IOException e) {
            e.printStackTrace();
            buffer = new byte[0];
        } finally {
            // The finally block closes the file on every path, including the early 416 return.
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        Response response = new Response(Response.Status.PARTIAL_CONTENT, "video/mp4", new ByteArrayInputStream(buffer));
        response.addHeader("Content-Length", "" + chunk);
        // The Content-Range end is inclusive, hence the minus one.
        response.addHeader("Content-Range", String.format("bytes %s-%s/%s", startFrom, startFrom + chunk - 1, totalSize));
        Log.e("SERVER","Inside server sent "+String.format("bytes %s-%s/%s", startFrom, startFrom + chunk, totalSize));

        return response;
    }
}
