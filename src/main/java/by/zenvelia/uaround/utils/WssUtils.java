/*
 * Builds JSON envelopes for the WebSocket connection held by WssManager: call signalling events,
 * and subscribe and unsubscribe requests for a group's comments and for the "top" channel. Every
 * envelope carries time from Utils.getUnixUTC, a dst and a data object. Call events and the "top"
 * requests also carry attr with checksum "false". Subscribe requests are handed to
 * WssManager.getInstance(object), while call events and unsubscribes go through
 * getInstance().sendMessage. A JSONException is only printed, and then nothing is sent.
 */
package by.zenvelia.uaround.utils;

import by.zenvelia.uaround.UaroundApplication;
import by.zenvelia.uaround.entity.Profile;
import by.zenvelia.uaround.entity.eventbus.CallEventBusEntity;
import by.zenvelia.uaround.services.WssManager;

import org.json.JSONException;
import org.json.JSONObject;

public class WssUtils {

    public static void sendCallEvent(String uaroundID, CallEventBusEntity.CALL_EVENT callEvent, Profile user) {
        try {
            JSONObject dataMedia = new JSONObject();
            // The same fixed media descriptor is attached as payload to every call event.
            dataMedia.put("type", "media");
            dataMedia.put("browser", "Chrome");
            dataMedia.put("serialization", "binary");

            JSONObject data = new JSONObject();
            switch (callEvent) {
                case BYE:
                    // Both BYE variants send type "BYE". Only the code tells them apart: "200" for
                    // BYE and "101" for BYE_BUSY.
                    data.put("type", "BYE");
                    data.put("code", String.valueOf(200));
                    break;

                case BYE_BUSY:
                    data.put("type", "BYE");
                    data.put("code", String.valueOf(101));
                    break;

                case AUDIOCALL:
                    // The answer timeout is started before the event is built. The case then falls
                    // into default, so type is callEvent.id.
                    WssManager.getInstance().initTimeoutAnswer();
                    // falls through to send the event type

                default:
                    data.put("type", callEvent.id);
                    break;
            }
            // The sender's id and display name are taken from the given profile.
            data.put("src", user.getObjectID());
            data.put("payload", dataMedia);
            data.put("name", user.getName());

            JSONObject object = new JSONObject();
            object.put("time", Utils.getUnixUTC());
            object.put("dst", uaroundID);
            object.put("data", data);
            object.put("attr", new JSONObject().put("checksum", "false"));
            WssManager.getInstance().sendMessage(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void subscribeToGroup(int groupId) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("type", "SUBSCRIBE");
            // The topic string, for example "groups:42:comments" for group 42, must match the one
            // used in unsubscribeToGroup.
            msg.put("subscribe", "groups:" + groupId + ":comments");

            JSONObject object = new JSONObject();
            object.put("dst", "server");
            object.put("time", Utils.getUnixUTC());
            object.put("data", msg);
            // The log line is written before the request is handed to WssManager.
            UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, "WSS", "subscribed to group" + groupId);
            WssManager.getInstance(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void unsubscribeToGroup(int groupId) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("type", "UNSUBSCRIBE");
            msg.put("subscribe", "groups:" + groupId + ":comments");

            JSONObject object = new JSONObject();
            object.put("dst", "server");
            object.put("time", Utils.getUnixUTC());
            object.put("data", msg);
            WssManager.getInstance().sendMessage(object);
            UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, "WSS", "unsubscribed to group" + groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void subscribeToHill() {
        try {
            JSONObject msg = new JSONObject();
            msg.put("type", "SUBSCRIBE");
            msg.put("subscribe", "top");
            // The stored ladder time from SharedPreference is sent along with the subscription.
            // The matching unsubscribe does not carry it.
            msg.put("topLastModify", SharedPreference.getInstance().getLadderTime());

            JSONObject object = new JSONObject();
            object.put("dst", "server");
            object.put("time", Utils.getUnixUTC());
            object.put("data", msg);
            object.put("attr", new JSONObject().put("checksum", "false"));
            WssManager.getInstance(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void unsubscribeToHill() {
        try {
            JSONObject msg = new JSONObject();
            msg.put("type", "UNSUBSCRIBE");
            // Only the type and the "top" channel name are sent.
            msg.put("subscribe", "top");

            JSONObject object = new JSONObject();
            object.put("dst", "server");
            object.put("time", Utils.getUnixUTC());
            object.put("data", msg);
            object.put("attr", new JSONObject().put("checksum", "false"));
            WssManager.getInstance().sendMessage(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
