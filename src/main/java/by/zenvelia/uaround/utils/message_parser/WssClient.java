package by.zenvelia.uaround.utils.message_parser;

import android.text.TextUtils;

import by.zenvelia.uaround.UaroundApplication;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.eventbus.ConnectionEventBus;
import by.zenvelia.uaround.interfaces.IOfflineServiceAction;
import by.zenvelia.uaround.observer.Observers;
import by.zenvelia.uaround.services.WssManager;
import by.zenvelia.uaround.utils.Enums;

import java.util.ArrayDeque;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.greenrobot.eventbus.EventBus;

/**
 * The one socket of the app, on OkHttp's WebSocket. Every incoming text frame goes to
 * WssManager.onConnectMessage. Messages handed to setActionMessage wait in a queue until the
 * socket is open, so none is dropped while it connects.
 */
public class WssClient {
    public static final String WSS_URL = "wss://wss.api.service.example/ws";
    private static final String LOG_TAG = "WSS";

    private OkHttpClient client;
    private WebSocket webSocket;
    private boolean alive = false;
    private boolean connecting = false;
    private IOfflineServiceAction action;
    private final ArrayDeque<String> pending = new ArrayDeque<>();

    public WssClient() {
    }

    /**
     * Does nothing while a socket is open or opening, or when there is no session token.
     */
    public synchronized void createWebSocket(ProfileHelper profileHelper, String reason) {
        if (alive || connecting)
            return;
        String token = profileHelper.getSessionToken();
        if (TextUtils.isEmpty(token))
            return;
        UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, LOG_TAG, "creating socket: " + reason);
        if (client == null)
            client = new OkHttpClient.Builder().pingInterval(30, TimeUnit.SECONDS).build();
        connecting = true;
        Observers.Companion.socketStateChanged(Enums.CONNECTION_STATUS.CONNECTION_IN_PROGRESS);
        Request request = new Request.Builder()
                .url(WSS_URL)
                .header("Authorization", "Bearer " + token)
                .build();
        webSocket = client.newWebSocket(request, new Listener());
    }

    public synchronized boolean send(String message) {
        return alive && webSocket.send(message);
    }

    public synchronized boolean isAlive() {
        return alive;
    }

    public void fullClose(String reason) {
        WebSocket closing;
        synchronized (this) {
            closing = webSocket;
            webSocket = null;
            alive = false;
            connecting = false;
        }
        UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, LOG_TAG, "closing socket: " + reason);
        if (closing != null)
            closing.close(1000, null);
        Observers.Companion.socketStateChanged(Enums.CONNECTION_STATUS.FINALIZED);
    }

    /**
     * Runs the action with the manager at once when connected, otherwise once the socket opens.
     */
    public void setAction(IOfflineServiceAction action) {
        synchronized (this) {
            if (!alive) {
                this.action = action;
                return;
            }
        }
        action.onServiceConnected(WssManager.getInstance(false));
    }

    public synchronized void removeCustomAction() {
        action = null;
    }

    public synchronized void setActionMessage(String message) {
        if (alive && pending.isEmpty() && webSocket.send(message))
            return;
        pending.add(message);
    }

    /**
     * A timer trigger (push, screens) nudges the socket: a dead one is opened again.
     */
    public void startTimer(ProfileHelper profileHelper) {
        if (!isAlive())
            createWebSocket(profileHelper, "TIMER");
    }

    private class Listener extends WebSocketListener {

        @Override
        public void onOpen(WebSocket ws, Response response) {
            IOfflineServiceAction toRun;
            synchronized (WssClient.this) {
                if (ws != webSocket)
                    return;
                alive = true;
                connecting = false;
                while (!pending.isEmpty() && ws.send(pending.peek()))
                    pending.poll();
                toRun = action;
                action = null;
            }
            UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, LOG_TAG, "socket opened");
            Observers.Companion.socketStateChanged(Enums.CONNECTION_STATUS.CONNECTED);
            EventBus.getDefault().post(new ConnectionEventBus(ConnectionEventBus.CONNECTION.ESTABLISHED));
            if (toRun != null)
                toRun.onServiceConnected(WssManager.getInstance(false));
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            WssManager.getInstance(false).onConnectMessage(text);
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            ws.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            lost(ws, reason);
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            lost(ws, String.valueOf(t));
        }

        private void lost(WebSocket ws, String reason) {
            boolean wasAlive;
            synchronized (WssClient.this) {
                if (ws != webSocket)
                    return;
                wasAlive = alive;
                webSocket = null;
                alive = false;
                connecting = false;
            }
            UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, LOG_TAG, "socket lost: " + reason);
            Observers.Companion.socketStateChanged(Enums.CONNECTION_STATUS.DISCONNECTED);
            if (wasAlive)
                EventBus.getDefault().post(new ConnectionEventBus(ConnectionEventBus.CONNECTION.LOST));
        }
    }
}
