/*
 * A Firebase messaging service whose only override forwards each new registration token unchanged
 * to the superclass.
 */
package by.zenvelia.uaround.services.push;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyInstanceIDListenerService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
    }
}
