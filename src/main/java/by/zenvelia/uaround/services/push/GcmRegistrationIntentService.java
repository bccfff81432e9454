/*
 * An IntentService whose worker-thread handler ignores the incoming intent and only writes one
 * fixed message to the application log, under the DEFAULT log type and the "WSS" tag.
 */
package by.zenvelia.uaround.services.push;

import android.app.IntentService;
import android.content.Intent;

import by.zenvelia.uaround.UaroundApplication;
import by.zenvelia.uaround.utils.Enums;

public class GcmRegistrationIntentService extends IntentService {

    public GcmRegistrationIntentService() {
        // The no-argument constructor lets the system create the service; it passes a fixed name
        // that IntentService uses for its worker thread.
        this("default_name");
    }

    public GcmRegistrationIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        UaroundApplication.LOG(Enums.LOG_TYPE.DEFAULT, "WSS", "Exception during getting GCM token FUCK ");

    }

}
