package com.beldetia.radio.mobile.app.mari.Player;

import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Properties;

/**
 * Binds loopback port 8080 and accepts connections on its own thread. Each accepted client is
 * logged and closed; stop releases the port.
 */
public class StreamProxy implements Runnable {
    private final static String TAG = "StreamProxy";

    private ServerSocket socket;
    private int port = 0;
    private boolean isRunning;
    private int SERVER_PORT = 8080;

    public StreamProxy() {
        InetAddress localhost = null;

        try {
            localhost = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
            socket = new ServerSocket(SERVER_PORT, 0, localhost);
            // accept returns at least every 5 s, so the loop rechecks isRunning. This is why stop
            // waits 5000 ms in join.
            socket.setSoTimeout(5000);
            port = socket.getLocalPort();
            Log.e(TAG, "Success initializing server");
        } catch (UnknownHostException e) {
            Log.e(TAG, "UnknownHostException initializing server", e);
        } catch (IOException e) {
            Log.e(TAG, "IOException initializing server", e);
        }
    }

    private Thread thread;

    public void start() {
        Log.e(TAG, "Start");
        thread = new Thread(this);
        thread.start();
    }

    public void stop() {
        // Cleared before the interrupt, since a blocked accept does not react to the interrupt; it
        // ends when the socket is closed.
        isRunning = false;
        thread.interrupt();
        try {
            if (socket != null) socket.close();
            thread.join(5000);
        } catch (InterruptedException | IOException e) {
            e.printStackTrace();
        }
    }

    public void run() {
        Log.e(TAG, "Run");
        // Looper.prepare throws if called twice on one thread, so each start needs a new thread.
        Looper.prepare();

        // With no socket (the port was taken when the proxy was made) there is nothing to accept.
        isRunning = socket != null;

        while (isRunning) {
            try {
                Socket client = socket.accept();

                if (client == null) {
                    continue;
                }

                Log.e(TAG, "client connected");
                client.close();
            } catch (SocketTimeoutException e) {
                Log.e(TAG, "SocketTimeoutException connecting to client", e);
            } catch (IOException e) {
                Log.e(TAG, "Error connecting to client", e);
            }
        }

        Log.e(TAG, "Proxy interrupted. Shutting down.");
    }

    private class StreamToMediaPlayerTask {
        long cbSkip;
        private Properties requestHeaders;
        private Properties parameters;
        private String filePath;
        private Properties request;
        Socket client;

        public StreamToMediaPlayerTask(Socket client) {
            this.client = client;
        }
    }
}
