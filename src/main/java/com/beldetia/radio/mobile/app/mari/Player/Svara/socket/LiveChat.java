/*
 * Keeps one chat connection per radio and the three list adapters that it feeds. initSocket drops
 * any old socket, clears the lists when the radio changes, starts the history request and then
 * opens a new socket.io connection. Its handlers read each event's first argument with Gson, turn
 * it into a ChatModel and, on the main thread, change the adapters and tell every registered
 * listener. Outgoing actions (send, delete, pin, unpin) emit JSON objects built from key/value
 * pairs. The constructor sets the static instance and destroy clears it, so screens reach the same
 * chat through getInstance.
 */
package com.beldetia.radio.mobile.app.mari.Player.Svara.socket;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.DateUtils;
import com.beldetia.radio.mobile.app.mari.ListAdapter;
import com.beldetia.radio.mobile.app.mari.Player.Model.ChatModel;
import com.beldetia.radio.mobile.app.mari.Player.Model.EntityChatObject;
import com.beldetia.radio.mobile.app.mari.Player.Model.MessageChatObject;
import com.beldetia.radio.mobile.app.mari.Player.adapter.AnnAdapter;
import com.beldetia.radio.mobile.app.mari.Player.adapter.ChatAdapter;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Account;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.ChatList;
import com.beldetia.radio.mobile.app.mari.apiclient.services.RadioService;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Live chat of one radio over socket.io: the message list, announcements, the pinned message and
 * @mention suggestions. One instance is shared by the screens that show the chat (chat panel,
 * video); each registers as a LiveChatListener. History comes from RadioService.getLastChat, live
 * traffic from the socket (events in SOCKET_NOTES of the dev tools).
 */
public class LiveChat {

    /**
     * Each constructor call sets this, so the most recently built chat is the one getInstance
     * returns.
     */
    private static LiveChat instance;

    /**
     * The activity given to the constructor; it supplies resources, the auth token, the API
     * services and runOnUiThread for the whole life of this chat.
     */
    private BaseActivity baseActivity;
    /**
     * Kept in order of registration; addLiveChatListener skips duplicates, while the constructor
     * adds its listener without that check.
     */
    private final List<LiveChatListener> liveChatListeners = new ArrayList<>();
    private final ChatAdapter chatAdapter;
    private final AnnAdapter annAdapter;
    private final AccountMentionAdapter accountMentionAdapter = new AccountMentionAdapter();
    private final Gson gson = new Gson();
    /**
     * Null before initSocket, after disconnectSocket, and when the chat url cannot be parsed.
     */
    private Socket socket;
    private String radioId;
    /**
     * The newest history request; a reply from any older request is recognised by comparing
     * against this and dropped.
     */
    private Call<ChatList> lastChatCall;

    public LiveChat(BaseActivity baseActivity, LiveChatListener liveChatListener) {
        this.baseActivity = baseActivity;
        liveChatListeners.add(liveChatListener);
        // The adapter keeps this very list, so listeners added later hear its reply taps too.
        chatAdapter = new ChatAdapter(baseActivity, liveChatListeners);
        annAdapter = new AnnAdapter(baseActivity);
        // From here on getInstance returns this object.
        instance = this;
    }

    /**
     * The chat now open, or null.
     */
    public static LiveChat getInstance() {
        return instance;
    }

    /**
     * Closes the connection and forgets the chat; the next screen starts a fresh one.
     */
    public static void destroy() {
        if (instance == null) return;
        // Disconnects before dropping the reference, so the socket's handlers are removed as well.
        instance.disconnectSocket();
        instance = null;
    }

    public void addLiveChatListener(LiveChatListener liveChatListener) {
        if (!liveChatListeners.contains(liveChatListener)) liveChatListeners.add(liveChatListener);
    }

    public void removeLiveChatListener(LiveChatListener liveChatListener) {
        liveChatListeners.remove(liveChatListener);
    }

    public ChatAdapter getChatAdapter() {
        return chatAdapter;
    }

    public AnnAdapter getAnnAdapter() {
        return annAdapter;
    }

    public AccountMentionAdapter getAccountMentionAdapter() {
        return accountMentionAdapter;
    }

    public void setRadioEditorRole(boolean isRadioEditor) {
        chatAdapter.setRadioEditorRole(isRadioEditor);
    }

