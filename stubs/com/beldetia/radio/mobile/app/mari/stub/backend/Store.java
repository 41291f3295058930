package com.beldetia.radio.mobile.app.mari.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN for the app's back end: its data, in memory. Seeded from stubs/backend-data.json; every
 * change the app makes (follows, likes, comments, posts, playlists, uploads, favourites, settings)
 * is kept here and shows in later answers. Records are kept as JSON; view() turns one into the
 * shape the app's models read, as seen by the calling account.
 */
final class Store {

    static final String BASE = "http://127.0.0.1:" + BackendStandIn.HTTP_PORT;
    /** Collections by ModelContract category number, and the API names of those categories. */
    static final String[] TABLES = {"", "musics", "artists", "albums", "radios", "accounts", "uploads", "playlists", "radio_contents"};
    static final String[] TYPES = {"", "Music", "Artist", "Album", "Radio", "Account", "Upload", "Playlist", "RadioContent"};
    /** The Feed field that carries a shared item of each category. */
    private static final String[] FEED_KEYS = {"", "music", "artist", "album", "radio", "account", "upload", "playlist", "radioContent"};
    /** Fields of the seed records that are the back end's own business and never sent. */
    private static final Set<String> HIDDEN = new LinkedHashSet<>(Arrays.asList("password", "membership", "admin", "roles",
            "onAir", "app", "streamAuth", "shows", "hosts", "rundowns", "artistIds", "fromIds", "packageTypes", "audience", "contents"));
    private static final String[] PICTURE_KEYS = {"image", "coverArt", "coverArtS", "picture", "profilePicture", "logo"};
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final Pattern MENTION = Pattern.compile("@([A-Za-z0-9_.]+)");

    /** The start of the on-air clock of the live streams and the airtime socket. */
    final long epoch = System.currentTimeMillis();
    final JsonObject app;
    final JsonObject adZones;
    final Map<String, Map<String, JsonObject>> tables = new HashMap<>();
    final Map<String, JsonArray> curationPages = new HashMap<>();
    /** "follower>followee" pairs. */
    final Set<String> follows = new LinkedHashSet<>();
    /** account id → collection (or "subscribed" for radios) → ids, oldest first. */
    final Map<String, Map<String, LinkedHashSet<String>>> favorites = new HashMap<>();
    /** feed id → ids of the accounts that like it. */
    final Map<String, LinkedHashSet<String>> likes = new HashMap<>();
    /** Lists kept in insertion order: "musics/m1" → comments, feed id → comments, radio id → chat, ... */
    final Map<String, List<JsonObject>> comments = new HashMap<>();
    final Map<String, List<JsonObject>> feedComments = new HashMap<>();
    final Map<String, List<JsonObject>> chats = new HashMap<>();
    final Map<String, String> pinned = new HashMap<>();
    /** radio id → the signed-in accounts now in its chat room. */
    final Map<String, Set<String>> chatters = new HashMap<>();
    final Map<String, List<JsonObject>> notifications = new HashMap<>();
    final Map<String, List<JsonObject>> preferences = new HashMap<>();
    final Map<String, List<JsonObject>> entries = new HashMap<>();
    final List<JsonObject> directRooms = new ArrayList<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    private int seq = 0;

    /** Who calls: the app session (accountId null) or a signed-in account. */
    static final class Session {
        final String token;
        final String appId;
        final String accountId;

        Session(String token, String appId, String accountId) {
            this.token = token;
            this.appId = appId;
            this.accountId = accountId;
        }
    }

    /** The seed file: the system property mari.backend.data, else stubs/backend-data.json under the working directory. */
    static Store load() throws IOException {
        String name = System.getProperty("mari.backend.data", "stubs/backend-data.json");
        Path path = Paths.get(name);
        if (!Files.exists(path) && Files.exists(Paths.get("..", name))) path = Paths.get("..", name);
        try (Reader reader = new InputStreamReader(Files.newInputStream(path), StandardCharsets.UTF_8)) {
            return new Store(new JsonParser().parse(reader).getAsJsonObject());
        }
    }

