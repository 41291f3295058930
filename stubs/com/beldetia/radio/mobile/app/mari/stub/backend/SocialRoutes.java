/*
 * Registers routes on a BackendStandIn for feed posts with their likes and comments, favourites by
 * type, playlists and their entries, and direct-message rooms. Each handler reads and changes the
 * Store taken from b.store, so every route sees the others' changes. Private helpers look up the
 * feed, comment or playlist named in the path and check the caller before a handler edits it. The
 * routes only imitate the app's back end, so what they accept, return or reject shows nothing
 * certain about the real services.
 */
package com.beldetia.radio.mobile.app.mari.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import static com.beldetia.radio.mobile.app.mari.stub.backend.Store.arr;
import static com.beldetia.radio.mobile.app.mari.stub.backend.Store.bool;
import static com.beldetia.radio.mobile.app.mari.stub.backend.Store.str;

/**
 * STAND-IN for the app's back end: the social feed with likes and comments, favourites, playlists
 * and direct messages (FeedService, CommentService for feeds, FavoritesService, PlaylistService,
 * ChatService).
 */
final class SocialRoutes {

    private static final int FEED_PAGE = 10;
    private static final List<String> FAVORITE_TYPES = Arrays.asList("musics", "artists", "albums", "radios", "uploads", "playlists", "radio_contents");

    private SocialRoutes() {
    }