    /**
     * Loads the latest messages of the radio, then joins its room for live traffic.
     */
    public void initSocket(String radioId) {
        // Closing first keeps at most one socket per chat; two calls in a row leave only the
        // second connection.
        disconnectSocket();
        // The lists are kept on the first join, when radioId is still null, and when the same
        // radio is joined again. Only a switch to another radio empties them.
        if (this.radioId != null && !this.radioId.equals(radioId)) {
            chatAdapter.clearAll();
            annAdapter.clearAll();
        }
        this.radioId = radioId;
        // Started before the socket opens, so the history reply and live events can arrive in
        // either order.
        loadLastChat();

        OkHttpClient client = new OkHttpClient();
        IO.Options opts = new IO.Options();
        // forceNew opens a fresh connection instead of reusing a cached one to the same url, and
        // websocket-only skips long-polling. The one OkHttpClient serves both the websocket and
        // the HTTP calls.
        opts.forceNew = true;
        opts.transports = new String[]{"websocket"};
        opts.webSocketFactory = client;
        opts.callFactory = client;
        try {
            socket = IO.socket(baseActivity.getString(R.string.live_chat_url), opts);
        } catch (URISyntaxException e) {
            Log.e("LiveChat", "initSocket: " + e.getMessage());
            return;
        }

        // The join is sent on every connect event, so a reconnect joins the room again, reading
        // the token anew each time.
        socket.on(Socket.EVENT_CONNECT, args -> socket.emit("join", json("radioId", radioId, "token", AuthenticationUtils.getToken(baseActivity))));
        socket.on("joined", args -> onUi(() -> {
            for (LiveChatListener listener : listeners()) listener.onShowFrameChatBox();
        }));
        // These handlers run on the socket's thread. parse may return null, and each on... method
        // ignores a null.
        socket.on("message", args -> onMessage(parse(args)));
        socket.on("update", args -> onUpdate(parse(args)));
        socket.on("delete", args -> onDelete(parse(args)));
        socket.on("pinned", args -> onPinned(parse(args)));
        socket.on("unpinned", args -> onUi(() -> {
            for (LiveChatListener listener : listeners()) listener.onDeletePinnedChat();
        }));
        socket.connect();
    }

    public void disconnectSocket() {
        if (socket == null) return;
        socket.disconnect();
        // off() removes every handler registered in initSocket, so a late event from the old
        // connection reaches no listener.
        socket.off();
        socket = null;
    }

    /**
     * Asks for the radio's pinned message again; the answer comes as "pinned" or "unpinned".
     */
    public void requestPinnedChat(String radioId) {
        // Nothing is sent while disconnected, and the screen keeps whatever pinned state it
        // already shows.
        if (socket != null && socket.connected()) socket.emit("pinned", radioId);
    }

    /**
     * Shows the message at once as "sending" (or "failed" when offline); the server's echo with
     * the same key replaces it.
     */
    public void sendMessage(String message) {
        Account account = AuthenticationUtils.getCurrentAccount();
        Date now = new Date();
        // The one random key fills both the id and key slots of the local model and goes out as
        // "k". hasKey later finds this row by it when the server's echo comes back.
        String key = UUID.randomUUID().toString();
        ChatModel chatModel = new ChatModel(
                nz(account.getFirstName()) + " " + nz(account.getLastName()),
                nz(account.getUsername()),
                message,
                nz(account.getCoverImageSmall()),
                "cht",
                DateUtils.dateToStringISO8601(now),
                AuthenticationUtils.getLoggeInUserId(baseActivity),
                radioId,
                key,
                now.getTime(),
                new EntityChatObject(),
                key);
        boolean online = socket != null && socket.connected();
        // Status 1 marks a message as sending and 3 as failed, and onMessage sets 2 on the echo. A
        // failed message is shown but never emitted.
        chatModel.setmStatus(online ? 1 : 3);
        // Position 0 is the newest row, drawn at the bottom of the reversed list.
        chatAdapter.add(chatModel, 0);
        for (LiveChatListener listener : listeners()) {
            listener.onMessage();
            listener.scrollingChat();
        }
        // "m" carries the text and "k" the local key; onMessage matches the echo by its k field.
        if (online) socket.emit("message", json("radioId", radioId, "m", message, "k", key));
    }

    public void deleteMessage(ChatModel chatModel) {
        // Only emits the request; the row leaves the list when the server's "delete" event
        // arrives.
        if (socket != null) socket.emit("delete", json("radioId", radioId, "id", chatModel.getMessageId()));
    }