    private Store(JsonObject seed) {
        app = seed.getAsJsonObject("app");
        adZones = obj(seed, "adZones");
        for (int i = 1; i < TABLES.length; i++) index(TABLES[i], seed);
        index("feeds", seed);
        index("ttx", seed);
        for (Map.Entry<String, JsonElement> e : obj(seed, "curationPages").entrySet()) curationPages.put(e.getKey(), e.getValue().getAsJsonArray());
        for (JsonElement pair : arr(seed, "follows")) follows.add(pair.getAsJsonArray().get(0).getAsString() + ">" + pair.getAsJsonArray().get(1).getAsString());
        for (Map.Entry<String, JsonElement> e : obj(seed, "favorites").entrySet()) {
            for (Map.Entry<String, JsonElement> type : e.getValue().getAsJsonObject().entrySet()) {
                for (JsonElement id : type.getValue().getAsJsonArray()) favoritesOf(e.getKey(), type.getKey()).add(id.getAsString());
            }
        }
        for (Map.Entry<String, JsonElement> e : obj(seed, "likes").entrySet()) {
            for (JsonElement id : e.getValue().getAsJsonArray()) likesOf(e.getKey()).add(id.getAsString());
        }
        lists(seed, "comments", comments);
        lists(seed, "feedComments", feedComments);
        lists(seed, "notifications", notifications);
        lists(seed, "preferences", preferences);
        for (Map.Entry<String, JsonElement> e : obj(seed, "chats").entrySet()) {
            for (JsonElement m : e.getValue().getAsJsonArray()) {
                JsonObject seedMessage = m.getAsJsonObject();
                JsonObject message = chatMessage(table("accounts").get(str(seedMessage, "aId")), str(seedMessage, "m"), e.getKey(), "", str(seedMessage, "d"));
                message.addProperty("id", str(seedMessage, "id"));
                listOf(chats, e.getKey()).add(message);
            }
        }
        for (JsonElement room : arr(seed, "directRooms")) directRooms.add(room.getAsJsonObject());
        for (JsonObject playlist : table("playlists").values()) {
            for (JsonElement id : arr(playlist, "contents")) addEntry(playlist, id.getAsString());
        }
    }

    private void index(String name, JsonObject seed) {
        Map<String, JsonObject> table = new LinkedHashMap<>();
        for (JsonElement e : arr(seed, name)) table.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        tables.put(name, table);
    }

    private static void lists(JsonObject seed, String key, Map<String, List<JsonObject>> into) {
        for (Map.Entry<String, JsonElement> e : obj(seed, key).entrySet()) {
            for (JsonElement item : e.getValue().getAsJsonArray()) listOf(into, e.getKey()).add(item.getAsJsonObject());
        }
    }

