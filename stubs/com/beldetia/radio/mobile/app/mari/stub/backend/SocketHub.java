package com.beldetia.radio.mobile.app.mari.stub.backend;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static com.beldetia.radio.mobile.app.mari.stub.backend.Store.arr;
import static com.beldetia.radio.mobile.app.mari.stub.backend.Store.obj;
import static com.beldetia.radio.mobile.app.mari.stub.backend.Store.str;

/**
 * STAND-IN for the app's back end: its socket.io server (netty-socketio, 127.0.0.1:18081). "/chat"
 * is the live chat of a radio (join, message, pinned, pin, unpin, delete; answers joined, message,
 * update, delete, pinned, unpinned). "/airtime" tells a player what its radio airs next
 * (authenticate, id; answers authenticate "ok", id, airtime).
 */
final class SocketHub {

    private final Store store;
    private final SocketIOServer server;
    private final SocketIONamespace chat;
    private final SocketIONamespace airtime;
    private final ObjectMapper mapper = new ObjectMapper();
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "backend-airtime");
        thread.setDaemon(true);
        return thread;
    });
    /** radio id → the start of the slot last announced on /airtime. */
    private final Map<String, Long> announced = new HashMap<>();

    SocketHub(Store store) {
        this.store = store;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(BackendStandIn.SOCKET_PORT);
        config.getSocketConfig().setReuseAddress(true);
        server = new SocketIOServer(config);
        chat = server.addNamespace("/chat");
        airtime = server.addNamespace("/airtime");
        chat.addEventListener("join", Map.class, (client, data, ack) -> join(client, data));
        chat.addEventListener("message", Map.class, (client, data, ack) -> message(client, data));
        chat.addEventListener("pinned", String.class, (client, radioId, ack) -> {
            synchronized (store) {
                sendPinned(client, radioId);
            }
        });
        chat.addEventListener("pin", Map.class, (client, data, ack) -> pin(client, data, true));
        chat.addEventListener("unpin", Map.class, (client, data, ack) -> pin(client, data, false));
        chat.addEventListener("delete", Map.class, (client, data, ack) -> delete(client, data));
        chat.addDisconnectListener(client -> {
            synchronized (store) {
                String radioId = client.get("radioId");
                String accountId = client.get("accountId");
                if (radioId != null && accountId != null) store.chatters.getOrDefault(radioId, new HashSet<>()).remove(accountId);
            }
        });
        airtime.addEventListener("authenticate", String.class, (client, token, ack) -> {
            boolean ok;
            synchronized (store) {
                ok = store.sessions.containsKey(token);
            }
            client.set("authenticated", ok);
            client.sendEvent("authenticate", ok ? "ok" : "unauthorized");
        });
        airtime.addEventListener("id", String.class, (client, id, ack) -> {
            if (!Boolean.TRUE.equals(client.get("authenticated"))) return;
            for (String room : client.getAllRooms()) if (!room.isEmpty()) client.leaveRoom(room);
            client.joinRoom(id);
            client.sendEvent("id", id);
            synchronized (store) {
                JsonObject radio = store.table("radios").get(id);
                Media.Slot next = radio == null ? null : Media.nextBreak(store, radio, System.currentTimeMillis());
                if (next != null) client.sendEvent("airtime", id, map(next.airtime()));
            }
        });
        try {
            server.start();
        } catch (RuntimeException e) {
            server.stop();
            throw e;
        }
        clock.scheduleAtFixedRate(this::tick, 1, 1, TimeUnit.SECONDS);
    }

    void stop() {
        clock.shutdownNow();
        server.stop();
    }

    /** At each change of what a radio airs, its listeners hear what comes next. */
    private void tick() {
        try {
            synchronized (store) {
                long now = System.currentTimeMillis();
                for (JsonObject radio : store.table("radios").values()) {
                    String id = str(radio, "id");
                    if (airtime.getRoomOperations(id).getClients().isEmpty()) continue;
                    List<Media.Slot> slots = Media.schedule(store, radio, now, 2);
                    if (Long.valueOf(slots.get(0).start).equals(announced.put(id, slots.get(0).start))) continue;
                    airtime.getRoomOperations(id).sendEvent("airtime", id, map(slots.get(1).airtime()));
                }
            }
        } catch (RuntimeException e) {
            System.err.println("backend airtime: " + e);
        }
    }

    /**
     * Joins the radio's room. Signed-in accounts may write (they get "joined") unless the radio's
     * app settings close the chat to them: "off" for everyone, "appOnly" for other apps' users
     * (enableChatRead "readOnly": read only, "off": no chat).
     */
    private void join(SocketIOClient client, Map<?, ?> data) {
        synchronized (store) {
            String radioId = String.valueOf(data.get("radioId"));
            JsonObject radio = store.table("radios").get(radioId);
            Store.Session session = store.sessions.get(String.valueOf(data.get("token")));
            if (radio == null || session == null) return;
            JsonObject app = obj(radio, "app");
            String enableChat = str(app, "enableChat");
            boolean otherApp = !str(obj(app, "apps"), "id").isEmpty() && !str(obj(app, "apps"), "id").equals(session.appId);
            boolean readOnly = "appOnly".equals(enableChat) && otherApp && "readOnly".equals(str(app, "enableChatRead"));
            if ("off".equals(enableChat) || ("appOnly".equals(enableChat) && otherApp && !readOnly)) return;
            client.joinRoom(radioId);
            client.set("radioId", radioId);
            sendPinned(client, radioId);
            if (session.accountId == null || readOnly) return;
            client.set("accountId", session.accountId);
            store.chatters.computeIfAbsent(radioId, k -> new HashSet<>()).add(session.accountId);
            client.sendEvent("joined", radioId);
            JsonObject account = store.table("accounts").get(session.accountId);
            JsonObject announcement = store.chatMessage(account, "joined the chat", radioId, "", Store.now());
            announcement.addProperty("id", store.newId("c"));
            announcement.addProperty("t", "ann");
            chat.getRoomOperations(radioId).sendEvent("message", map(announcement));
        }
    }

    /** A message of a writer in its room: kept in the history, sent to the room, mentioned accounts told. */
    private void message(SocketIOClient client, Map<?, ?> data) {
        synchronized (store) {
            String radioId = client.get("radioId");
            String accountId = client.get("accountId");
            String text = String.valueOf(data.get("m")).trim();
            if (accountId == null || radioId == null || !radioId.equals(String.valueOf(data.get("radioId"))) || text.isEmpty()) return;
            JsonObject account = store.table("accounts").get(accountId);
            JsonObject message = store.chatMessage(account, text, radioId, data.get("k") == null ? "" : String.valueOf(data.get("k")), Store.now());
            message.addProperty("id", store.newId("c"));
            Store.listOf(store.chats, radioId).add(message);
            chat.getRoomOperations(radioId).sendEvent("message", map(message));
            JsonObject room = new JsonObject();
            room.addProperty("roomId", radioId);
            room.addProperty("roomType", "Radio");
            for (JsonElement mention : arr(obj(message, "e"), "m")) {
                store.notify(str(mention.getAsJsonObject(), "id"), accountId, "Chat", radioId, "mentioned you in the chat", "", room);
            }
        }
    }

    /** Pins (or unpins) a message of the room; radio editors only (admins, radio admins). */
    private void pin(SocketIOClient client, Map<?, ?> data, boolean pin) {
        synchronized (store) {
            String radioId = String.valueOf(data.get("radioId"));
            if (!radioId.equals(client.get("radioId")) || !store.hasRole(client.get("accountId"), "radioadmin", radioId)) return;
            if (!pin) {
                store.pinned.remove(radioId);
                chat.getRoomOperations(radioId).sendEvent("unpinned");
            } else if (find(radioId, String.valueOf(data.get("id"))) != null) {
                store.pinned.put(radioId, String.valueOf(data.get("id")));
                chat.getRoomOperations(radioId).sendEvent("pinned", map(find(radioId, String.valueOf(data.get("id")))));
            }
        }
    }

    /** Removes a message; its author or a radio editor may. */
    private void delete(SocketIOClient client, Map<?, ?> data) {
        synchronized (store) {
            String radioId = String.valueOf(data.get("radioId"));
            JsonObject message = find(radioId, String.valueOf(data.get("id")));
            String accountId = client.get("accountId");
            if (message == null || !radioId.equals(client.get("radioId")) || accountId == null) return;
            if (!str(message, "aId").equals(accountId) && !store.hasRole(accountId, "radioadmin", radioId)) return;
            Store.listOf(store.chats, radioId).remove(message);
            chat.getRoomOperations(radioId).sendEvent("delete", map(message));
            if (str(message, "id").equals(store.pinned.get(radioId))) {
                store.pinned.remove(radioId);
                chat.getRoomOperations(radioId).sendEvent("unpinned");
            }
        }
    }

    private void sendPinned(SocketIOClient client, String radioId) {
        JsonObject message = find(radioId, store.pinned.get(radioId));
        if (message != null) client.sendEvent("pinned", map(message));
        else client.sendEvent("unpinned");
    }

    private JsonObject find(String radioId, String id) {
        for (JsonObject message : Store.listOf(store.chats, radioId)) if (str(message, "id").equals(id)) return message;
        return null;
    }

    /** A JSON object as the Map netty-socketio sends as a JSON object. */
    private Map<?, ?> map(JsonObject json) {
        try {
            return mapper.readValue(json.toString(), Map.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
