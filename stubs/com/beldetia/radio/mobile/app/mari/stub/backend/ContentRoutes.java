/*
 * Registers the /api/ content routes, which all read and write the shared Store while holding its
 * lock. Single-record reads need a session. Edits need the owning account, an admin, or an account
 * with a non-empty roles.radiomusicmanager list. Most lists are paged by the offset and limit
 * queries, which default to 0 and 20. Comments are appended under a table/id key in Store.comments
 * and listed newest first. An upload that Store.visible rejects for the caller answers 404.
 */
package com.beldetia.radio.mobile.app.mari.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static com.beldetia.radio.mobile.app.mari.stub.backend.Store.arr;
import static com.beldetia.radio.mobile.app.mari.stub.backend.Store.obj;
import static com.beldetia.radio.mobile.app.mari.stub.backend.Store.str;

/**
 * STAND-IN for the app's back end: artists, albums, musics, radio contents, uploads and their
 * comments, and radios (ArtistService, AlbumService, MusicService, RadioContentService,
 * UploadService, CommentService for contents, RadioService).
 */
final class ContentRoutes {

    private ContentRoutes() {
    }

    static void register(BackendStandIn b) {
        Store s = b.store;

        b.api("GET", "artists/{id}", r -> s.view("artists", s.find("artists", r.p("id")), r.session().accountId, true));
        b.api("PUT", "artists/{id}", r -> {
            JsonObject artist = editable(s, r, "artists");
            copy(r.json(), artist, "name", "country", "description", "genre");
            copyPicture(r.json(), artist);
            return s.view("artists", artist, r.me(), true);
        });
        b.api("GET", "artists/{id}/albums", r -> {
            String id = str(s.find("artists", r.p("id")), "id");
            return page(s, r, "albums", by(s.all("albums", r.me()), "artistIds", id));
        });
        b.api("GET", "artists/{id}/top_musics", r -> {
            JsonObject prop = new JsonObject();
            prop.addProperty("artistIds", str(s.find("artists", r.p("id")), "id"));
            prop.addProperty("sort", "-playCount");
            return page(s, r, "musics", s.query("musics", prop, r.me()));
        });
        b.api("GET", "artists/{id}/similar", r -> {
            JsonObject artist = s.find("artists", r.p("id"));
            List<JsonObject> similar = sameGenre(s, "artists", artist, r.me());
            return page(s, r, "artists", similar);
        });
        b.api("POST", "artists/upload/picture", r -> Media.upload(s, r, "picture", "coverArtS"));

        b.api("GET", "albums/{id}", r -> s.view("albums", s.find("albums", r.p("id")), r.session().accountId, true));
        b.api("PUT", "albums/{id}", r -> {
            JsonObject album = editable(s, r, "albums");
            copy(r.json(), album, "name");
            copyPicture(r.json(), album);
            return s.view("albums", album, r.me(), true);
        });
        b.api("GET", "albums/{id}/musics", r -> {
            String id = str(s.find("albums", r.p("id")), "id");
            return page(s, r, "musics", by(s.all("musics", r.me()), "albumId", id));
        });
        b.api("GET", "albums/{id}/similar", r -> {
            JsonObject album = s.find("albums", r.p("id"));
            List<JsonObject> similar = sameGenre(s, "albums", album, r.me());
            return s.dataList("albums", similar, 0, 0, r.me());
        });
        b.api("POST", "albums/upload/coverArt", r -> Media.upload(s, r, "picture", "coverArtS"));

        b.api("GET", "musics/{id}", r -> s.view("musics", s.find("musics", r.p("id")), r.session().accountId, true));
        b.api("PUT", "musics/{id}", r -> {
            JsonObject music = editable(s, r, "musics");
            JsonObject body = r.json();
            copy(body, music, "name", "genre");
            if (body.has("lyrics") && !body.get("lyrics").isJsonNull()) music.addProperty("lyric", body.get("lyrics").getAsString());
            return s.view("musics", music, r.me(), true);
        });
        b.api("GET", "radio_contents/{id}", r -> s.view("radio_contents", s.find("radio_contents", r.p("id")), r.session().accountId, true));

        b.api("GET", "uploads/{id}", r -> s.view("uploads", visible(s, r, "uploads"), r.me(), true));
        b.api("POST", "uploads", r -> {
            JsonObject body = r.json();
            if (str(body, "audio").trim().isEmpty()) throw new ApiError(400, "An upload needs its audio");
            JsonObject upload = new JsonObject();
            upload.addProperty("id", s.newId("up"));
            copy(body, upload, "name", "caption", "audio", "coverArt");
            upload.addProperty("isPrivate", Store.bool(body, "isPrivate"));
            upload.addProperty("accountId", r.user());
            upload.addProperty("createdAt", Store.now());
            upload.addProperty("updatedAt", Store.now());
            s.table("uploads").put(str(upload, "id"), upload);
            return s.view("uploads", upload, r.me(), true);
        });
        b.api("POST", "uploads/upload/audio", r -> Media.upload(s, r, "file", "audio"));
        b.api("POST", "uploads/upload/coverArt", r -> Media.upload(s, r, "picture", "coverArt"));

        for (String table : new String[]{"musics", "uploads", "radio_contents"}) {
            b.api("GET", table + "/{id}/comments", r -> {
                List<JsonObject> list = new ArrayList<>(comments(s, r, table));
                Collections.reverse(list);
                List<JsonObject> views = new ArrayList<>();
                for (JsonObject comment : list) views.add(commentView(s, comment));
                JsonObject page = new JsonObject();
                JsonArray items = new JsonArray();
                for (JsonObject view : Store.page(views, r.qi("offset", 0), r.qi("limit", 20))) items.add(view);
                page.addProperty("contentType", "Comment");
                page.add("dataList", items);
                page.addProperty("hasNext", r.qi("offset", 0) + items.size() < views.size());
                return page;
            });
            b.api("POST", table + "/{id}/comments", r -> {
                String message = str(r.json(), "message").trim();
                if (message.isEmpty()) throw new ApiError(400, "Empty comment");
                JsonObject comment = new JsonObject();
                comment.addProperty("id", s.newId("cc"));
                comment.addProperty("accountId", r.user());
                comment.addProperty("message", message);
                comment.addProperty("updatedAt", Store.now());
                comments(s, r, table).add(comment);
                return commentView(s, comment);
            });
            b.api("PUT", table + "/{id}/comments/{commentId}", r -> {
                JsonObject comment = ownComment(s, r, comments(s, r, table));
                String message = str(r.json(), "message").trim();
                if (message.isEmpty()) throw new ApiError(400, "Empty comment");
                comment.addProperty("message", message);
                comment.addProperty("modifierId", r.me());
                comment.addProperty("updatedAt", Store.now());
                return commentView(s, comment);
            });
            b.api("DELETE", table + "/{id}/comments/{commentId}", r -> {
                List<JsonObject> list = comments(s, r, table);
                list.remove(ownComment(s, r, list));
                JsonObject answer = new JsonObject();
                answer.addProperty("count", list.size());
                return answer;
            });
        }

        b.api("GET", "radios/{id}", r -> s.view("radios", s.find("radios", r.p("id")), r.session().accountId, true));
        b.api("GET", "radios/{id}/app", r -> {
            r.session();
            JsonObject radio = s.find("radios", r.p("id"));
            JsonObject app = obj(radio, "app").deepCopy();
            app.addProperty("name", str(radio, "name"));
            app.addProperty("website", str(radio, "website"));
            String picture = s.picture("radios", radio);
            app.add("images", Store.images(picture, picture));
            return app;
        });
        for (String part : new String[]{"shows", "hosts", "rundowns"}) {
            b.api("GET", "radios/{id}/" + part, r -> {
                r.session();
                JsonObject radio = s.find("radios", r.p("id"));
                JsonArray answer = new JsonArray();
                for (JsonElement e : arr(radio, part)) {
                    JsonObject item = e.getAsJsonObject().deepCopy();
                    if (!"rundowns".equals(part)) {
                        String picture = Store.BASE + "/media/img/" + part + "-" + str(item, "id") + ".png";
                        item.add("images", Store.images(picture, picture));
                        item.addProperty("radioId", str(radio, "id"));
                        if ("hosts".equals(part)) {
                            item.addProperty("picture", picture);
                        } else {
                            item.addProperty("cover", picture);
                            item.addProperty("cover_art", picture);
                        }
                    }
                    answer.add(item);
                }
                return answer;
            });
        }
        b.api("GET", "radios/{id}/radio_contents", r -> {
            JsonObject prop = new JsonObject();
            prop.addProperty("radioId", str(s.find("radios", r.p("id")), "id"));
            prop.addProperty("sort", "-createdAt");
            return page(s, r, "radio_contents", s.query("radio_contents", prop, r.me()));
        });
        b.api("GET", "radios/{id}/curation_pages", r -> {
            String pageId = str(s.find("radios", r.p("id")), "curationPageId");
            return pageId.isEmpty() ? new JsonArray() : AppRoutes.page(s, r, pageId, false);
        });
        b.api("GET", "radios/{id}/chats", r -> {
            r.session();
            String id = str(s.find("radios", r.p("id")), "id");
            return Store.chatList(Store.listOf(s.chats, id), r.q("ts"), r.qi("limit", 10));
        });
        b.api("GET", "radios/{id}/participants", r -> {
            r.session();
            String id = str(s.find("radios", r.p("id")), "id");
            Set<String> ids = new LinkedHashSet<>(s.chatters.getOrDefault(id, Collections.<String>emptySet()));
            for (JsonObject message : Store.listOf(s.chats, id)) ids.add(str(message, "aId"));
            String keyword = String.valueOf(r.q("keyword") == null ? "" : r.q("keyword")).toLowerCase();
            JsonArray answer = new JsonArray();
            for (String accountId : ids) {
                JsonObject account = s.table("accounts").get(accountId);
                if (account != null && str(account, "username").toLowerCase().startsWith(keyword)) {
                    answer.add(s.view("accounts", account, r.me(), false));
                }
            }
            return answer;
        });
    }