    public void pinMessage(ChatModel chatModel) {
        // The pinned bar changes only when the server answers with "pinned".
        if (socket != null) socket.emit("pin", json("radioId", radioId, "id", chatModel.getMessageId()));
    }

    public void unpinMessage() {
        if (socket != null) socket.emit("unpin", json("radioId", radioId));
    }

    private void loadLastChat() {
        // Asks for 10 messages of the current radio.
        lastChatCall = ServiceGenerator.createServiceWithAuth(RadioService.class, baseActivity)
                .getLastChat(radioId, 10, null);
        lastChatCall.enqueue(new Callback<ChatList>() {
            @Override
            public void onResponse(@NonNull Call<ChatList> call, @NonNull Response<ChatList> response) {
                // A reply to a request that a later initSocket replaced is ignored, so an old
                // radio's history never lands in the new radio's list.
                if (call != lastChatCall) return;
                List<ChatModel> chatModels = new ArrayList<>();
                // An error reply or an empty body counts as no history: an empty list is added and
                // listeners hear hasChat false.
                if (response.isSuccessful() && response.body() != null && response.body().getDataList() != null) {
                    for (MessageChatObject messageChatObject : response.body().getDataList()) {
                        chatModels.add(toChatModel(messageChatObject));
                    }
                }
                // Retrofit on Android delivers callbacks on the main thread, so history changes
                // the adapter on the same thread as the socket events do.
                chatAdapter.add(chatModels);
                for (LiveChatListener listener : listeners()) listener.onChatLoaded(!chatModels.isEmpty());
            }

            @Override
            public void onFailure(@NonNull Call<ChatList> call, @NonNull Throwable t) {
                if (call != lastChatCall) return;
                for (LiveChatListener listener : listeners()) listener.onChatLoaded(false);
            }
        });
    }

    /**
     * Announcements go to the announcement strip. The echo of an own message replaces its
     * "sending" row; any other message goes on top of the list.
     */
    private void onMessage(MessageChatObject messageChatObject) {
        if (messageChatObject == null) return;
        onUi(() -> {
            ChatModel chatModel = toChatModel(messageChatObject);
            // "ann" messages never enter the chat list and skip onMessage and scrollingChat.
            // Listeners get the name and the text joined by a space.
            if ("ann".equals(chatModel.getType())) {
                annAdapter.add(chatModel, 0);
                for (LiveChatListener listener : listeners()) listener.onNotifyChatters(chatModel.getFullname() + " " + chatModel.getContent());
                return;
            }
            // For example, an echo whose k equals the key made in sendMessage finds that "sending"
            // row; it is marked 2 and replaces the row through UpdateChat. A message from another
            // user has an unknown key and is added on top.
            if (hasKey(chatModel.getKey())) {
                chatModel.setmStatus(2);
                chatAdapter.UpdateChat(chatModel);
            } else {
                chatAdapter.add(chatModel, 0);
            }
            for (LiveChatListener listener : listeners()) {
                listener.onMessage();
                listener.scrollingChat();
            }
        });
    }

    private void onUpdate(MessageChatObject messageChatObject) {
        if (messageChatObject == null) return;
        onUi(() -> {
            // Listeners get the raw parsed object, not the converted model.
            chatAdapter.UpdateChat(toChatModel(messageChatObject));
            for (LiveChatListener listener : listeners()) listener.onUpdateChat(messageChatObject);
        });
    }

    private void onDelete(MessageChatObject messageChatObject) {
        if (messageChatObject == null) return;
        onUi(() -> {
            // The row is removed by the server's message id.
            chatAdapter.removeById(messageChatObject.getId());
            for (LiveChatListener listener : listeners()) listener.onDeleteChat(messageChatObject);
        });
    }

    private void onPinned(MessageChatObject messageChatObject) {
        if (messageChatObject == null) return;
        onUi(() -> {
            ChatModel chatModel = toChatModel(messageChatObject);
            for (LiveChatListener listener : listeners()) {
                // The bar text is "name: text", and the model goes along so a tap can open it.
                listener.onUpdatePinnedChat(chatModel.getFullname() + ": " + chatModel.getContent());
                listener.onSetPinnedChatListener(chatModel);
            }
        });
    }

    /**
     * Scans the whole chat list, so the cost grows with the number of loaded rows. A null or empty
     * key never matches.
     */
    private boolean hasKey(String key) {
        if (key == null || key.isEmpty()) return false;
        for (ChatModel chatModel : chatAdapter.getAll()) {
            if (key.equals(chatModel.getKey())) return true;
        }
        return false;
    }

