/*
 * Keeps one websocket connection to the messaging server and turns what arrives on it into message
 * updates and EventBus events, building on MessageParser. with() must create the singleton first.
 * The getInstance() variants queue socket creation on a dedicated thread whenever the client is
 * not alive, and some also leave a pending action or message on the client. onConnectMessage()
 * drops handshake frames, treats non-JSON text as hash sums, parses JSON payloads, and forces a
 * logout on 403 or 409 errors. Screen-off events close the socket unless a call screen is running,
 * and timerHandler times call answers and peer connections.
 */
package by.zenvelia.uaround.services;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import by.zenvelia.uaround.UaroundApplication;
import by.zenvelia.uaround.db.DBHelper;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.ApplicationError;
import by.zenvelia.uaround.entity.MessageUAround;
import by.zenvelia.uaround.entity.eventbus.CallEventBusEntity;
import by.zenvelia.uaround.entity.eventbus.MessageEventBusAction;
import by.zenvelia.uaround.entity.webrtc.AudioVideoPeer;
import by.zenvelia.uaround.interfaces.IOfflineServiceAction;
import by.zenvelia.uaround.observer.Observers;
import by.zenvelia.uaround.observer.messages.ScreenState;
import by.zenvelia.uaround.observer.messages.TimerTrigger;
import by.zenvelia.uaround.ui.activity.call.CallActivity;
import by.zenvelia.uaround.utils.Constants;
import by.zenvelia.uaround.utils.Enums;
import by.zenvelia.uaround.utils.Utils;
import by.zenvelia.uaround.utils.message_parser.MessageParser;
import by.zenvelia.uaround.utils.message_parser.WssClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;
import java.util.StringTokenizer;

