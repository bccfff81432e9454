/*
 * Turns phone-state broadcasts into call events on the default EventBus. Ringing posts an
 * incoming-call event, idle posts an ended-call event, and off-hook posts nothing but is still
 * remembered. The static lastState drops any broadcast whose state matches the last one handled.
 */
package by.zenvelia.uaround.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import by.zenvelia.uaround.entity.eventbus.CallEventBusEntity;

import org.greenrobot.eventbus.EventBus;

public class PhoneCallReceiver extends BroadcastReceiver {

    /**
     * Starts at 0, the value of CALL_STATE_IDLE, so an idle broadcast that arrives before any call
     * posts nothing.
     */
    public static int lastState;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) return;
        String extra = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // Any extra other than ringing or off-hook, including a missing one, is read as idle.
        int state = TelephonyManager.EXTRA_STATE_RINGING.equals(extra) ? TelephonyManager.CALL_STATE_RINGING
                : TelephonyManager.EXTRA_STATE_OFFHOOK.equals(extra) ? TelephonyManager.CALL_STATE_OFFHOOK
                : TelephonyManager.CALL_STATE_IDLE;
        // Shared with PreCallManager, so a state one listener already posted is not posted again.
        if (lastState == state) return;
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            EventBus.getDefault().post(new CallEventBusEntity(CallEventBusEntity.CALL_EVENT.INCOMING_GSM_CALL));
        } else if (state == TelephonyManager.CALL_STATE_IDLE) {
            EventBus.getDefault().post(new CallEventBusEntity(CallEventBusEntity.CALL_EVENT.ENDED_GSM_CALL));
        }
        lastState = state;
    }

}
