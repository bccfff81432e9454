/*
 * Base activity that keeps itself registered with the default EventBus from onResume until onStop.
 * It also sets the shared running flag on resume and clears it on pause. The isRegistered flag
 * stops a second registration when the activity is resumed without having been stopped.
 */
package by.zenvelia.uaround.ui.activity.abstr;

import by.zenvelia.uaround.UaroundApplication;
import by.zenvelia.uaround.entity.eventbus.MessageEventBusAction;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class EventBusActivity extends AndroidMarshPermissionActivity {
    private boolean isRegistered = false;

    @Override
    protected void onResume() {
        super.onResume();
        UaroundApplication.isRunning = true;

        if (isRegistered)
            return;
        registerEventBus();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterEventBus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UaroundApplication.isRunning = false;
    }

    /**
     * Empty subscriber method, so that EventBus finds at least one subscriber method when
     * registering.
     */
    @Subscribe
    public void emptyEventBusMethodBecauseEventBusCrashesWhenYouDontHaveAnyRemoveEventBusPls(UaroundApplication e) {
    }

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
}