    /**
     * Missing texts become "", a missing time now.
     */
    private ChatModel toChatModel(MessageChatObject o) {
        Date date = o.getD() == null ? new Date() : o.getD();
        ChatModel chatModel = new ChatModel(nz(o.getN()), nz(o.getU()), nz(o.getM()), nz(o.getI()), nz(o.getT()),
                DateUtils.dateToStringISO8601(date), o.getaId(), nz(o.getRadioId()), nz(o.getId()), date.getTime(), o.getE(), nz(o.getK()));
        List<ChatModel.Label> labels = new ArrayList<>();
        // A missing label list becomes an empty list, never null.
        if (o.getL() != null) {
            for (MessageChatObject.L l : o.getL()) {
                labels.add(new ChatModel.Label(nz(l.getT()), nz(l.getB()), nz(l.getF())));
            }
        }
        chatModel.setLabels(labels);
        return chatModel;
    }

    private MessageChatObject parse(Object... args) {
        // Only the first event argument is read. A missing argument gives null, and malformed JSON
        // gives null after a log line.
        if (args == null || args.length < 1 || args[0] == null) return null;
        try {
            return gson.fromJson(args[0].toString(), MessageChatObject.class);
        } catch (JsonParseException e) {
            Log.e("LiveChat", "parse: " + e.getMessage());
            return null;
        }
    }

    private static JSONObject json(String... keyValues) {
        JSONObject object = new JSONObject();
        try {
            // Pairs are read two at a time, and a trailing key without a value is skipped:
            // json("radioId", "r1", "id") puts only radioId. With org.json a null value leaves its
            // key out.
            for (int i = 0; i + 1 < keyValues.length; i += 2) object.put(keyValues[i], keyValues[i + 1]);
        } catch (JSONException e) {
            Log.e("LiveChat", "json: " + e.getMessage());
        }
        return object;
    }

    private static String nz(String text) {
        return text == null ? "" : text;
    }

    /**
     * A copy, so a listener may remove itself while being told.
     */
    private List<LiveChatListener> listeners() {
        return new ArrayList<>(liveChatListeners);
    }

    /**
     * Socket events arrive on the socket's thread; the lists change on the main thread only.
     */
    private void onUi(Runnable runnable) {
        // runOnUiThread runs the task at once when already on the main thread and posts it
        // otherwise.
        baseActivity.runOnUiThread(runnable);
    }

    /**
     * Rooms participants offered for an @mention; a tap hands the account to the listeners.
     */
    public class AccountMentionAdapter extends ListAdapter<Account, AccountMentionAdapter.MentionHolder> {

        @NonNull
        @Override
        public MentionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MentionHolder(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull MentionHolder holder, int position) {
            Account account = get(position);
            // Missing name parts print as empty, so a user without a last name gets a trailing
            // space.
            holder.txtUser.setText(nz(account.getFirstName()) + " " + nz(account.getLastName()));
            holder.txtUsername.setText("@" + nz(account.getUsername()));
            Glide.with(holder.itemView).load(account.getCoverImageSmall()).into(holder.imgProfile);
            holder.itemView.setOnClickListener(v -> {
                // Goes through the outer chat's listeners(), so every registered screen hears the
                // tap, not only the one showing this list.
                for (LiveChatListener listener : listeners()) listener.onParticipantsClick(account);
            });
        }

        class MentionHolder extends RecyclerView.ViewHolder {
            ImageView imgProfile;
            TextView txtUser, txtUsername;

            MentionHolder(ViewGroup parent) {
                // Each row inflates row_participant, which must hold imgProfile, txtUser and
                // txtUsername.
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_participant, parent, false));
                imgProfile = itemView.findViewById(R.id.imgProfile);
                txtUser = itemView.findViewById(R.id.txtUser);
                txtUsername = itemView.findViewById(R.id.txtUsername);
            }
        }
    }

    public interface LiveChatListener {
        void onUpdatePinnedChat(String message);

        void onDeletePinnedChat();

        void onNotifyChatters(String notify);

        void onSetPinnedChatListener(ChatModel chatModel);

        void onShowFrameChatBox();

        void scrollingChat();

        void onChatLoaded(boolean hasChat);

        void onMessage();

        void onReplayClick(String name);

        void onParticipantsClick(Account account);

        void onUpdateChat(MessageChatObject messageChatObject);

        void onDeleteChat(MessageChatObject messageChatObject);
    }
}
