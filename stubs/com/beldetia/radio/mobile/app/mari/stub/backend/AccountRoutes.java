package com.beldetia.radio.mobile.app.mari.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.beldetia.radio.mobile.app.mari.stub.backend.Store.bool;
import static com.beldetia.radio.mobile.app.mari.stub.backend.Store.obj;
import static com.beldetia.radio.mobile.app.mari.stub.backend.Store.str;

/**
 * STAND-IN for the app's back end: sign-in, accounts, follows, notifications and preferences
 * (AccountsService, the login and preference calls of AppService).
 */
final class AccountRoutes {

    /** Profile fields an account may change on itself; never its membership or roles. */
    private static final String[] EDITABLE = {"username", "firstName", "lastName", "about", "email", "gender", "birthday",
            "phone", "headerImage", "profilePicture", "password"};

    private AccountRoutes() {
    }

    static void register(BackendStandIn b) {
        Store s = b.store;

        b.api("POST", "apps/login", r -> {
            if (!str(s.app, "appKey").equals(str(r.json(), "appKey"))) throw new ApiError(401, "Unknown app key");
            return login(s.newSession(str(s.app, "id"), null), false);
        });
        b.api("POST", "accounts/login", r -> {
            JsonObject body = r.json();
            for (JsonObject account : s.table("accounts").values()) {
                boolean name = str(account, "username").equalsIgnoreCase(str(body, "username")) || str(account, "email").equalsIgnoreCase(str(body, "username"));
                if (name && !str(body, "password").isEmpty() && str(account, "password").equals(str(body, "password"))) {
                    String appId = r.session != null ? r.session.appId : str(s.app, "id");
                    return login(s.newSession(appId, str(account, "id")), true);
                }
            }
            throw new ApiError(401, "Wrong username or password");
        });
        b.api("POST", "accounts/logout", r -> {
            r.user();
            s.sessions.remove(r.session.token);
            return null;
        });

        b.api("GET", "accounts/{id}", r -> profile(s, s.find("accounts", r.p("id")), r.session().accountId));
        b.api("PUT", "accounts/{id}", r -> {
            JsonObject account = self(s, r);
            JsonObject body = r.json();
            for (String key : EDITABLE) {
                if (!body.has(key) || body.get(key).isJsonNull()) continue;
                String value = body.get(key).getAsString();
                if ("username".equals(key)) {
                    if (value.trim().isEmpty()) throw new ApiError(400, "Username can't be empty");
                    for (JsonObject other : s.table("accounts").values()) {
                        if (other != account && str(other, "username").equalsIgnoreCase(value)) throw new ApiError(409, "Username taken");
                    }
                }
                if ("password".equals(key) && value.length() < 6) throw new ApiError(400, "Password too short");
                account.addProperty(key, value);
            }
            return profile(s, account, r.user());
        });
        b.api("GET", "accounts/{id}/stats", r -> {
            String id = s.find("accounts", r.p("id")).get("id").getAsString();
            JsonObject stats = new JsonObject();
            stats.addProperty("followers", followers(s, id, true).size());
            stats.addProperty("followings", followers(s, id, false).size());
            JsonObject answer = new JsonObject();
            answer.add("accountStats", stats);
            return answer;
        });
        b.api("GET", "accounts/{id}/membership", r -> {
            JsonObject membership = new JsonObject();
            membership.addProperty("packageType", s.membership(str(selfOrAdmin(s, r), "id")));
            return membership;
        });
        b.api("GET", "accounts/{id}/roles", r -> {
            JsonObject account = selfOrAdmin(s, r);
            JsonArray roles = new JsonArray();
            for (Map.Entry<String, JsonElement> role : obj(account, "roles").entrySet()) {
                JsonArray radios = new JsonArray();
                for (JsonElement radioId : role.getValue().getAsJsonArray()) {
                    JsonObject radio = s.table("radios").get(radioId.getAsString());
                    if (radio == null) continue;
                    JsonObject held = new JsonObject();
                    held.addProperty("id", str(radio, "id"));
                    held.addProperty("name", str(radio, "name"));
                    radios.add(held);
                }
                JsonObject group = new JsonObject();
                group.addProperty("name", role.getKey());
                group.add("dataList", radios);
                roles.add(group);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("admin", bool(account, "admin"));
            answer.add("roles", roles);
            return answer;
        });
        b.api("GET", "accounts/{id}/roles/{radioId}", r -> {
            JsonObject account = selfOrAdmin(s, r);
            String radioId = str(s.find("radios", r.p("radioId")), "id");
            JsonArray names = new JsonArray();
            for (Map.Entry<String, JsonElement> role : obj(account, "roles").entrySet()) {
                if (Store.contains(role.getValue().getAsJsonArray(), radioId)) names.add(role.getKey());
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("admin", bool(account, "admin"));
            answer.add("rolesName", names);
            return answer;
        });
        b.api("GET", "accounts/{id}/followers", r -> accounts(s, followers(s, str(s.find("accounts", r.p("id")), "id"), true), r));
        b.api("GET", "accounts/{id}/followings", r -> accounts(s, followers(s, str(s.find("accounts", r.p("id")), "id"), false), r));
        b.api("GET", "accounts/{id}/follow", r -> {
            if (!s.follows.contains(r.user() + ">" + str(s.find("accounts", r.p("id")), "id"))) throw new ApiError(404, "Not following");
            return BackendStandIn.ok();
        });
        b.api("POST", "accounts/{id}/follow", r -> {
            String me = r.user();
            String id = str(s.find("accounts", r.p("id")), "id");
            if (id.equals(me)) throw new ApiError(400, "An account can't follow itself");
            if (s.follows.add(me + ">" + id)) {
                s.notify(id, me, "Account", me, "started following you", s.picture("accounts", s.find("accounts", me)), null);
            }
            return BackendStandIn.ok();
        });
        b.api("DELETE", "accounts/{id}/follow", r -> {
            s.follows.remove(r.user() + ">" + str(s.find("accounts", r.p("id")), "id"));
            return null;
        });
        b.api("GET", "accounts/{id}/uploads", r -> {
            String id = str(s.find("accounts", r.p("id")), "id");
            List<JsonObject> uploads = new ArrayList<>();
            for (JsonObject upload : s.all("uploads", r.session().accountId)) if (str(upload, "accountId").equals(id)) uploads.add(upload);
            Collections.reverse(uploads);
            return s.dataList("uploads", uploads, r.qi("offset", 0), r.qi("limit", 20), r.me());
        });

        b.api("GET", "notifications", r -> {
            List<JsonObject> list = new ArrayList<>(Store.listOf(s.notifications, r.user()));
            Collections.reverse(list);
            JsonArray answer = new JsonArray();
            for (JsonObject n : Store.page(list, r.qi("offset", 0), r.qi("limit", 20))) answer.add(s.notificationView(n, r.me()));
            return answer;
        });
        b.api("PUT", "notifications/read", r -> {
            for (JsonObject n : Store.listOf(s.notifications, r.user())) n.addProperty("isRead", true);
            return null;
        });
        b.api("PUT", "notifications/{id}", r -> {
            for (JsonObject n : Store.listOf(s.notifications, r.user())) {
                if (str(n, "id").equals(r.p("id"))) {
                    n.addProperty("isRead", !"false".equals(r.q("read")));
                    return null;
                }
            }
            throw new ApiError(404, "No notification " + r.p("id"));
        });
        b.api("POST", "accounts/upload/profilePicture", r -> Media.upload(s, r, "picture", "profilePicture"));
        b.api("POST", "accounts/upload/coverPicture", r -> Media.upload(s, r, "picture", "coverPicture"));

        b.api("GET", "accounts/{id}/preferences", r -> {
            JsonArray answer = new JsonArray();
            for (JsonObject preference : Store.listOf(s.preferences, str(self(s, r), "id"))) {
                if (r.q("type") == null || str(preference, "contentType").equalsIgnoreCase(r.q("type"))) answer.add(preference);
            }
            return answer;
        });
        b.api("POST", "accounts/{id}/preferences", r -> {
            List<JsonObject> list = Store.listOf(s.preferences, str(self(s, r), "id"));
            String type = String.valueOf(r.q("type")).toLowerCase();
            String value = String.valueOf(r.q("value"));
            s.find(Store.tableOf(type), value);
            if (preference(list, type, value) == null) {
                JsonObject preference = new JsonObject();
                preference.addProperty("contentType", type);
                preference.addProperty("value", value);
                list.add(preference);
            }
            return null;
        });
        b.api("DELETE", "accounts/{id}/preferences", r -> {
            List<JsonObject> list = Store.listOf(s.preferences, str(self(s, r), "id"));
            list.remove(preference(list, String.valueOf(r.q("type")), String.valueOf(r.q("value"))));
            return null;
        });
    }

    private static JsonObject login(Store.Session session, boolean user) {
        JsonObject answer = new JsonObject();
        answer.addProperty("token", session.token);
        answer.addProperty("appId", session.appId);
        if (user) answer.addProperty("accountId", session.accountId);
        return answer;
    }

    /** The account of the path, which must be the caller's own. */
    private static JsonObject self(Store s, BackendStandIn.Req r) {
        JsonObject account = s.find("accounts", r.p("id"));
        if (!str(account, "id").equals(r.user())) throw new ApiError(403, "Only the account itself may do this");
        return account;
    }

    private static JsonObject selfOrAdmin(Store s, BackendStandIn.Req r) {
        JsonObject account = s.find("accounts", r.p("id"));
        String me = r.user();
        if (!str(account, "id").equals(me) && !bool(s.find("accounts", me), "admin")) throw new ApiError(403, "Not your account");
        return account;
    }

    private static JsonObject profile(Store s, JsonObject account, String me) {
        return s.view("accounts", account, me, true);
    }

    /** Followers of the account (or the accounts it follows), newest follow first. */
    static List<JsonObject> followers(Store s, String id, boolean followersOf) {
        List<JsonObject> list = new ArrayList<>();
        for (String pair : s.follows) {
            String[] ab = pair.split(">");
            String other = followersOf ? (ab[1].equals(id) ? ab[0] : null) : (ab[0].equals(id) ? ab[1] : null);
            if (other != null && s.table("accounts").containsKey(other)) list.add(0, s.table("accounts").get(other));
        }
        return list;
    }

    private static JsonArray accounts(Store s, List<JsonObject> list, BackendStandIn.Req r) {
        JsonArray answer = new JsonArray();
        for (JsonObject account : Store.page(list, r.qi("offset", 0), r.qi("limit", 20))) answer.add(profile(s, account, r.session().accountId));
        return answer;
    }

    private static JsonObject preference(List<JsonObject> list, String type, String value) {
        for (JsonObject preference : list) {
            if (str(preference, "contentType").equalsIgnoreCase(type) && str(preference, "value").equals(value)) return preference;
        }
        return null;
    }

    /** The ids of the account's preferences of a type. */
    static List<String> preferenceValues(Store s, String accountId, String type) {
        List<String> values = new ArrayList<>();
        for (JsonObject preference : Store.listOf(s.preferences, String.valueOf(accountId))) {
            if (str(preference, "contentType").equalsIgnoreCase(type)) values.add(str(preference, "value"));
        }
        return values;
    }

    static JsonArray ids(List<String> values) {
        JsonArray array = new JsonArray();
        for (String value : values) array.add(value);
        return array;
    }
}
