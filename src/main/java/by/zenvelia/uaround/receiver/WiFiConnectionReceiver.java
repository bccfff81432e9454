/*
 * Closes the WssManager socket, if one is open, on every broadcast this receiver gets; the
 * intent's action and extras are never read.
 */
package by.zenvelia.uaround.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import by.zenvelia.uaround.services.WssManager;

public class WiFiConnectionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        WssManager.forceCloseIfOpen();
    }

}