    static void register(BackendStandIn b) {
        Store s = b.store;

        b.api("GET", "feeds", r -> timeline(s, r, null));
        b.api("GET", "accounts/{id}/feeds", r -> timeline(s, r, str(s.find("accounts", r.p("id")), "id")));
        b.api("GET", "feeds/{id}", r -> s.feedView(feed(s, r, false), r.me()));
        b.api("POST", "feeds/upload/picture", r -> Media.upload(s, r, "picture", "image"));
        b.api("POST", "feeds", r -> {
            JsonObject body = r.json();
            int category = Store.tableIndex(str(body, "contentType"));
            JsonObject content = s.find(Store.TABLES[category], str(body, "feedContentId"));
            if (!s.visible(content, r.user())) throw new ApiError(404, "Nothing to share");
            JsonObject feed = new JsonObject();
            feed.addProperty("id", s.newId("f"));
            feed.addProperty("accountId", r.me());
            feed.addProperty("contentType", Store.TYPES[category]);
            feed.addProperty("feedContentId", str(content, "id"));
            feed.addProperty("reason", str(body, "reason"));
            feed.addProperty("caption", str(body, "caption").trim());
            feed.addProperty("image", str(body, "image").trim());
            feed.addProperty("isPrivate", bool(body, "isPrivate"));
            feed.addProperty("createdAt", Store.now());
            s.table("feeds").put(str(feed, "id"), feed);
            return s.feedView(feed, r.me());
        });
        b.api("PUT", "feeds/{id}", r -> {
            JsonObject feed = feed(s, r, true);
            JsonObject body = r.json();
            if (body.has("caption") && !body.get("caption").isJsonNull()) feed.addProperty("caption", str(body, "caption").trim());
            if (!str(body, "image").trim().isEmpty()) feed.addProperty("image", str(body, "image").trim());
            if (body.has("isPrivate") && !body.get("isPrivate").isJsonNull()) feed.addProperty("isPrivate", bool(body, "isPrivate"));
            return s.feedView(feed, r.me());
        });
        b.api("DELETE", "feeds/{id}", r -> {
            String id = str(feed(s, r, true), "id");
            s.table("feeds").remove(id);
            s.likes.remove(id);
            s.feedComments.remove(id);
            return null;
        });
        b.api("GET", "feeds/{id}/likes", r -> {
            List<JsonObject> accounts = new ArrayList<>();
            for (String id : s.likesOf(str(feed(s, r, false), "id"))) accounts.add(0, s.find("accounts", id));
            JsonArray answer = new JsonArray();
            for (JsonObject account : Store.page(accounts, r.qi("offset", 0), r.qi("limit", 20))) answer.add(s.view("accounts", account, r.me(), false));
            return answer;
        });
        b.api("POST", "feeds/{id}/likes", r -> {
            JsonObject feed = feed(s, r, false);
            String me = r.user();
            if (s.likesOf(str(feed, "id")).add(me)) {
                s.notify(str(feed, "accountId"), me, "Feed", str(feed, "id"), "liked your post", str(s.feedView(feed, me), "image"), null);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("id", "like-" + str(feed, "id") + "-" + me);
            answer.addProperty("feedId", str(feed, "id"));
            return answer;
        });
        b.api("DELETE", "feeds/{id}/likes", r -> {
            LinkedHashSet<String> likes = s.likesOf(str(feed(s, r, false), "id"));
            likes.remove(r.user());
            return count(likes.size());
        });

        b.api("GET", "feeds/comments/{id}", r -> {
            List<JsonObject> list = new ArrayList<>(Store.listOf(s.feedComments, str(feed(s, r, false), "id")));
            Collections.reverse(list);
            JsonArray answer = new JsonArray();
            for (JsonObject comment : Store.page(list, r.qi("offset", 0), r.qi("take", 20))) answer.add(commentView(s, comment));
            return answer;
        });
        b.api("POST", "feeds/comments/{id}", r -> {
            JsonObject feed = feed(s, r, false);
            String content = str(r.json(), "content").trim();
            if (content.isEmpty()) throw new ApiError(400, "Empty comment");
            JsonObject comment = new JsonObject();
            comment.addProperty("id", s.newId("fc"));
            comment.addProperty("accountId", r.user());
            comment.addProperty("content", content);
            comment.addProperty("createdAt", Store.now());
            Store.listOf(s.feedComments, str(feed, "id")).add(comment);
            s.notify(str(feed, "accountId"), r.me(), "Feed", str(feed, "id"), "commented on your post", str(s.feedView(feed, r.me()), "image"), null);
            return commentView(s, comment);
        });
        b.api("PUT", "feeds/comments/{id}", r -> {
            String feedId = feedOfComment(s, r);
            JsonObject comment = findComment(s, feedId, r.p("id"));
            String content = str(r.json(), "content").trim();
            if (content.isEmpty()) throw new ApiError(400, "Empty comment");
            comment.addProperty("content", content);
            JsonObject answer = new JsonObject();
            answer.addProperty("id", str(comment, "id"));
            answer.addProperty("feedId", feedId);
            return answer;
        });
        b.api("DELETE", "feeds/comments/{id}", r -> {
            String feedId = feedOfComment(s, r);
            List<JsonObject> list = Store.listOf(s.feedComments, feedId);
            list.remove(findComment(s, feedId, r.p("id")));
            return count(list.size());
        });

        b.api("GET", "favorites/{type}/{id}", r -> {
            String type = favoriteType(r.p("type"));
            String id = str(s.find(type, r.p("id")), "id");
            if (!s.favoritesOf(r.user(), type).contains(id)) throw new ApiError(404, "Not a favourite");
            JsonObject answer = BackendStandIn.ok();
            if ("radios".equals(type)) answer.addProperty("subscribed", s.favoritesOf(r.me(), "subscribed").contains(id));
            return answer;
        });
        b.api("POST", "favorites/{type}/{id}", r -> {
            String type = favoriteType(r.p("type"));
            String id = str(s.find(type, r.p("id")), "id");
            LinkedHashSet<String> ids = s.favoritesOf(r.user(), type);
            ids.remove(id);
            ids.add(id);
            return BackendStandIn.ok();
        });
        b.api("DELETE", "favorites/{type}/{id}", r -> {
            String type = favoriteType(r.p("type"));
            s.favoritesOf(r.user(), type).remove(r.p("id"));
            if ("radios".equals(type)) s.favoritesOf(r.me(), "subscribed").remove(r.p("id"));
            return null;
        });
        b.api("GET", "favorites/{type}", r -> {
            String type = favoriteType(r.p("type"));
            String me = r.user();
            JsonElement filter = r.q("filter") == null ? null : new JsonParser().parse(r.q("filter"));
            JsonElement subscribed = filter != null && filter.isJsonObject() ? filter.getAsJsonObject().get("subscribed") : null;
            List<JsonObject> list = new ArrayList<>();
            for (String id : s.favoritesOf(me, type)) {
                JsonObject rec = s.table(type).get(id);
                if (rec == null || !s.visible(rec, me)) continue;
                if (subscribed != null && subscribed.getAsBoolean() != s.favoritesOf(me, "subscribed").contains(id)) continue;
                list.add(0, rec);
            }
            return s.dataList(type, list, r.qi("offset", 0), r.qi("limit", 0), me);
        });
        b.api("POST", "favorites/radios/{id}/subscription", r -> {
            String id = str(s.find("radios", r.p("id")), "id");
            s.favoritesOf(r.user(), "radios").add(id);
            s.favoritesOf(r.me(), "subscribed").add(id);
            return BackendStandIn.ok();
        });
        b.api("PUT", "favorites/radios/{id}/subscription", r -> {
            String id = str(s.find("radios", r.p("id")), "id");
            if (!s.favoritesOf(r.user(), "radios").contains(id)) throw new ApiError(404, "Not a favourite");
            if ("true".equals(r.q("subscribed"))) s.favoritesOf(r.me(), "subscribed").add(id);
            else s.favoritesOf(r.me(), "subscribed").remove(id);
            return null;
        });

        b.api("GET", "playlists/{id}", r -> s.view("playlists", playlist(s, r, false), r.me(), true));
        b.api("POST", "playlists", r -> {
            JsonObject body = r.json();
            if (str(body, "name").trim().isEmpty()) throw new ApiError(400, "A playlist needs a name");
            JsonObject playlist = new JsonObject();
            playlist.addProperty("id", s.newId("pl"));
            playlist.addProperty("accountId", r.user());
            playlist.addProperty("createdAt", Store.now());
            editPlaylist(s, playlist, body);
            s.table("playlists").put(str(playlist, "id"), playlist);
            return s.view("playlists", playlist, r.me(), true);
        });
        b.api("PUT", "playlists/{id}", r -> {
            JsonObject playlist = playlist(s, r, true);
            editPlaylist(s, playlist, r.json());
            return s.view("playlists", playlist, r.me(), true);
        });
        b.api("DELETE", "playlists/{id}", r -> {
            String id = str(playlist(s, r, true), "id");
            s.table("playlists").remove(id);
            s.entries.remove(id);
            return null;
        });
        b.api("GET", "playlists/{id}/contents", r -> {
            List<JsonObject> entries = Store.listOf(s.entries, str(playlist(s, r, false), "id"));
            JsonArray answer = new JsonArray();
            int offset = Math.max(0, r.qi("offset", 0));
            List<JsonObject> page = Store.page(entries, offset, r.qi("limit", 0));
            for (int i = 0; i < page.size(); i++) {
                String table = Store.tableOf(str(page.get(i), "contentType"));
                JsonObject content = s.table(table).get(str(page.get(i), "contentId"));
                if (content == null) continue;
                JsonObject item = new JsonObject();
                item.addProperty("id", str(page.get(i), "id"));
                item.addProperty("contentType", str(page.get(i), "contentType"));
                item.addProperty("order", offset + i);
                item.add("radio_contents".equals(table) ? "radioContent" : table.substring(0, table.length() - 1), s.view(table, content, r.me(), true));
                answer.add(item);
            }
            return answer;
        });
        b.api("PUT", "playlists/{id}/contents", r -> {
            JsonObject playlist = playlist(s, r, true);
            JsonObject body = r.json();
            List<JsonObject> entries = Store.listOf(s.entries, str(playlist, "id"));
            for (JsonElement id : arr(body, "deleteContent")) entries.removeIf(e -> str(e, "id").equals(id.getAsString()));
            // Entries the body doesn't name keep their place; the named ones follow in the body's order.
            List<JsonObject> named = new ArrayList<>();
            for (JsonElement e : arr(body, "upsertContent")) {
                JsonObject upsert = e.getAsJsonObject();
                JsonObject entry = null;
                for (JsonObject existing : entries) if (str(existing, "id").equals(str(upsert, "id"))) entry = existing;
                if (entry == null && !str(upsert, "contentId").isEmpty()) {
                    entry = s.addEntry(playlist, str(upsert, "contentId"));
                    if (entry == null) throw new ApiError(404, "No music, upload or radio content " + str(upsert, "contentId"));
                }
                if (entry != null && !named.contains(entry)) named.add(entry);
            }
            entries.removeAll(named);
            entries.addAll(named);
            playlist.addProperty("updatedAt", Store.now());
            return null;
        });
        b.api("GET", "accounts/{id}/playlists", r -> {
            String id = str(s.find("accounts", r.p("id")), "id");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject playlist : s.all("playlists", r.session().accountId)) if (str(playlist, "accountId").equals(id)) list.add(0, playlist);
            return s.dataList("playlists", list, r.qi("offset", 0), r.qi("limit", 0), r.me());
        });
        b.api("POST", "playlists/upload/picture", r -> Media.upload(s, r, "picture", "image"));

        b.api("GET", "socket/direct/rooms", r -> {
            String me = r.user();
            List<JsonObject> rooms = new ArrayList<>();
            for (JsonObject room : s.directRooms) if (Store.contains(arr(room, "members"), me)) rooms.add(room);
            rooms.sort(Comparator.comparingLong((JsonObject room) -> lastMessage(room)).reversed());
            List<JsonObject> partners = new ArrayList<>();
            for (JsonObject room : rooms) {
                for (JsonElement member : arr(room, "members")) {
                    JsonObject account = s.table("accounts").get(member.getAsString());
                    if (account != null && !member.getAsString().equals(me)) partners.add(account);
                }
            }
            return s.dataList("accounts", partners, r.qi("offset", 0), r.qi("limit", 20), me);
        });
        b.api("GET", "socket/direct/target/{id}/messages", r -> {
            String target = str(s.find("accounts", r.p("id")), "id");
            String me = r.user();
            for (JsonObject room : s.directRooms) {
                JsonArray members = arr(room, "members");
                if (Store.contains(members, me) && Store.contains(members, target)) return messages(s, room, r);
            }
            return Store.chatList(new ArrayList<JsonObject>(), null, 0);
        });
        b.api("GET", "socket/direct/rooms/{id}/messages", r -> {
            String me = r.user();
            for (JsonObject room : s.directRooms) {
                if (str(room, "id").equals(r.p("id")) && Store.contains(arr(room, "members"), me)) return messages(s, room, r);
            }
            throw new ApiError(404, "No room " + r.p("id"));
        });
    }

