package com.beldetia.radio.mobile.app.mari.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import fi.iki.elonen.NanoHTTPD;

import static com.beldetia.radio.mobile.app.mari.stub.backend.Store.arr;
import static com.beldetia.radio.mobile.app.mari.stub.backend.Store.obj;
import static com.beldetia.radio.mobile.app.mari.stub.backend.Store.str;

/**
 * STAND-IN for the app's back end: the media it names, all made at run time. Audio is MPEG-1 layer
 * III framed (32 kbit/s, 32 kHz, mono, silent frames) and as long as the item's "duration"; live
 * radio streams are endless and paced, with ICY StreamTitle blocks when asked (Icy-MetaData: 1),
 * ad breaks titled "[ad|CODE]"; pictures are plain PNGs coloured by name. Also the uploads the app
 * sends and the audio ads of the ad zones (AdsService).
 */
final class Media {

    /** 32 kbit/s; also the ICY metadata interval, so a title block follows each second of audio. */
    static final int BYTES_PER_SECOND = 4000;
    /** One frame: header FF FB 18 C4 (MPEG-1 layer III, 32 kbit/s, 32 kHz, mono), zero side info and data: 36 ms of silence. */
    private static final byte[] FRAME = new byte[144];

    static {
        FRAME[0] = (byte) 0xFF;
        FRAME[1] = (byte) 0xFB;
        FRAME[2] = (byte) 0x18;
        FRAME[3] = (byte) 0xC4;
    }

    private Media() {
    }

