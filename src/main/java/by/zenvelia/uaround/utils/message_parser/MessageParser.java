package by.zenvelia.uaround.utils.message_parser;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import androidx.core.app.NotificationCompat;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.UaroundApplication;
import by.zenvelia.uaround.db.DBHelper;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.GroupMessageUAround;
import by.zenvelia.uaround.entity.MessageUAround;
import by.zenvelia.uaround.entity.eventbus.CallEventBusEntity;
import by.zenvelia.uaround.entity.eventbus.GroupMessageEventBus;
import by.zenvelia.uaround.entity.eventbus.LadderEventBus;
import by.zenvelia.uaround.entity.eventbus.MessageEventBusAction;
import by.zenvelia.uaround.entity.eventbus.PushParser;
import by.zenvelia.uaround.entity.manager.VersionManager;
import by.zenvelia.uaround.entity.webrtc.AudioVideoPeer;
import by.zenvelia.uaround.observer.Observers;
import by.zenvelia.uaround.services.WssManager;
import by.zenvelia.uaround.ui.activity.SplashActivity;
import by.zenvelia.uaround.ui.activity.abstr.ChatBaseActivity;
import by.zenvelia.uaround.utils.ContextKt;
import by.zenvelia.uaround.utils.Enums;
import by.zenvelia.uaround.utils.SharedPreference;
import by.zenvelia.uaround.utils.Sound;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * Turns one incoming event object (a socket item or a push payload) into its effect, by "type":
 * chat messages M1..M9, call events and signalling, group comments, the top ladder and the
 * version event. Subclasses say how the delivery receipt of a chat message goes back.
 */
public abstract class MessageParser {
    private static final String LOG_TAG = "PARSER";
    private static final String CHANNEL = "uaround_messages";

    protected ProfileHelper profileHelper;

    public MessageParser(ProfileHelper profileHelper) {
        this.profileHelper = profileHelper;
    }

    public abstract void messageReceived(MessageUAround messageUAround);

    public void parseJSONObjectByType(Context context, JSONObject data) throws JSONException {
        String type = data.optString("type");
        UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, LOG_TAG, "parsing " + type);
        switch (type) {
            case "AUDIOCALL":
                try {
                    PushParser.startCall(context, "ringringhello", data.getString("src"), data.optString("name"), profileHelper.getProfile());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "AUDIOANSWER":
                postCallEvent(CallEventBusEntity.CALL_EVENT.AUDIOANSWER);
                break;
            case "BYE":
                postCallEvent("101".equals(data.optString("code")) ? CallEventBusEntity.CALL_EVENT.BYE_BUSY : CallEventBusEntity.CALL_EVENT.BYE);
                break;
            case "MEDIAPAUSE":
                postCallEvent(CallEventBusEntity.CALL_EVENT.MEDIA_PAUSE);
                break;
            case "MEDIARESUME":
                postCallEvent(CallEventBusEntity.CALL_EVENT.MEDIA_RESUME);
                break;
            case "VIDEOMUTE":
                postCallEvent(CallEventBusEntity.CALL_EVENT.VIDEO_PAUSE);
                break;
            case "VIDEOCALL":
                postCallEvent(CallEventBusEntity.CALL_EVENT.VIDEOCALL);
                break;
            case "VIDEOANSWER":
                postCallEvent(CallEventBusEntity.CALL_EVENT.VIDEOANSWER);
                break;
            case "OFFER":
            case "ANSWER":
            case "CANDIDATE":
                handleSignal(type, data.getJSONObject("payload"));
                break;
            case "GROUP_COMMENT":
                EventBus.getDefault().post(new GroupMessageEventBus(new GroupMessageUAround(profileHelper, data)));
                break;
            case "TOP":
                handleLadder(data);
                break;
            case "VERSION":
                VersionManager.getInstance(context).getVersionChecker().onNewCode(context, data.getString("version"));
                break;
            default:
                handleChatMessage(context, data);
                break;
        }
    }

    private void postCallEvent(CallEventBusEntity.CALL_EVENT event) {
        EventBus.getDefault().post(new CallEventBusEntity(event));
    }

    /**
     * SDP and ICE go to the running call's peer. Without a peer (no call screen) they are dropped.
     */
    private void handleSignal(String type, JSONObject payload) throws JSONException {
        AudioVideoPeer peer = WssManager.getInstance(false).getPeer();
        if (peer == null)
            return;
        if (type.equals("CANDIDATE")) {
            JSONObject candidate = payload.getJSONObject("candidate");
            peer.addIceCandidate(new IceCandidate(candidate.getString("sdpMid"),
                    candidate.getInt("sdpMLineIndex"), candidate.getString("candidate")));
        } else {
            JSONObject sdp = payload.getJSONObject("sdp");
            peer.setRemoteDescription(new SessionDescription(
                    SessionDescription.Type.fromCanonicalForm(sdp.getString("type")), sdp.getString("sdp")));
        }
    }

    /**
     * Items come newest first; the stored ladder time moves to the newest entry.
     */
    @SuppressWarnings("unchecked")
    private void handleLadder(JSONObject data) throws JSONException {
        JSONArray items = data.getJSONArray("items");
        Pair<String, String>[] pairs = new Pair[items.length()];
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            pairs[i] = new Pair<>(item.getString("url"), item.getString("objectID"));
        }
        SharedPreference.getInstance().setLadderTime(data.getString("topLastModify"));
        if (pairs.length > 0)
            EventBus.getDefault().post(new LadderEventBus(pairs));
    }

    /**
     * A message already stored (the server sent it again before our receipt reached it) is only
     * acknowledged again.
     */
    private void handleChatMessage(Context context, JSONObject data) {
        try {
            MessageUAround m = new MessageUAround(context, data, profileHelper);
            DBHelper db = DBHelper.getInstance(profileHelper.getCurrentProfileId());
            MessageUAround stored = db.getMessageByMS(String.valueOf(m.getCreatedAt()));
            if (stored == null || stored.isMine() != m.isMine() || !m.getObjectID().equals(stored.getObjectID())) {
                db.saveMessage(m, profileHelper);
                Observers.Companion.messageReceived(m);
                EventBus.getDefault().post(new MessageEventBusAction(MessageEventBusAction.PEER_ACTION.MESSAGE_RECEIVED, m));
                if (!m.isMine() && !(UaroundApplication.isRunning && m.getObjectID().equals(ChatBaseActivity.currentChatObjectID)))
                    notifyMessage(context, m);
            }
            messageReceived(m);
        } catch (Exception e) {
            UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, LOG_TAG, "bad message: " + data + ", " + e);
        }
    }

    private void notifyMessage(Context context, MessageUAround m) {
        SharedPreference preference = SharedPreference.getInstance();
        if (!preference.isNotifyNewMessage())
            return;
        String title = TextUtils.isEmpty(m.getName()) ? context.getString(R.string.app_name) : m.getName();
        String text = preference.isMessagePreview() && m.getZipState() == 0
                ? m.getMessageForNotification(context) : context.getString(R.string.new_message);
        // The id is the chat's, so ChatSender.setObjectID cancels it when the chat opens.
        int id = m.getObjectID().hashCode();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id,
                SplashActivity.startActivity(context, m, profileHelper), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder(context, pendingIntent, title, text, id);
        Sound.playPreferredNotification(context);
    }

    public void notificationBuilder(Context context, PendingIntent pendingIntent, String title, String text, int id) {
        String channel = CHANNEL;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            channel = ContextKt.createNotificationChannel(context, true, CHANNEL);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null)
            notificationManager.notify(id, builder.build());
    }
}
