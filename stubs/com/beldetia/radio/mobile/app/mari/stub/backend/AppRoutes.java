package com.beldetia.radio.mobile.app.mari.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.beldetia.radio.mobile.app.mari.stub.backend.Store.arr;
import static com.beldetia.radio.mobile.app.mari.stub.backend.Store.obj;
import static com.beldetia.radio.mobile.app.mari.stub.backend.Store.str;

/**
 * STAND-IN for the app's back end: the app record and settings, startup popups, curation pages
 * (CurationService, the rest of AppService) and search (SearchService).
 */
final class AppRoutes {

    private static final int PAGE = 10;

    private AppRoutes() {
    }

    static void register(BackendStandIn b) {
        Store s = b.store;

        b.api("GET", "apps/{id}", r -> {
            JsonObject app = app(s, r);
            JsonObject answer = new JsonObject();
            answer.addProperty("id", str(app, "id"));
            answer.addProperty("name", str(app, "name"));
            answer.add("curationPages", obj(app, "curationPages"));
            JsonObject zones = new JsonObject();
            zones.addProperty("audio", str(app, "audioZone"));
            JsonObject placeholder = new JsonObject();
            placeholder.add("zones", zones);
            answer.add("adsPlaceholder", placeholder);
            JsonArray menu = new JsonArray();
            for (JsonElement e : arr(app, "menu")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.addProperty("icon", Store.abs(str(item, "icon")));
                menu.add(item);
            }
            answer.add("menu", menu);
            return answer;
        });
        b.api("GET", "apps/{id}/settings", r -> obj(app(s, r), "settings").deepCopy());
        b.api("GET", "apps/{id}/startupPopups", r -> {
            String membership = s.membership(r.me());
            JsonArray list = new JsonArray();
            for (JsonElement e : arr(app(s, r), "startupPopups")) {
                JsonObject popup = e.getAsJsonObject();
                if (popup.has("audience") && !Store.contains(arr(popup, "audience"), membership)) continue;
                JsonObject item = popup.deepCopy();
                item.remove("audience");
                String picture = Store.BASE + "/media/img/popups-" + str(popup, "id") + ".png";
                item.add("images", Store.images(picture, picture));
                list.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("dataList", list);
            return answer;
        });
        b.api("POST", "apps/{id}/preferences/{curationId}/contents", r -> {
            app(s, r);
            if (section(s, r.p("curationId")) == null) throw new ApiError(404, "No curation " + r.p("curationId"));
            JsonObject filter = r.json();
            JsonObject page = contents(s, filter, r.me());
            List<String> chosen = AccountRoutes.preferenceValues(s, r.me(), Store.typeOf(Store.tableOf(str(filter, "contentType"))));
            for (JsonElement item : page.getAsJsonArray("dataList")) {
                item.getAsJsonObject().addProperty("isSelected", chosen.contains(str(item.getAsJsonObject(), "id")));
            }
            return page;
        });

        b.api("GET", "curation_pages/{id}", r -> page(s, r, r.p("id"), false));
        b.api("GET", "apps/{id}/curation_pages/{pageId}", r -> {
            app(s, r);
            return page(s, r, r.p("pageId"), true);
        });
        b.api("POST", "curation_pages/contents", r -> contents(s, r.json(), r.session().accountId));
        b.api("GET", "ttx_pages/{id}", r -> {
            r.session();
            JsonObject ttx = s.find("ttx", r.p("id"));
            String[] tables = {"radios", "musics", "artists", "albums", "radio_contents"};
            String[] names = {"radios", "music", "artists", "albums", "podcasts"};
            String[] views = {"flat-circle-1", "list-3", "flat-circle-1", "square-1", "list-3"};
            String[] layouts = {"scroll", "list", "scroll", "scroll", "list"};
            JsonArray sections = new JsonArray();
            for (int i = 0; i < tables.length; i++) {
                JsonObject prop = new JsonObject();
                prop.addProperty("ttx", str(ttx, "id"));
                if (s.query(tables[i], prop, r.me()).isEmpty()) continue;
                sections.add(section(str(ttx, "id") + "-" + tables[i], str(ttx, "name") + " " + names[i], views[i], layouts[i],
                        r.p("id"), Store.typeOf(tables[i]), prop));
            }
            return sections;
        });

        b.api("GET", "search", r -> {
            String q = String.valueOf(r.q("q")).trim();
            String type = r.q("contentType");
            boolean all = type == null || type.isEmpty();
            JsonArray answer = new JsonArray();
            for (int i = 1; i < Store.TABLES.length; i++) {
                if (q.isEmpty() || (!all && !Store.TABLES[i].equals(Store.tableOf(type)))) continue;
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject rec : s.all(Store.TABLES[i], r.session().accountId)) if (Store.matches(rec, q)) found.add(rec);
                if (all && found.isEmpty()) continue;
                JsonObject result = s.dataList(Store.TABLES[i], found, r.qi("offset", 0), r.qi("limit", PAGE), r.me());
                result.remove("hasNext");
                answer.add(result);
            }
            return answer;
        });
    }