    // ---- small JSON helpers ----

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() && ("true".equals(e.getAsString()));
    }

    static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) if (e.isJsonPrimitive() && e.getAsString().equals(value)) return true;
        return false;
    }

    static <T> List<T> listOf(Map<String, List<T>> map, String key) {
        return map.computeIfAbsent(key, k -> new ArrayList<>());
    }

    static String now() {
        return ISO.format(Instant.now());
    }

    /** Milliseconds of an ISO-8601 date, 0 when it is none. */
    static long millis(String iso) {
        try {
            return Instant.parse(iso).toEpochMilli();
        } catch (RuntimeException e) {
            try {
                return java.time.OffsetDateTime.parse(iso).toInstant().toEpochMilli();
            } catch (RuntimeException e2) {
                return 0;
            }
        }
    }

    static String abs(String path) {
        return path.startsWith("/") ? BASE + path : path;
    }

    synchronized String newId(String prefix) {
        return prefix + "x" + (++seq);
    }

    Map<String, JsonObject> table(String name) {
        Map<String, JsonObject> table = tables.get(name);
        if (table == null) throw new ApiError(404, "No collection " + name);
        return table;
    }

    /** The record, or a 404 naming what was asked for. */
    JsonObject find(String tableName, String id) {
        JsonObject rec = table(tableName).get(id);
        if (rec == null) throw new ApiError(404, "No " + tableName + " with id " + id);
        return rec;
    }

    /** The collection of a content type name ("Music", "radio", "Ttx", ...). */
    static String tableOf(String contentType) {
        if ("ttx".equalsIgnoreCase(contentType)) return "ttx";
        for (int i = 1; i < TYPES.length; i++) if (TYPES[i].equalsIgnoreCase(contentType) || TABLES[i].equals(contentType)) return TABLES[i];
        throw new ApiError(400, "Unknown content type " + contentType);
    }

    /** The category number of a content type name; 400 for none. */
    static int tableIndex(String contentType) {
        int index = Arrays.asList(TABLES).indexOf(tableOf(contentType));
        if (index < 1) throw new ApiError(400, "Not a content category: " + contentType);
        return index;
    }

    static String typeOf(String table) {
        if ("ttx".equals(table)) return "Ttx";
        return TYPES[Arrays.asList(TABLES).indexOf(table)];
    }

    // ---- sessions and accounts ----

    Session newSession(String appId, String accountId) {
        Session session = new Session((accountId == null ? "app." : "usr.") + UUID.randomUUID(), appId, accountId);
        sessions.put(session.token, session);
        return session;
    }

    String membership(String accountId) {
        JsonObject account = accountId == null ? null : table("accounts").get(accountId);
        String membership = str(account, "membership");
        return membership.isEmpty() ? "free" : membership;
    }

    /** Admin of the app, or holding the role on the radio. */
    boolean hasRole(String accountId, String role, String radioId) {
        JsonObject account = accountId == null ? null : table("accounts").get(accountId);
        return account != null && (bool(account, "admin") || contains(arr(obj(account, "roles"), role), radioId));
    }

    Map<String, LinkedHashSet<String>> favoritesOf(String accountId) {
        return favorites.computeIfAbsent(accountId, k -> new HashMap<>());
    }

    LinkedHashSet<String> favoritesOf(String accountId, String type) {
        return favoritesOf(accountId).computeIfAbsent(type, k -> new LinkedHashSet<>());
    }

    LinkedHashSet<String> likesOf(String feedId) {
        return likes.computeIfAbsent(feedId, k -> new LinkedHashSet<>());
    }

    /**
     * Tells the account of something another account did. Unread notices of the same kind about the
     * same item gather their senders ("ana and budi liked your post").
     */
    void notify(String to, String from, String contentType, String contentId, String title, String image, JsonObject data) {
        if (to == null || to.isEmpty() || to.equals(from) || !table("accounts").containsKey(to)) return;
        List<JsonObject> list = listOf(notifications, to);
        JsonObject notice = null;
        for (JsonObject n : list) {
            if (!bool(n, "isRead") && str(n, "contentId").equals(contentId) && str(n, "title").equals(title)) notice = n;
        }
        if (notice == null) {
            notice = new JsonObject();
            notice.addProperty("id", newId("n"));
            notice.addProperty("contentType", contentType);
            notice.addProperty("contentId", contentId);
            notice.addProperty("title", title);
            notice.addProperty("image", image);
            notice.add("fromIds", new JsonArray());
            if (data != null) notice.add("data", data);
        }
        list.remove(notice);
        JsonArray fromIds = new JsonArray();
        fromIds.add(from);
        for (JsonElement id : arr(notice, "fromIds")) if (!id.getAsString().equals(from)) fromIds.add(id);
        notice.add("fromIds", fromIds);
        notice.addProperty("isRead", false);
        notice.addProperty("created", now());
        list.add(notice);
    }

    // ---- playlists ----

    /** Adds a music, upload or radio content to the playlist as a new entry; null when the id is none of those. */
    JsonObject addEntry(JsonObject playlist, String contentId) {
        for (String table : new String[]{"musics", "uploads", "radio_contents"}) {
            if (table(table).containsKey(contentId)) {
                JsonObject entry = new JsonObject();
                entry.addProperty("id", newId("pe"));
                entry.addProperty("contentType", typeOf(table));
                entry.addProperty("contentId", contentId);
                listOf(entries, str(playlist, "id")).add(entry);
                return entry;
            }
        }
        return null;
    }

    // ---- queries ----

    /** Whether the caller may see the record: private uploads, playlists and feeds only to their owner. */
    boolean visible(JsonObject rec, String me) {
        return !bool(rec, "isPrivate") || str(rec, "accountId").equals(me);
    }

    /** Records in seed order that the caller may see. */
    List<JsonObject> all(String tableName, String me) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject rec : table(tableName).values()) if (visible(rec, me)) list.add(rec);
        return list;
    }

    /**
     * The records a curation data filter picks. dataProp keys: "ids" (these, in this order), "sort"
     * (a field, "-" first for descending), "near" ("longitude,latitude": closest first), "favoritedBy"
     * ("me": the caller's favourites); any other key must equal the record's field or be one of its
     * values (e.g. "radioId", "genre", "ttx").
     */
    List<JsonObject> query(String contentType, JsonObject prop, String me) {
        String tableName = tableOf(contentType);
        List<JsonObject> list = new ArrayList<>();
        if (prop.has("ids")) {
            for (JsonElement id : arr(prop, "ids")) {
                JsonObject rec = table(tableName).get(id.getAsString());
                if (rec != null && visible(rec, me)) list.add(rec);
            }
        } else {
            list = all(tableName, me);
        }
        for (Map.Entry<String, JsonElement> e : prop.entrySet()) {
            String key = e.getKey();
            if (Arrays.asList("ids", "sort", "near").contains(key) || !e.getValue().isJsonPrimitive()) continue;
            String value = e.getValue().getAsString();
            if ("favoritedBy".equals(key)) {
                Set<String> ids = favoritesOf("me".equals(value) ? String.valueOf(me) : value, tableName);
                list.removeIf(rec -> !ids.contains(str(rec, "id")));
            } else {
                list.removeIf(rec -> !(str(rec, key).equalsIgnoreCase(value) || contains(arr(rec, key), value)));
            }
        }
        String sort = str(prop, "sort");
        if (!sort.isEmpty()) {
            boolean desc = sort.startsWith("-");
            String field = desc ? sort.substring(1) : sort;
            Comparator<JsonObject> order = Comparator.comparing(rec -> str(rec, field), Store::compareValues);
            list.sort(desc ? order.reversed() : order);
        }
        String near = prop.has("near") && prop.get("near").isJsonPrimitive() ? prop.get("near").getAsString() : "";
        if (near.contains(",")) list.sort(Comparator.comparingDouble(rec -> distance(near, str(rec, "location"))));
        return list;
    }

    private static int compareValues(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareToIgnoreCase(b);
        }
    }

    /** Squared degrees between two "longitude,latitude" points; unknown places last. */
    private static double distance(String a, String b) {
        try {
            String[] p = a.split(","), q = b.split(",");
            double dx = Double.parseDouble(p[0].trim()) - Double.parseDouble(q[0].trim());
            double dy = Double.parseDouble(p[1].trim()) - Double.parseDouble(q[1].trim());
            return dx * dx + dy * dy;
        } catch (RuntimeException e) {
            return Double.MAX_VALUE;
        }
    }

    /** Texts searched by search?q=. */
    static boolean matches(JsonObject rec, String q) {
        String needle = q.toLowerCase();
        for (String key : new String[]{"name", "username", "firstName", "lastName", "caption", "genre", "tagline", "city"}) {
            if (str(rec, key).toLowerCase().contains(needle)) return true;
        }
        return false;
    }

    static <T> List<T> page(List<T> list, int offset, int limit) {
        int from = Math.max(0, Math.min(offset, list.size()));
        int to = limit <= 0 ? list.size() : (int) Math.min((long) from + limit, list.size());
        return list.subList(from, to);
    }

    /** A DataListModel page: {contentType, dataList, hasNext}. */
    JsonObject dataList(String tableName, List<JsonObject> recs, int offset, int limit, String me) {
        JsonArray items = new JsonArray();
        for (JsonObject rec : page(recs, offset, limit)) items.add(view(tableName, rec, me, true));
        JsonObject page = new JsonObject();
        page.addProperty("contentType", typeOf(tableName));
        page.add("dataList", items);
        page.addProperty("hasNext", limit > 0 && (long) Math.max(offset, 0) + limit < recs.size());
        return page;
    }

    // ---- views ----

    /** The picture of a record: the one it was given, else one drawn by the media handler. */
    String picture(String tableName, JsonObject rec) {
        for (String key : PICTURE_KEYS) {
            String value = str(rec, key).trim();
            if (!value.isEmpty()) return abs(value);
        }
        return BASE + "/media/img/" + tableName + "-" + str(rec, "id") + ".png";
    }

    private static String sized(String url, int size) {
        return url.startsWith(BASE + "/media/img/") ? url + "?s=" + size : url;
    }

    /** Images in every size the app reads, all from one picture (drawn ones at that size). */
    static JsonObject images(String url, String cover) {
        JsonObject images = new JsonObject();
        String[] keys = {"image64", "image150", "image300", "image640", "imagew640", "imageOri", "placeholder", "placeholderWide"};
        int[] sizes = {64, 150, 300, 640, 640, 640, 16, 16};
        for (int i = 0; i < keys.length; i++) images.addProperty(keys[i], sized(url, sizes[i]));
        JsonObject covers = new JsonObject();
        covers.addProperty("coverImage300", sized(cover, 300));
        covers.addProperty("coverImage640", sized(cover, 640));
        covers.addProperty("coverImage1280", sized(cover, 640));
        covers.addProperty("placeholder", sized(cover, 16));
        images.add("coverImages", covers);
        JsonObject vertical = new JsonObject();
        vertical.addProperty("verticalImage720", sized(url, 640));
        images.add("verticalImage", vertical);
        return images;
    }

    String audio(String tableName, JsonObject rec) {
        String audio = str(rec, "audio");
        return audio.isEmpty() ? BASE + "/media/audio/" + tableName + "/" + str(rec, "id") + ".mp3" : abs(audio);
    }

    /** The short account block of owners and comment authors (Owner, AccountComment). */
    JsonObject owner(String accountId) {
        JsonObject account = table("accounts").get(accountId);
        JsonObject owner = new JsonObject();
        if (account == null) return owner;
        for (String key : new String[]{"id", "username", "firstName", "lastName"}) owner.addProperty(key, str(account, key));
        String picture = picture("accounts", account);
        owner.addProperty("profilePicture", picture);
        owner.add("images", images(picture, picture));
        return owner;
    }

    int favoriteCount(String tableName, String id) {
        int count = 0;
        for (Map<String, LinkedHashSet<String>> byType : favorites.values()) {
            if (byType.getOrDefault(tableName, new LinkedHashSet<>()).contains(id)) count++;
        }
        return count;
    }

    /**
     * A record as the app reads it, seen by the account me (null for a guest). Deep views also carry
     * the items they point at (a music's artists and album, a feed's shared item, ...), shallow.
     */
    JsonObject view(String tableName, JsonObject rec, String me, boolean deep) {
        JsonObject v = rec.deepCopy();
        for (String key : HIDDEN) v.remove(key);
        String id = str(rec, "id");
        String picture = picture(tableName, rec);
        v.add("images", images(picture, picture));
        switch (tableName) {
            case "accounts":
                String header = str(rec, "headerImage").isEmpty() ? BASE + "/media/img/header-" + id + ".png" : abs(str(rec, "headerImage"));
                v.add("images", images(picture, header));
                v.addProperty("profilePicture", picture);
                v.addProperty("headerImage", header);
                v.addProperty("isFollowed", follows.contains(me + ">" + id));
                if (!id.equals(me)) for (String key : new String[]{"email", "phone", "birthday", "gender"}) v.remove(key);
                break;
            case "musics":
                v.addProperty("audio", audio(tableName, rec));
                v.addProperty("favoriteCount", favoriteCount(tableName, id));
                if (deep) {
                    v.add("artists", artists(rec, me));
                    JsonObject album = table("albums").get(str(rec, "albumId"));
                    if (album != null) v.add("album", view("albums", album, me, false));
                }
                break;
            case "albums":
                if (deep) v.add("artists", artists(rec, me));
                break;
            case "radios":
                v.addProperty("stream_1", BASE + "/stream/" + id);
                if (bool(rec, "streamAuth")) v.addProperty("stream_auth", BASE + "/stream/" + id + "/auth");
                v.add("apps", obj(obj(rec, "app"), "apps"));
                break;
            case "radio_contents":
                v.addProperty("audio", audio(tableName, rec));
                v.addProperty("favoriteCount", favoriteCount(tableName, id));
                JsonObject radio = table("radios").get(str(rec, "radioId"));
                if (deep && radio != null) v.add("radio", view("radios", radio, me, false));
                break;
            case "uploads":
                v.addProperty("audio", audio(tableName, rec));
                v.addProperty("coverArt", picture);
                v.addProperty("favoriteCount", favoriteCount(tableName, id));
                v.add("owner", owner(str(rec, "accountId")));
                break;
            case "playlists":
                v.addProperty("image", picture);
                v.addProperty("kind", "playlist");
                v.addProperty("contentCount", listOf(entries, id).size());
                v.addProperty("favoriteCount", favoriteCount(tableName, id));
                v.add("owner", owner(str(rec, "accountId")));
                JsonObject playlistRadio = table("radios").get(str(rec, "radioId"));
                if (deep && playlistRadio != null) v.add("radio", view("radios", playlistRadio, me, false));
                break;
            case "ttx":
                JsonObject term = new JsonObject();
                term.addProperty("name", str(rec, "name"));
                v.add("t", term);
                break;
            case "feeds":
                return feedView(rec, me);
            default:
                break;
        }
        return v;
    }

    private JsonArray artists(JsonObject rec, String me) {
        JsonArray artists = new JsonArray();
        for (JsonElement artistId : arr(rec, "artistIds")) {
            JsonObject artist = table("artists").get(artistId.getAsString());
            if (artist != null) artists.add(view("artists", artist, me, false));
        }
        return artists;
    }

    /** A feed post with its owner, like and comment state and the item it shares. */
    JsonObject feedView(JsonObject rec, String me) {
        JsonObject v = rec.deepCopy();
        String id = str(rec, "id");
        int category = Arrays.asList(TYPES).indexOf(str(rec, "contentType"));
        JsonObject content = category > 0 ? table(TABLES[category]).get(str(rec, "feedContentId")) : null;
        String image = str(rec, "image").trim();
        if (image.isEmpty()) image = content != null ? picture(TABLES[category], content) : BASE + "/media/img/feeds-" + id + ".png";
        v.addProperty("image", abs(image));
        v.add("images", images(abs(image), abs(image)));
        v.add("owner", owner(str(rec, "accountId")));
        v.addProperty("liked", likesOf(id).contains(me));
        v.addProperty("likesCount", likesOf(id).size());
        List<JsonObject> feedComments = listOf(this.feedComments, id);
        v.addProperty("commentsCount", feedComments.size());
        JsonArray preview = new JsonArray();
        for (JsonObject comment : page(feedComments, Math.max(0, feedComments.size() - 2), 2)) {
            JsonObject c = new JsonObject();
            c.addProperty("id", str(comment, "id"));
            c.addProperty("content", str(comment, "content"));
            c.add("account", owner(str(comment, "accountId")));
            preview.add(c);
        }
        v.add("commentPreview", preview);
        if (content != null) v.add(FEED_KEYS[category], view(TABLES[category], content, me, true));
        return v;
    }

    /** A notification with its senders (and whether the reader follows them) and its message. */
    JsonObject notificationView(JsonObject rec, String me) {
        JsonObject v = new JsonObject();
        for (String key : new String[]{"id", "contentType", "contentId", "created", "image"}) v.addProperty(key, str(rec, key));
        v.addProperty("isRead", bool(rec, "isRead"));
        JsonArray from = new JsonArray();
        String firstUsername = "";
        for (JsonElement fromId : arr(rec, "fromIds")) {
            JsonObject account = table("accounts").get(fromId.getAsString());
            if (account == null) continue;
            JsonObject sender = new JsonObject();
            sender.addProperty("id", str(account, "id"));
            sender.addProperty("username", str(account, "username"));
            sender.addProperty("profilePicture", picture("accounts", account));
            sender.addProperty("isFollowed", follows.contains(me + ">" + str(account, "id")));
            from.add(sender);
            if (firstUsername.isEmpty()) firstUsername = str(account, "username");
        }
        v.add("from", from);
        JsonObject message = new JsonObject();
        message.addProperty("title", str(rec, "title"));
        message.addProperty("username", firstUsername);
        if (rec.has("data")) message.add("data", rec.get("data"));
        v.add("message", message);
        return v;
    }

    /**
     * A chat message (MessageChatObject, without its id) from the account: its name, avatar, @mentions of known
     * usernames (char ranges, inclusive) and labels for its roles.
     */
    JsonObject chatMessage(JsonObject account, String text, String radioId, String key, String date) {
        JsonObject m = new JsonObject();
        m.addProperty("n", (str(account, "firstName") + " " + str(account, "lastName")).trim());
        m.addProperty("u", str(account, "username"));
        m.addProperty("m", text);
        m.addProperty("i", account == null ? "" : picture("accounts", account));
        m.addProperty("t", "cht");
        m.addProperty("d", date);
        m.addProperty("aId", str(account, "id"));
        m.addProperty("radioId", radioId);
        JsonArray mentions = new JsonArray();
        Matcher matcher = MENTION.matcher(text);
        while (matcher.find()) {
            for (JsonObject other : table("accounts").values()) {
                if (!str(other, "username").equalsIgnoreCase(matcher.group(1))) continue;
                JsonObject mention = new JsonObject();
                mention.addProperty("id", str(other, "id"));
                JsonArray ix = new JsonArray();
                ix.add(matcher.start());
                ix.add(matcher.end() - 1);
                mention.add("ix", ix);
                mention.addProperty("u", str(other, "username"));
                mentions.add(mention);
            }
        }
        JsonObject entities = new JsonObject();
        entities.add("m", mentions);
        m.add("e", entities);
        m.addProperty("k", key);
        JsonArray labels = new JsonArray();
        if (bool(account, "admin")) labels.add(label("Admin", "red", "white"));
        else if (account != null && hasRole(str(account, "id"), "radioadmin", radioId)) labels.add(label("Host", "indigo", "white"));
        if (account != null && "premium".equals(membership(str(account, "id")))) labels.add(label("Premium", "amber", "black"));
        m.add("l", labels);
        return m;
    }

    private static JsonObject label(String text, String background, String foreground) {
        JsonObject label = new JsonObject();
        label.addProperty("t", text);
        label.addProperty("b", background);
        label.addProperty("f", foreground);
        return label;
    }

    /** Messages dated before ts (all when ts is empty), newest first, at most limit. */
    static JsonObject chatList(List<JsonObject> messages, String ts, int limit) {
        long before = ts == null || ts.isEmpty() ? Long.MAX_VALUE : millis(ts);
        List<JsonObject> older = new ArrayList<>();
        for (JsonObject m : messages) if (millis(str(m, "d")) < before) older.add(m);
        Collections.reverse(older);
        JsonArray list = new JsonArray();
        for (JsonObject m : page(older, 0, limit)) list.add(m);
        JsonObject chatList = new JsonObject();
        chatList.add("dataList", list);
        return chatList;
    }
}
