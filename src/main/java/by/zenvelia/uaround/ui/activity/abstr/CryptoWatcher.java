/*
 * Base activity that asks for the app password when the screen turns off while it is in the
 * foreground. It also keeps the activity registered with the default EventBus while it is visible.
 * A ScreenReceiver for screen on and off broadcasts is registered in onCreate and unregistered in
 * onDestroy. onPause clears the shared running flag and, if the screen is off and a password is
 * active, starts CryptoPasswordActivity. onResume sets the flag again and registers with EventBus,
 * and onStop unregisters it.
 */
package by.zenvelia.uaround.ui.activity.abstr;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;

import by.zenvelia.uaround.UaroundApplication;
import by.zenvelia.uaround.entity.eventbus.MessageEventBusAction;
import by.zenvelia.uaround.services.ScreenReceiver;
import by.zenvelia.uaround.ui.activity.CryptoPasswordActivity;
import by.zenvelia.uaround.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class CryptoWatcher extends AndroidMarshPermissionActivity {
    private BroadcastReceiver receiver;
    /**
     * Tracks EventBus registration, because registering the same subscriber twice makes EventBus
     * throw.
     */
    private boolean isRegistered = false;

    public CryptoWatcher() {
        receiver = new ScreenReceiver();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();

        UaroundApplication.isRunning = false;
        // Checked on pause because turning the screen off pauses the foreground activity.
        checkOnSleep();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * The password screen opens only when both conditions hold: the screen is off and a password
     * is set.
     */
    public void checkOnSleep() {
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        if (!pm.isScreenOn()) {
            if (Utils.isPasswordActive(getContext())) {
                CryptoPasswordActivity.startActivity(getContext(), "PASSWORD");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UaroundApplication.isRunning = true;

        // An activity that is paused and resumed without being stopped is still registered, so it
        // is not registered again.
        if (isRegistered)
            return;
        registerEventBus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterEventBus();
    }

    /**
     * Empty here; it gives EventBus a subscriber method so registration succeeds, and subclasses
     * can override it to react to message events.
     */
    @Subscribe
    public void onMessageEvent(MessageEventBusAction action) {
    }

    public void registerEventBus() {
        EventBus.getDefault().register(this);
        isRegistered = true;
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
        isRegistered = false;
    }

    public boolean isRegistered() {
        return isRegistered;
    }

}