    /** The app of the path; 404 for any other id. */
    private static JsonObject app(Store s, BackendStandIn.Req r) {
        r.session();
        if (!str(s.app, "id").equals(r.p("id"))) throw new ApiError(404, "No app " + r.p("id"));
        return s.app;
    }

    /** The section of that id on any curation page, or null. */
    private static JsonObject section(Store s, String id) {
        for (JsonArray page : s.curationPages.values()) {
            for (JsonElement e : page) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject section(String id, String name, String viewType, String layout, String pageId, String contentType, JsonObject prop) {
        JsonObject section = new JsonObject();
        section.addProperty("id", id);
        section.addProperty("name", name);
        section.addProperty("viewType", viewType);
        section.addProperty("layout", layout);
        section.addProperty("curationPageId", pageId);
        JsonObject filter = new JsonObject();
        filter.addProperty("contentType", contentType);
        filter.add("dataProp", prop);
        filter.addProperty("offset", "0");
        filter.addProperty("limit", String.valueOf(PAGE));
        section.add("dataFilter", filter);
        return section;
    }

    /**
     * A curation page as the caller gets it: sections for other packages left out (the package is
     * the caller's account membership, not the packageType query), "near" sections sorted around the
     * location query. A dynamic page starts with the signed-in account's own radios and favourites.
     */
    static JsonArray page(Store s, BackendStandIn.Req r, String pageId, boolean dynamic) {
        String me = r.session().accountId;
        JsonArray page = s.curationPages.get(pageId);
        if (page == null) throw new ApiError(404, "No curation page " + pageId);
        String membership = s.membership(me);
        JsonArray sections = new JsonArray();
        if (dynamic && me != null) {
            List<String> radios = AccountRoutes.preferenceValues(s, me, "radio");
            if (!radios.isEmpty()) {
                JsonObject prop = new JsonObject();
                prop.add("ids", AccountRoutes.ids(radios));
                sections.add(section(pageId + "-radios", "Your radios", "flat-circle-1", "scroll", pageId, "Radio", prop));
            }
            if (!s.favoritesOf(me, "musics").isEmpty()) {
                JsonObject prop = new JsonObject();
                prop.addProperty("favoritedBy", "me");
                sections.add(section(pageId + "-favorites", "Your favourites", "square-1", "scroll", pageId, "Music", prop));
            }
        }
        for (JsonElement e : page) {
            JsonObject section = e.getAsJsonObject().deepCopy();
            if (section.has("packageTypes") && !Store.contains(arr(section, "packageTypes"), membership)) continue;
            section.remove("packageTypes");
            section.addProperty("curationPageId", pageId);
            JsonObject filter = obj(section, "dataFilter");
            if (!filter.has("offset")) filter.addProperty("offset", "0");
            if (!filter.has("limit")) filter.addProperty("limit", String.valueOf(PAGE));
            JsonObject prop = obj(filter, "dataProp");
            if (prop.has("near")) {
                if (r.q("location") != null) prop.addProperty("near", r.q("location"));
                else prop.remove("near");
            }
            section.add("dataFilter", filter);
            sections.add(section);
        }
        return sections;
    }

    /** The items a section's data filter picks, one page of them. */
    static JsonObject contents(Store s, JsonObject filter, String me) {
        String table = Store.tableOf(str(filter, "contentType"));
        int offset = parse(str(filter, "offset"), 0);
        int limit = parse(str(filter, "limit"), PAGE);
        return s.dataList(table, s.query(table, obj(filter, "dataProp"), me), offset, limit, me);
    }

    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
