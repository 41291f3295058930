/*
 * Opens a websocket-only Socket.IO connection to the airtime server and reports ad airtime events.
 * On connect it authenticates with the stored token; once the server answers "ok" it sends the
 * given id, after which "airtime" events are parsed and only a first entry of type ADVS_AUDIO is
 * forwarded to the listener. Calling connectSocket again disconnects the earlier socket first.
 */
package com.beldetia.radio.mobile.app.mari.Player.Svara.Stream;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.net.URISyntaxException;

import okhttp3.OkHttpClient;

public class StreamSocket {

    /**
     * Airtime type values; only AIRTIME_ADS is forwarded to the listener.
     */
    public static final String AIRTIME_ADS = "ADVS_AUDIO";
    public static final String AIRTIME_SONG = "SONG";

    private String TAG = "StreamSocket";

    private Socket socket;
    private SocketListener socketListener;
    private Context context;

    public StreamSocket(Context context, SocketListener socketListener) {
        this.context = context;
        this.socketListener = socketListener;
    }

    /**
     * One OkHttpClient serves both the websocket and HTTP calls, and forceNew makes each call open
     * a fresh manager instead of reusing a cached one.
     */
    public void connectSocket(final String id) {

        OkHttpClient client = new OkHttpClient();
        disconnectSocket();

        IO.Options opts = new IO.Options();
        opts.forceNew = true;
        opts.transports = new String[]{"websocket"};
        opts.webSocketFactory = client;
        opts.callFactory = client;

        try {
            socket = IO.socket(context.getString(R.string.airtime_socket_url), opts);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        if (socket != null) {
            bindSocketListener(id);
            socket.connect();
        }
    }

    /**
     * The handlers form a chain: connect emits authenticate, and an "ok" authenticate reply emits
     * the id.
     */
    private void bindSocketListener(final String id) {

        socket.on("connect", (args) -> socket.emit("authenticate", AuthenticationUtils.getToken(context)));
        socket.on("authenticate", (args) -> {

            Log.d(TAG, "onAuthenticate: " + args[0].toString());
            if (!args[0].toString().equals("ok")) {
                //authentication not "ok"
                return;
            }

            socket.emit("id", id);
        });

        socket.on("id", (args) -> Log.d(TAG, "onId: " + args[0].toString()));
        socket.on("airtime", (args) -> {
            Log.d(TAG, "airtime: ");

            // args[1] carries the JSON payload; events with fewer arguments are ignored.
            if (args == null || args.length < 2 || args[1] == null)
                return;

            AirtimeModel airtime = new Gson().fromJson(args[1].toString(), AirtimeModel.class);
            // Only the first data entry is inspected; an empty list ends handling.
            if (airtime.getData().size() < 1)
                return;

            AirtimeData data = airtime.getData().get(0);
            if (!data.type.equals(AIRTIME_ADS))
                return;

            socketListener.onAddAvailable(data);

        });

    }

    /**
     * off() removes every handler, so a later bindSocketListener does not stack duplicates on the
     * old socket.
     */
    public void disconnectSocket() {
        if (socket != null) {
            socket.disconnect();
            socket.off();
        }
    }

    public interface SocketListener {
        void onAddAvailable(AirtimeData data);
    }
}