    static void register(BackendStandIn b) {
        Store s = b.store;
        b.route("GET", "media/img/{name}", r -> {
            int size = Math.max(8, Math.min(640, r.qi("s", 300)));
            byte[] png = png(size, r.p("name").hashCode());
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "image/png", new ByteArrayInputStream(png), png.length);
        }, false);
        b.route("GET", "media/audio/{table}/{file}", r -> {
            String id = r.p("file").replaceFirst("\\.[^.]*$", "");
            int seconds;
            synchronized (s) {
                JsonObject rec = "ads".equals(r.p("table")) ? ad(s, id) : s.find(r.p("table"), id);
                seconds = rec.has("duration") ? rec.get("duration").getAsInt() : 30;
            }
            return bytes(r, "audio/mpeg", audio(seconds));
        }, false);
        b.route("GET", "media/files/{key}", r -> {
            byte[] data;
            String type;
            synchronized (s) {
                data = s.files.get(r.p("key"));
                type = s.fileTypes.get(r.p("key"));
            }
            if (data == null) throw new ApiError(404, "No file " + r.p("key"));
            return bytes(r, type, data);
        }, false);
        b.route("GET", "stream/{id}", r -> stream(s, r, false), false);
        b.route("GET", "stream/{id}/auth", r -> stream(s, r, true), false);
        b.route("GET", "ads/zones/{id}/serve/audio", r -> ads(s, r), true);
    }

    /** Keeps an uploaded part and answers {key: its address}. */
    static JsonObject upload(Store s, BackendStandIn.Req r, String partName, String key) {
        r.user();
        BackendStandIn.Part part = r.part(partName);
        if (part.data.length == 0) throw new ApiError(400, "Empty file");
        String id = s.newId("file");
        s.files.put(id, part.data);
        s.fileTypes.put(id, part.type);
        JsonObject answer = new JsonObject();
        answer.addProperty(key, Store.BASE + "/media/files/" + id);
        return answer;
    }

    /** The whole body, or the part a "Range: bytes=a-b" header asks for. */
    private static NanoHTTPD.Response bytes(BackendStandIn.Req r, String type, byte[] data) {
        String range = r.headers.getOrDefault("range", "");
        NanoHTTPD.Response response;
        if (range.startsWith("bytes=") && range.contains("-")) {
            String[] ends = range.substring(6).split("-", -1);
            int from = ends[0].isEmpty() ? 0 : Integer.parseInt(ends[0].trim());
            int to = ends[1].isEmpty() ? data.length - 1 : Math.min(data.length - 1, Integer.parseInt(ends[1].trim()));
            if (from >= data.length || from > to) throw new ApiError(416, "Range not satisfiable");
            response = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.PARTIAL_CONTENT, type,
                    new ByteArrayInputStream(data, from, to - from + 1), to - from + 1);
            response.addHeader("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        } else {
            response = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, type, new ByteArrayInputStream(data), data.length);
        }
        response.addHeader("Accept-Ranges", "bytes");
        return response;
    }

    /** Whole frames lasting at least the seconds asked. */
    static byte[] audio(int seconds) {
        int frames = (int) Math.ceil(Math.max(1, seconds) * 1000 / 36.0);
        byte[] data = new byte[frames * FRAME.length];
        for (int i = 0; i < frames; i++) System.arraycopy(FRAME, 0, data, i * FRAME.length, FRAME.length);
        return data;
    }

    /** A size × size PNG in one colour picked by the seed. */
    static byte[] png(int size, int seed) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
                byte[] row = new byte[1 + size * 3];
                for (int x = 0; x < size; x++) {
                    row[1 + x * 3] = (byte) (64 + (seed & 0x7F));
                    row[2 + x * 3] = (byte) (64 + ((seed >> 8) & 0x7F));
                    row[3 + x * 3] = (byte) (64 + ((seed >> 16) & 0x7F));
                }
                for (int y = 0; y < size; y++) deflate.write(row);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(size);
            h.writeInt(size);
            h.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    // ---- live radio ----

    /** One stretch of a radio's air time: a title of its onAir list, or an ad break (code set). */
    static final class Slot {
        final String title;
        final String code;
        final int seconds;
        final long start;

        Slot(String title, String code, int seconds, long start) {
            this.title = title;
            this.code = code;
            this.seconds = seconds;
            this.start = start;
        }

        /** The airtime socket's payload for this slot. */
        JsonObject airtime() {
            JsonObject item = new JsonObject();
            item.addProperty("type", code == null ? "SONG" : "ADVS_AUDIO");
            if (code != null) item.addProperty("code", code);
            item.addProperty("title", title);
            item.addProperty("duration", seconds);
            item.addProperty("start", java.time.Instant.ofEpochMilli(start).toString());
            JsonArray data = new JsonArray();
            data.add(item);
            JsonObject payload = new JsonObject();
            payload.add("data", data);
            return payload;
        }
    }

    /**
     * The slots a radio airs from the one on air at the time on, count of them. One round plays all
     * titles (onAir.seconds each) and then the next ad break of onAir.breaks; rounds repeat, timed
     * from the stand-in's start.
     */
    static List<Slot> schedule(Store s, JsonObject radio, long at, int count) {
        JsonObject onAir = obj(radio, "onAir");
        int seconds = onAir.has("seconds") ? Math.max(1, onAir.get("seconds").getAsInt()) : 20;
        JsonArray titles = arr(onAir, "titles");
        if (titles.size() == 0) titles.add(str(radio, "name"));
        JsonArray breaks = arr(onAir, "breaks");
        List<Slot> round = new ArrayList<>();
        long offset = 0;
        for (int k = 0; k < Math.max(1, breaks.size()); k++) {
            for (JsonElement title : titles) {
                round.add(new Slot(title.getAsString(), null, seconds, offset));
                offset += seconds * 1000L;
            }
            if (k < breaks.size()) {
                JsonObject adBreak = breaks.get(k).getAsJsonObject();
                int duration = adBreak.has("duration") ? adBreak.get("duration").getAsInt() : 15;
                round.add(new Slot(str(radio, "name") + " [ad|" + str(adBreak, "code") + "]", str(adBreak, "code"), duration, offset));
                offset += duration * 1000L;
            }
        }
        long roundStart = at - Math.floorMod(at - s.epoch, offset);
        int i = 0;
        while (i + 1 < round.size() && round.get(i + 1).start <= at - roundStart) i++;
        List<Slot> slots = new ArrayList<>();
        for (int n = 0; n < count; n++, i++) {
            if (i == round.size()) {
                i = 0;
                roundStart += offset;
            }
            Slot slot = round.get(i);
            slots.add(new Slot(slot.title, slot.code, slot.seconds, roundStart + slot.start));
        }
        return slots;
    }

    /** The next ad break after the time (null when the radio has none). */
    static Slot nextBreak(Store s, JsonObject radio, long at) {
        for (Slot slot : schedule(s, radio, at, 2 * (arr(obj(radio, "onAir"), "titles").size() + 2))) {
            if (slot.code != null && slot.start > at) return slot;
        }
        return null;
    }

    private static NanoHTTPD.Response stream(Store s, BackendStandIn.Req r, boolean auth) {
        JsonObject radio;
        synchronized (s) {
            radio = s.find("radios", r.p("id"));
            if (auth && !s.sessions.containsKey(String.valueOf(r.q("jwt")))) throw new ApiError(401, "This stream needs a valid jwt");
        }
        boolean meta = "1".equals(r.headers.get("icy-metadata"));
        NanoHTTPD.Response response = NanoHTTPD.newChunkedResponse(NanoHTTPD.Response.Status.OK, "audio/mpeg", new LiveStream(s, radio, meta));
        response.addHeader("icy-name", str(radio, "name"));
        response.addHeader("icy-genre", str(radio, "category"));
        response.addHeader("icy-br", "32");
        if (meta) response.addHeader("icy-metaint", String.valueOf(BYTES_PER_SECOND));
        response.addHeader("Cache-Control", "no-cache");
        return response;
    }

    /** An endless stream sent at its bit rate (two seconds ahead), with a title block after each second when asked. */
    private static final class LiveStream extends InputStream {
        private final Store store;
        private final JsonObject radio;
        private final boolean meta;
        private final long started = System.currentTimeMillis();
        private long seconds;
        private long audioBytes;
        private String lastTitle;
        private byte[] chunk = new byte[0];
        private int pos;

        LiveStream(Store store, JsonObject radio, boolean meta) {
            this.store = store;
            this.radio = radio;
            this.meta = meta;
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
        }

        @Override
        public int read(byte[] b, int off, int len) throws IOException {
            if (pos >= chunk.length) next();
            int n = Math.min(len, chunk.length - pos);
            System.arraycopy(chunk, pos, b, off, n);
            pos += n;
            return n;
        }

        private void next() throws IOException {
            long wait = started + (seconds - 2) * 1000 - System.currentTimeMillis();
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    throw new InterruptedIOException();
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream(BYTES_PER_SECOND + 256);
            for (int i = 0; i < BYTES_PER_SECOND; i++) out.write(FRAME[(int) (audioBytes++ % FRAME.length)]);
            if (meta) {
                String title = schedule(store, radio, System.currentTimeMillis(), 1).get(0).title;
                if (title.equals(lastTitle)) {
                    out.write(0);
                } else {
                    byte[] text = ("StreamTitle='" + title.replace("'", "`") + "';").getBytes(StandardCharsets.UTF_8);
                    int blocks = Math.min(255, (text.length + 15) / 16);
                    byte[] block = new byte[blocks * 16];
                    System.arraycopy(text, 0, block, 0, Math.min(text.length, block.length));
                    out.write(blocks);
                    out.write(block);
                    lastTitle = title;
                }
            }
            seconds++;
            chunk = out.toByteArray();
            pos = 0;
        }
    }

    // ---- audio ads ----

    /** An ad of any zone. */
    private static JsonObject ad(Store s, String id) {
        for (java.util.Map.Entry<String, JsonElement> zone : s.adZones.entrySet()) {
            for (JsonElement ad : arr(zone.getValue().getAsJsonObject(), "ads")) {
                if (str(ad.getAsJsonObject(), "id").equals(id)) return ad.getAsJsonObject();
            }
        }
        throw new ApiError(404, "No ad " + id);
    }

    /**
     * The ads of a zone for one break (d: the app's request values): those made for its
     * riseContentCode first, then general ones, as many as fit in maxDur; each answered with the
     * break's code, which the stream's title will carry when the break starts. A zone that names
     * its radios serves no other radio; content (songs, uploads) gets the zone's ads.
     */
    private static JsonArray ads(Store s, BackendStandIn.Req r) {
        if (!s.adZones.has(r.p("id"))) throw new ApiError(404, "No ad zone " + r.p("id"));
        JsonObject zone = obj(s.adZones, r.p("id"));
        JsonElement d = r.q("d") == null ? null : new JsonParser().parse(r.q("d"));
        JsonObject parm = d != null && d.isJsonObject() ? d.getAsJsonObject() : new JsonObject();
        String code = str(parm, "riseContentCode");
        int room = parm.has("maxDur") && parm.get("maxDur").getAsInt() > 0 ? parm.get("maxDur").getAsInt() : Integer.MAX_VALUE;
        JsonArray answer = new JsonArray();
        String contentId = str(parm, "contentId");
        if (!contentId.isEmpty() && zone.has("radios") && s.table("radios").containsKey(contentId) && !Store.contains(arr(zone, "radios"), contentId)) return answer;
        List<JsonObject> picked = new ArrayList<>();
        for (JsonElement e : arr(zone, "ads")) if (!code.isEmpty() && str(e.getAsJsonObject(), "riseContentCode").equals(code)) picked.add(e.getAsJsonObject());
        for (JsonElement e : arr(zone, "ads")) if (str(e.getAsJsonObject(), "riseContentCode").isEmpty() || code.isEmpty()) picked.add(e.getAsJsonObject());
        for (JsonObject ad : picked) {
            int duration = ad.has("duration") ? ad.get("duration").getAsInt() : 15;
            if (duration > room) continue;
            room -= duration;
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "primaryText", "secondaryText", "altText"}) item.addProperty(key, str(ad, key));
            item.addProperty("mediaUrl", Store.BASE + "/media/audio/ads/" + str(ad, "id") + ".mp3");
            item.addProperty("image", Store.BASE + "/media/img/ads-" + str(ad, "id") + ".png");
            item.addProperty("riseContentCode", code.isEmpty() ? str(ad, "riseContentCode") : code);
            answer.add(item);
        }
        return answer;
    }
}
