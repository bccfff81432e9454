package by.zenvelia.uaround.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PhoneCallReceiver extends BroadcastReceiver {

    /**
     * Static so the value outlives each receiver instance, which Android creates per broadcast.
     */
    public static int lastState;

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}