    private static JsonObject count(int count) {
        JsonObject answer = new JsonObject();
        answer.addProperty("count", count);
        return answer;
    }

    /**
     * A page of posts, newest first, created before the "before" query: the account's own posts, or
     * (for the timeline) the caller's and those of the accounts it follows; a guest sees all public ones.
     */
    private static JsonArray timeline(Store s, BackendStandIn.Req r, String accountId) {
        String me = r.session().accountId;
        long before = r.q("before") == null ? Long.MAX_VALUE : Store.millis(r.q("before"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject feed : s.all("feeds", me)) {
            String owner = str(feed, "accountId");
            boolean wanted = accountId != null ? owner.equals(accountId) : me == null || owner.equals(me) || s.follows.contains(me + ">" + owner);
            if (wanted && Store.millis(str(feed, "createdAt")) < before) list.add(feed);
        }
        list.sort(Comparator.comparingLong((JsonObject feed) -> Store.millis(str(feed, "createdAt"))).reversed());
        JsonArray answer = new JsonArray();
        for (JsonObject feed : Store.page(list, 0, FEED_PAGE)) answer.add(s.feedView(feed, me));
        return answer;
    }

    /** The feed of the path; own=true also demands that it is the caller's (or the caller an admin). */
    private static JsonObject feed(Store s, BackendStandIn.Req r, boolean own) {
        JsonObject feed = s.find("feeds", r.p("id"));
        String me = own ? r.user() : r.session().accountId;
        if (!s.visible(feed, me)) throw new ApiError(404, "No feeds with id " + r.p("id"));
        if (own && !str(feed, "accountId").equals(me) && !bool(s.find("accounts", me), "admin")) throw new ApiError(403, "Not your post");
        return feed;
    }

    /** The feed holding the comment of the path, which must be the caller's. */
    private static String feedOfComment(Store s, BackendStandIn.Req r) {
        String me = r.user();
        for (Map.Entry<String, List<JsonObject>> e : s.feedComments.entrySet()) {
            for (JsonObject comment : e.getValue()) {
                if (!str(comment, "id").equals(r.p("id"))) continue;
                if (!str(comment, "accountId").equals(me) && !bool(s.find("accounts", me), "admin")) throw new ApiError(403, "Not your comment");
                return e.getKey();
            }
        }
        throw new ApiError(404, "No comment " + r.p("id"));
    }

    private static JsonObject findComment(Store s, String feedId, String id) {
        for (JsonObject comment : Store.listOf(s.feedComments, feedId)) if (str(comment, "id").equals(id)) return comment;
        throw new ApiError(404, "No comment " + id);
    }

    private static JsonObject commentView(Store s, JsonObject comment) {
        JsonObject view = new JsonObject();
        view.addProperty("id", str(comment, "id"));
        view.addProperty("content", str(comment, "content"));
        view.addProperty("createdAt", str(comment, "createdAt"));
        view.add("accountComment", s.owner(str(comment, "accountId")));
        return view;
    }

    private static String favoriteType(String type) {
        if (!FAVORITE_TYPES.contains(type)) throw new ApiError(404, "No favourites of type " + type);
        return type;
    }

    /** The playlist of the path; own=true also demands that it is the caller's. */
    private static JsonObject playlist(Store s, BackendStandIn.Req r, boolean own) {
        JsonObject playlist = s.find("playlists", r.p("id"));
        String me = own ? r.user() : r.session().accountId;
        if (!s.visible(playlist, me)) throw new ApiError(404, "No playlists with id " + r.p("id"));
        if (own && !str(playlist, "accountId").equals(me)) throw new ApiError(403, "Not your playlist");
        return playlist;
    }

    private static void editPlaylist(Store s, JsonObject playlist, JsonObject body) {
        if (!str(body, "name").trim().isEmpty()) playlist.addProperty("name", str(body, "name").trim());
        if (body.has("caption") && !body.get("caption").isJsonNull()) playlist.addProperty("caption", str(body, "caption").trim());
        if (!str(body, "image").trim().isEmpty()) playlist.addProperty("image", str(body, "image").trim());
        if (body.has("isPrivate") && !body.get("isPrivate").isJsonNull()) playlist.addProperty("isPrivate", bool(body, "isPrivate"));
        if (!str(body, "radioId").isEmpty()) playlist.addProperty("radioId", str(s.find("radios", str(body, "radioId")), "id"));
        playlist.addProperty("updatedAt", Store.now());
    }

    private static long lastMessage(JsonObject room) {
        long last = 0;
        for (JsonElement m : arr(room, "messages")) last = Math.max(last, Store.millis(str(m.getAsJsonObject(), "d")));
        return last;
    }

    /** A direct room's messages as chat messages, newest first, before the ts query. */
    private static JsonObject messages(Store s, JsonObject room, BackendStandIn.Req r) {
        List<JsonObject> messages = new ArrayList<>();
        for (JsonElement e : arr(room, "messages")) {
            JsonObject seed = e.getAsJsonObject();
            JsonObject message = s.chatMessage(s.table("accounts").get(str(seed, "aId")), str(seed, "m"), "", "", str(seed, "d"));
            message.addProperty("id", str(seed, "id"));
            messages.add(message);
        }
        return Store.chatList(messages, r.q("ts"), r.qi("limit", 20));
    }
}