    /** One page of records as a DataListModel, from the offset and limit queries. */
    private static JsonObject page(Store s, BackendStandIn.Req r, String table, List<JsonObject> list) {
        return s.dataList(table, list, r.qi("offset", 0), r.qi("limit", 20), r.session().accountId);
    }

    private static List<JsonObject> by(List<JsonObject> list, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject rec : list) if (str(rec, key).equals(value) || Store.contains(arr(rec, key), value)) found.add(rec);
        return found;
    }

    private static List<JsonObject> sameGenre(Store s, String table, JsonObject rec, String me) {
        List<JsonObject> similar = by(s.all(table, me), "genre", str(rec, "genre"));
        similar.remove(rec);
        return similar;
    }

    private static JsonObject visible(Store s, BackendStandIn.Req r, String table) {
        JsonObject rec = s.find(table, r.p("id"));
        if (!s.visible(rec, r.session().accountId)) throw new ApiError(404, "No " + table + " with id " + r.p("id"));
        return rec;
    }

    /** Artists, albums and musics may be edited by their account, admins and music managers. */
    private static JsonObject editable(Store s, BackendStandIn.Req r, String table) {
        JsonObject rec = s.find(table, r.p("id"));
        String me = r.user();
        JsonObject account = s.find("accounts", me);
        boolean manager = Store.bool(account, "admin") || arr(obj(account, "roles"), "radiomusicmanager").size() > 0;
        if (!manager && !str(rec, "accountId").equals(me)) throw new ApiError(403, "Not allowed to edit this");
        return rec;
    }

    /** Copies the keys the body sets (non-null) onto the record. */
    static void copy(JsonObject body, JsonObject rec, String... keys) {
        for (String key : keys) {
            if (body.has(key) && !body.get(key).isJsonNull()) rec.addProperty(key, body.get(key).getAsString());
        }
    }

    private static void copyPicture(JsonObject body, JsonObject rec) {
        if (!str(body, "coverArtS").trim().isEmpty()) rec.addProperty("image", str(body, "coverArtS"));
    }

    private static List<JsonObject> comments(Store s, BackendStandIn.Req r, String table) {
        r.session();
        JsonObject content = table.equals("uploads") ? visible(s, r, table) : s.find(table, r.p("id"));
        return Store.listOf(s.comments, table + "/" + str(content, "id"));
    }

    /** The comment of the path, which must be the caller's (or the caller an admin). */
    private static JsonObject ownComment(Store s, BackendStandIn.Req r, List<JsonObject> list) {
        String me = r.user();
        for (JsonObject comment : list) {
            if (!str(comment, "id").equals(r.p("commentId"))) continue;
            if (!str(comment, "accountId").equals(me) && !Store.bool(s.find("accounts", me), "admin")) throw new ApiError(403, "Not your comment");
            return comment;
        }
        throw new ApiError(404, "No comment " + r.p("commentId"));
    }

    private static JsonObject commentView(Store s, JsonObject comment) {
        JsonObject view = comment.deepCopy();
        if (!view.has("modifierId")) view.addProperty("modifierId", "");
        view.add("accountComment", s.owner(str(comment, "accountId")));
        return view;
    }
}
