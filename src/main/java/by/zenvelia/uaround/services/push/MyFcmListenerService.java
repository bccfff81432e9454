/*
 * Receives Firebase Cloud Messaging messages and turns each one into a (type, payload) pair for
 * PushParser. Injection supplies the ProfileHelper that PushParser gets. A message with a data map
 * forwards its "type" and "data" entries. A message with no data falls back to its notification
 * body. That body is reduced to a numeric string and parsed as a "checkcode" push.
 */
package by.zenvelia.uaround.services.push;

import android.util.Log;

import by.zenvelia.uaround.UaroundApplication;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.eventbus.PushParser;
import by.zenvelia.uaround.utils.Enums;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import dagger.android.AndroidInjection;

import java.util.Map;

import javax.inject.Inject;

public class MyFcmListenerService extends FirebaseMessagingService {

    @Inject
    protected ProfileHelper profileHelper;

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate so profileHelper is already set by the time any
        // message callback reaches PushParser.getInstance.
        AndroidInjection.inject(this);
        super.onCreate();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, "PUSH", "----> Received GCM, intent");
        Map<String, String> data = message.getData();
        // With no data entries, only the notification body can carry content. A message with
        // neither data nor a body is logged and then dropped.
        if (data.isEmpty()) {
            RemoteMessage.Notification notification = message.getNotification();
            if (notification != null) {
                Log.e("okh", "onReceiveFCM -> " + notification.getBody());
                String body = notification.getBody();
                if (body != null) {
                    // Everything except digits and dots is removed. For example, "Code: 4821."
                    // becomes "4821.", which is then parsed as a check-code push.
                    body = body.replaceAll("[^\\d.]", "");
                    PushParser.getInstance(profileHelper).parsePush("checkcode", body);
                }
            }
        } else {
            // A missing key yields null, so type or mdata can reach parsePush as null.
            String type = data.get("type");
            String mdata = data.get("data");
            Log.e("okh", "onReceiveFCM 2 -> " + type + ", " + mdata);
            PushParser.getInstance(profileHelper).parsePush(type, mdata);
        }
    }
}
