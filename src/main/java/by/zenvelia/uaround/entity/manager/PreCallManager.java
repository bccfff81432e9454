/*
 * Prepares the device before a call and watches for regular phone calls during one. initPreCall
 * starts listening to the phone call state, takes audio focus and then checks Bluetooth. It calls
 * IPreCall.onReady once that check resolves, and onBluetoothConnected first when an A2DP device is
 * connected. Call state changes are posted on EventBus as GSM call events, deduplicated through a
 * state field shared with PhoneCallReceiver. finish undoes the listener and the audio focus.
 */
package by.zenvelia.uaround.entity.manager;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import by.zenvelia.uaround.entity.eventbus.CallEventBusEntity;
import by.zenvelia.uaround.interfaces.IPreCall;
import by.zenvelia.uaround.receiver.PhoneCallReceiver;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PreCallManager extends PhoneStateListener implements AudioManager.OnAudioFocusChangeListener {

    private TelephonyManager telephonyManager;
    private AudioManager audioManager;

    public void initPreCall(Context context, IPreCall preCall) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(this, PhoneStateListener.LISTEN_CALL_STATE);

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        // With no adapter or Bluetooth switched off, onReady is called at once. Otherwise it waits
        // for the asynchronous profile proxy.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            // Device doesn't support Bluetooth
            preCall.onReady();
        } else if (mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    // The proxy is closed after use, and onReady follows the connected-device
                    // check, so the caller learns about a headset before it is told to proceed.
                    if (profile == BluetoothProfile.A2DP) {
                        BluetoothA2dp btHeadset = (BluetoothA2dp) proxy;
                        List<BluetoothDevice> list = btHeadset.getConnectedDevices();
                        if (list.size() != 0) preCall.onBluetoothConnected();
                        mBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, btHeadset);
                        preCall.onReady();
                    }
                }

                @Override
                public void onServiceDisconnected(int profile) {
                }
            }, BluetoothProfile.A2DP);
        } else {
            preCall.onReady();
        }
    }

    /**
     * The null checks let finish run even if initPreCall never did.
     */
    public void finish() {
        if (telephonyManager != null)
            telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
        if (audioManager != null)
            audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);

        // lastState is a static on PhoneCallReceiver, so a state already recorded by either
        // listener is not posted again.
        if (PhoneCallReceiver.lastState == state) return;

        // Example: RINGING, then OFFHOOK, then IDLE posts INCOMING_GSM_CALL and then
        // ENDED_GSM_CALL.
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                // Отправляем событие в шину
                EventBus.getDefault().post(new CallEventBusEntity(CallEventBusEntity.CALL_EVENT.INCOMING_GSM_CALL));
                break;
            // Posts nothing, but the state is still recorded below, so a later IDLE counts as a
            // change.
            case TelephonyManager.CALL_STATE_OFFHOOK:
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                // Отправляем событие в шину
                EventBus.getDefault().post(new CallEventBusEntity(CallEventBusEntity.CALL_EVENT.ENDED_GSM_CALL));
                break;
        }

        // Recorded after posting, so the comparison above always sees the previous state.
        PhoneCallReceiver.lastState = state;
    }

    /**
     * Audio focus changes are ignored. Focus is held only so that it can be released in finish.
     */
    @Override
    public void onAudioFocusChange(int i) {

    }
}