import javax.net.ssl.HttpsURLConnection;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WssManager extends MessageParser {
    /**
     * 40000 ms, so an unanswered call times out after 40 seconds.
     */
    public static final long ANSWER_TIMEOUT = 40000L;
    public static final String LOG_TAG = "WSS";
    /**
     * 8 * 60000 = 480000 ms, the delay used for DISCONNECT_MESSAGE.
     */
    private static final int DISCONNECT_DELAY = 8 * 60000;
    /**
     * 15000 ms allowed for a peer connection before PEER_CONNECT_TIMEOUT is posted.
     */
    private static final long PEER_CONNECT_TIMEOUT = 15000L;
    private static final int DISCONNECT_MESSAGE = 1;
    /**
     * Null until with() runs. getNewInstance() dereferences it without a check, so any
     * getInstance() call before with() throws a NullPointerException.
     */
    private static WssManager instance = null;
    private WssClient wss;
    private CompositeDisposable subscription = new CompositeDisposable();
    private Context ctx;
    private WebRtcHandler timerHandler;
    private Handler socketHandler;
    private AudioVideoPeer audioVideoPeer;
    /**
     * Holds only the latest scheduled timeout. Starting a second one overwrites it, so
     * stopTimeout() cancels just the latest.
     */
    private Runnable mRunnable;
    /**
     * Runs on the socket thread and reads the static instance, so it acts on whichever singleton
     * is current when it runs. profileHelper here is the enclosing manager's inherited field.
     */
    private Runnable createSocketRunnable = new Runnable() {

        @Override
        public void run() {
            if (instance != null) {
                instance.wss.createWebSocket(profileHelper, "FIRST RUN");
            }
        }
    };

    private WssManager(Context context, ProfileHelper ph) {
        super(ph);
        UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, LOG_TAG, "WebRtc constructor");

        ctx = context;
        wss = new WssClient();
        // Handler() binds to the Looper of the constructing thread, so with() must run on a thread
        // that has one. Timeouts and disconnect messages run on that thread.
        timerHandler = new WebRtcHandler(this);
        // A separate looper thread, so socket creation posted by getNewInstance() does not block
        // the caller.
        HandlerThread handlerThread = new HandlerThread("SocketThread");
        handlerThread.start();
        socketHandler = new Handler(handlerThread.getLooper());

        // Both streams are observed on the main thread and kept in one CompositeDisposable.
        subscription.add(
                Observers.Companion.getScreenState()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::handleScreenState));

        subscription.add(Observers.Companion.getSocketTimer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleTimerTrigger)
        );

    }

    public static void with(Context context, ProfileHelper ph) {
        instance = new WssManager(context, ph);
    }

    /**
     * Static, and returns quietly when with() was never called; it closes only a live socket.
     */
    public static void forceCloseIfOpen() {
        if (instance == null)
            return;

        if (instance.isConnected()) {
            UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, LOG_TAG, "wifi state changed, turning socket off");
            instance.wss.fullClose("FORCE");
        }
    }

    public static WssManager getInstance() {
        return getNewInstance(true);
    }

    public static WssManager getInstance(boolean is_alive_checking) {
        return getNewInstance(is_alive_checking);
    }

    /**
     * Returns at once because creation is only queued, so the manager returned may still be
     * disconnected. Each call made while the socket is down queues another creation run.
     */
    private static WssManager getNewInstance(boolean need_alive_checking) {
        if (!instance.wss.isAlive() && need_alive_checking)
            instance.socketHandler.post(instance.createSocketRunnable);
        return instance;
    }

    /**
     * This overload and the ones below go through getInstance(), so they also trigger reconnection
     * before leaving an action or message on the client.
     */
    public static WssManager getInstance(IOfflineServiceAction action) {
        final WssManager obj = getInstance();
        obj.wss.setAction(action);
        return obj;
    }

    public static WssManager getInstance(MessageUAround m) {
        final WssManager obj = getInstance();

        // The message is serialized with this manager's profile helper before it is handed to the
        // client.
        obj.wss.setActionMessage(m.createJSONFromMessage(obj.profileHelper).toString());
        return obj;
    }

    public static WssManager getInstance(JSONObject jsonObject) {
        final WssManager obj = getInstance();
        obj.wss.setActionMessage(jsonObject.toString());
        return obj;
    }

    public static WssManager getInstance(String jsonString) {
        final WssManager obj = getInstance();
        obj.wss.setActionMessage(jsonString);
        return obj;
    }

    /**
     * Screen-on events are only logged; screen-off closes the socket unless a call screen is
     * running.
     */
    private void handleScreenState(ScreenState state) {
        UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, LOG_TAG, "state visibility " + state.getScreenOn());
        if (!state.getScreenOn() && !CallActivity.isRunning) {
            closeConnection("SCREEN OFF");
        }
    }

    private void handleTimerTrigger(TimerTrigger trigger) {
        UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, LOG_TAG, "Timer trigger: " + trigger.getSource());
        if (wss != null) {
            wss.startTimer(profileHelper);
        }
    }

    /**
     * Expects at least 20 characters with ';' exactly 14 characters from the end, then reads the
     * second ';'-separated token as the server id. For example, x;msg42;0000000000001 has 21
     * characters with its ';' at index 7 = 21 - 14, which yields id msg42. A matched message gets
     * hashUpdate() and is saved. A matched outgoing message with status 1 only triggers an update
     * event. Every other case, including an unmatched id that gives a null message, posts the
     * event and echoes the string back to the server.
     */
    private void handleHashSumm(String message) {
        //hash summ from server do comparison and send messages
        try {
            if (message.length() < 20 || message.charAt(message.length() - 14) != ';') {
                UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, LOG_TAG, "HASH SUMM IS BROKEN");
                EventBus.getDefault().post(new ApplicationError(Constants.ERROR_BROKEN_HASH));
                return;
            }

            StringTokenizer stringTokenizer = new StringTokenizer(message, ";");
            // first token is skipped, the second one is the server id of the message
            stringTokenizer.nextToken();
            String messageServerId = stringTokenizer.nextToken();

            MessageUAround m = DBHelper.getInstance(profileHelper.getCurrentProfileId()).getMessageByMS(messageServerId);
            if (m != null) {
                m.hashUpdate();
                DBHelper.getInstance(profileHelper.getCurrentProfileId()).updateMessage(m, profileHelper);
                if ((m.getType() == MessageUAround.TYPE.FROM_ME) && (m.getMessageStatus() == 1)) {
                    EventBus.getDefault().post(new MessageEventBusAction(MessageEventBusAction.PEER_ACTION.MESSAGE_UPDATED, m));
                    return;
                }
            }

            EventBus.getDefault().post(new MessageEventBusAction(MessageEventBusAction.PEER_ACTION.MESSAGE_UPDATED, m));

            //send answer to server that we got a message
            sendMessage(message);
        } catch (Exception e) {
            // Errors, including a missing token, are printed and swallowed, so nothing is echoed.
            e.printStackTrace();
        }
    }


    /**
     * The data value may be a single object or an array; a missing data key makes get() throw
     * JSONException to the caller. Array elements that are objects are parsed by type, and every
     * other element is read as a string and handled as a hash sum.
     */
    private void parseMessage(JSONObject jsonObject) throws JSONException {
        //check if single message or multiple message

        if (jsonObject.get("data") instanceof JSONObject) {
            JSONObject msgJsonObject = jsonObject.getJSONObject("data");
            parseJSONObjectByType(ctx, msgJsonObject);
        }

        if (jsonObject.get("data") instanceof JSONArray) {
            //json array
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
                //check type of single
                if (jsonArray.get(i) instanceof JSONObject) {
                    JSONObject msgJsonObject = jsonArray.getJSONObject(i);
                    parseJSONObjectByType(ctx, msgJsonObject);
                } else {
                    //hash summ from server do comparison and send messages
                    String message = jsonArray.getString(i);
                    handleHashSumm(message);
                }
            }
        }
    }

    /**
     * Logs the full outgoing text, then returns whatever the client's send() reports.
     */
    public boolean sendMessage(String msg) {
        UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, LOG_TAG, "SENDING: " + msg);
        return this.wss.send(msg);
    }

    public void sendMessage(JSONObject jsonObject) {
        sendMessage(jsonObject.toString());
    }

    /**
     * The acknowledgement is the plain string objectId;createdAt, not JSON.
     */
    @Override
    public void messageReceived(MessageUAround messageUAround) {
        //sending to backend that i got it

        String message = messageUAround.getObjectID() + ";" + messageUAround.getCreatedAt();
        sendMessage(message);
    }

    /**
     * The pending auto-disconnect message is cancelled before the socket is closed.
     */
    public void closeConnection(String reason) {
        UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, LOG_TAG, "closing object");
        removeDelay();
        wss.fullClose("CONNECTION from " + reason);
        UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, LOG_TAG, "object closed");
    }

    /**
     * Posts ANSWER_TIMEOUT after 40 s unless stopTimeout() runs first.
     */
    public void initTimeoutAnswer() {
        mRunnable = () -> EventBus.getDefault().post(new CallEventBusEntity(CallEventBusEntity.CALL_EVENT.ANSWER_TIMEOUT));
        timerHandler.postDelayed(mRunnable, ANSWER_TIMEOUT);
    }

    /**
     * Works like initTimeoutAnswer() but with the 15 s peer-connect timeout. It replaces the
     * reference held in mRunnable, leaving any earlier timeout still scheduled.
     */
    public void initTimeoutPeerConnect() {
        mRunnable = () -> EventBus.getDefault().post(new CallEventBusEntity(CallEventBusEntity.CALL_EVENT.PEER_CONNECT_TIMEOUT));
        timerHandler.postDelayed(mRunnable, PEER_CONNECT_TIMEOUT);
    }

    public void stopTimeout() {
        if (mRunnable != null) {
            timerHandler.removeCallbacks(mRunnable);
            mRunnable = null;
        }
    }

    private void autoDisconnectTimerDrop() {
        timerHandler.removeMessages(DISCONNECT_MESSAGE);
        if (!CallActivity.isRunning)
            timerHandler.sendEmptyMessageDelayed(DISCONNECT_MESSAGE, DISCONNECT_DELAY);
    }

    public boolean isConnected() {
        return wss.isAlive();
    }

    public void sendMessage(MessageUAround m) {
        sendMessage(m.createJSONFromMessage(profileHelper).toString());
    }

    public void removeCustomAction() {
        wss.removeCustomAction();
    }

    private void removeDelay() {
        timerHandler.removeMessages(DISCONNECT_MESSAGE);
    }

    /**
     * Entry point for text frames from the socket. Any exception, including charAt(0) on an empty
     * string, is logged with the message and swallowed.
     */
    public void onConnectMessage(String message) {
        try {
            UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, LOG_TAG, "INCOMING: " + message);

            // Handshake frames carry no data and are dropped.
            if (message.equals("PEERJS") || message.equals("{\"type\":\"OPEN\"}")) {
                UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, LOG_TAG, "WssManager incoming message ignored ");
                return;
            }

            // 65533 is U+FFFD, the Unicode replacement character, so text that begins with
            // undecodable bytes is dropped.
            if (message.charAt(0) == 65533) {
                UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, LOG_TAG, "WssManager incoming message ignored ");
                return;
            }

            // Any text that is not JSON is taken as a hash sum.
            if (!Utils.isJSON(message)) {
                handleHashSumm(message);
                return;
            }

            JSONObject jsonObject = new JSONObject(message);

            // isNull() is true for both a missing key and JSON null, and such payloads go straight
            // to parseMessage(). Status OK is parsed, while status error with code 403 or 409
            // forces a logout. Other codes and statuses are ignored, and a missing code makes
            // getInt() throw.
            if (!jsonObject.isNull("status")) {
                String status = jsonObject.getString("status");
                switch (status) {
                    case "OK":
                        //OK, full json array of messages incoming, parse by type and save
                        parseMessage(jsonObject);
                        return;
                    case "error":
                        //error, notify
                        final int errorCode = jsonObject.getInt("code");
                        switch (errorCode) {
                            case HttpsURLConnection.HTTP_FORBIDDEN:
                            case HttpsURLConnection.HTTP_CONFLICT:
                                // The logout is posted to the main looper, so it runs on the main
                                // thread whichever thread delivered the frame.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, LOG_TAG, "WssManager got " + errorCode + ": logout");
                                        Utils.noAuth(profileHelper);
                                    }
                                });
                                return;
                            default:
                                return;
                        }
                    default:
                        return;
                }
            } else {
                parseMessage(jsonObject);
            }


        } catch (Exception e) {
            UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, LOG_TAG, "WssManager CRITICAL ERROR OUTSIDE PARSING SYSTEM: " + e + " for message: " + message);
            e.printStackTrace();
        }
    }

    public AudioVideoPeer getPeer() {
        return audioVideoPeer;
    }

    /**
     * The peer is stored first, and the socket is then closed if the screen is off.
     * isInteractive() needs API 20, so older devices use isScreenOn(). With no PowerManager,
     * nothing is closed.
     */
    public void setPeer(AudioVideoPeer peer) {
        audioVideoPeer = peer;

        try {
            PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
            boolean isScreenOn;
            if (pm != null) {
                if (Build.VERSION.SDK_INT >= 20) {
                    isScreenOn = pm.isInteractive();
                } else {
                    isScreenOn = pm.isScreenOn();
                }
                if (!isScreenOn) {
                    closeConnection("SCREEN OFF AFTER CALL");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the manager through a WeakReference, so queued messages do not keep it alive.
     */
    private static class WebRtcHandler extends Handler {

        WeakReference<WssManager> service;

        private WebRtcHandler(WssManager wssManager) {
            this.service = new WeakReference<>(wssManager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DISCONNECT_MESSAGE:
                    service.get();
                    break;
                default:
                    break;
            }
        }

    }
}
