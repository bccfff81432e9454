/*
 * Turns incoming push messages into app actions and starts call screens. parsePush first fires a
 * "Push" timer trigger and then branches on the push type. A checkcode push is posted on EventBus
 * as a Confirmation, and an audioCall push more than 40 seconds old becomes a missed-call
 * notification. Every other push is parsed as JSON and handed to the inherited
 * parseJSONObjectByType. The static startCall answers busy when a call screen is already running.
 * Otherwise it routes the call through the platform telecom service on Android 10 and up, falling
 * back to launching CallActivity directly.
 */
package by.zenvelia.uaround.entity.eventbus;

import android.Manifest;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.UaroundApplication;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.MessageUAround;
import by.zenvelia.uaround.entity.Profile;
import by.zenvelia.uaround.entity.contacts.UAContact;
import by.zenvelia.uaround.observer.Observers;
import by.zenvelia.uaround.observer.messages.TimerTrigger;
import by.zenvelia.uaround.services.UarConnectionService;
import by.zenvelia.uaround.services.WssManager;
import by.zenvelia.uaround.ui.activity.ChatActivity;
import by.zenvelia.uaround.ui.activity.call.CallActivity;
import by.zenvelia.uaround.utils.Enums;
import by.zenvelia.uaround.utils.WssUtils;
import by.zenvelia.uaround.utils.message_parser.MessageParser;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PushParser extends MessageParser {
    private static PushParser instance;

    private PushParser(ProfileHelper profileHelper) {
        super(profileHelper);
    }

    /**
     * The first call creates the parser. Later calls return that first instance and ignore the
     * ProfileHelper they pass.
     */
    public static PushParser getInstance(ProfileHelper profileHelper) {
        if (instance == null) {
            instance = new PushParser(profileHelper);
        }
        return instance;
    }

    public void parsePush(String type, String message) {
        JSONObject jsonObject = null;
        try {
            // The trigger fires before any parsing, so a push that later fails to parse still
            // fires it.
            Observers.Companion.timerTriggerFired(new TimerTrigger("Push"));
            Context context = UaroundApplication.getInstance();
            switch (type) {
                case "checkcode":
                    EventBus.getDefault().post(new Confirmation(message));
                    break;
                case "audioCall":
                    jsonObject = new JSONObject(message);
                    // "time" is required: if it is missing, getLong throws and the catch below
                    // logs the push. It is compared against System.currentTimeMillis, so it is
                    // read as epoch milliseconds.
                    long pushTime = jsonObject.getLong("time");
                    long myTime = System.currentTimeMillis();
                    UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, TAG, "audio_call push, myTime: " + myTime + ", push time:"
                            + pushTime + ", time difference: " + (myTime - pushTime));
                    // Example: myTime 100000 and pushTime 50000 give 50000, which is over 40000,
                    // so only the missed-call notification is shown. A gap of 30000 skips this
                    // block and, with no break, falls through into default, where the same message
                    // goes to parseJSONObjectByType.
                    if ((myTime - pushTime) > 40000) {
                        String fromNumber = jsonObject.getString("src");
                        String fromName = jsonObject.getString("name");
                        // The int sum wraps on overflow. The same sender number and name always
                        // give the same id, which serves as both the request code and the
                        // notification id.
                        int id = fromNumber.hashCode() + fromName.hashCode();
                        Intent chatIntent = ChatActivity.createPushIntent(context,
                                new UAContact(fromName, "", fromNumber));
                        // With the same request code and intent, FLAG_CANCEL_CURRENT replaces an
                        // earlier pending intent for that sender. Android 12 and later require a
                        // mutability flag, here FLAG_IMMUTABLE.
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, chatIntent,
                                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                        String missedCall = context.getString(R.string.missed_call_from) + fromName;
                        notificationBuilder(context,
                                pendingIntent, context.getString(R.string.app_name), missedCall, id);

                        break;
                    }
                // Reached by every type other than checkcode and by audioCall pushes 40 seconds
                // old or less. The message must be a JSON object, or the catch below handles it.
                default:
                    jsonObject = new JSONObject(message);
                    parseJSONObjectByType(context, jsonObject);
                    break;
            }
        } catch (JSONException e) {
            // A JSONException from any branch is logged with the raw message and swallowed. Other
            // exceptions propagate to the caller.
            UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, TAG,  "error parsing push, message: " + message + ". Error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Only fires the timer trigger. The message text is used solely in the error log.
     */
    public void parseGetuiPush(String message) {
        try {
            Observers.Companion.timerTriggerFired(new TimerTrigger("Push"));
            UaroundApplication.getInstance();
            //do nothing really
        } catch (Exception e) {
            UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, TAG,  "error parsing push, message: " + message + ". Error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void messageReceived(MessageUAround messageUAround) {
        WssManager.getInstance("" + messageUAround.getObjectID() + ";" + messageUAround.getCreatedAt());
    }

    public static final String TAG = "PUSH";

    public static void startCall(Context context, String type, String number, String name, Profile myProfile) {
        // With no profile of our own there is nothing to send or show, so the call is dropped
        // silently.
        if (myProfile == null) return;
        // While a call screen is open, a second call is not shown. Instead a BYE_BUSY event goes
        // back to the caller's number.
        if (CallActivity.isRunning) {
            UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, TAG, "audio activity opened, sending 'busy'");
            WssUtils.sendCallEvent(number, CallEventBusEntity.CALL_EVENT.BYE_BUSY, myProfile);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                //outgoing/incoming call

                TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                // Handle naming this package's own ConnectionService, placed in the extras so the
                // telecom service routes the call to it.
                PhoneAccountHandle mPhoneAccountHandle = new PhoneAccountHandle(new ComponentName(
                        context.getPackageName(), UarConnectionService.class.getName()), "uaround.german-CallHandlerId");
                // Uri.fromParts puts the number in the scheme-specific part and the name in the
                // fragment of a "uarcall" URI.
                Uri addressUri = Uri.fromParts("uarcall", number, name);
                Bundle uariExtra = new Bundle();
                uariExtra.putString("connector.extra", number);
                uariExtra.putString("connector.name.extra", name);
                Bundle extras = new Bundle();
                extras.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, mPhoneAccountHandle);
                try {
                    // Without MANAGE_OWN_CALLS the telecom path cannot be used, so the call falls
                    // back to opening CallActivity directly.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.MANAGE_OWN_CALLS) != PackageManager.PERMISSION_GRANTED) {
                        oldWayCall(context, type, number);
                    } else {
                        // "callmemaybe" places an outgoing call and "ringringhello" reports an
                        // incoming one. Any other type does nothing on this path.
                        if (type.equals("callmemaybe")) {
                            extras.putParcelable(TelecomManager.EXTRA_OUTGOING_CALL_EXTRAS, uariExtra);
                            telecomManager.placeCall(addressUri, extras);
                        } else if (type.equals("ringringhello")) {
                            Log.d("fffjjj", "incoming push");
                            extras.putParcelable(TelecomManager.EXTRA_INCOMING_CALL_EXTRAS, uariExtra);
                            telecomManager.addNewIncomingCall(mPhoneAccountHandle, extras);
                        }
                    }
                } catch (Exception e){
                    Log.d("fffjjj", "incoming push err " + e.toString());
                    oldWayCall(context, type, number);
                }
            } else {
                oldWayCall(context, type, number);
            }

        }
    }

    /**
     * Launches CallActivity with the peer number as the "profile_id" extra and the push type as
     * the intent action.
     */
    private static void oldWayCall(Context context, String type, String number) {
        //old way
        UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, TAG, "starting audio_call");
        Intent audioCall = new Intent(context, CallActivity.class);
        audioCall.putExtra("profile_id", number);
        audioCall.setAction(type);
        // NEW_TASK is required because the context may be the application rather than an activity.
        audioCall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(audioCall);
    }

}
