/*
 * Publishes network connectivity as a LiveData boolean. onActive seeds the current state and
 * registers a default-network callback, whose onAvailable and onLost update the value. onInactive
 * unregisters that callback.
 */
package by.zenvelia.uaround.receiver;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import androidx.lifecycle.LiveData;

/**
 * True while the device has a network, false once it is lost. Listens only while observed.
 */
public class ConnectionLiveData extends LiveData<Boolean> {

    private final ConnectivityManager manager;

    private final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            // The callback runs off the main thread, so it has to use postValue.
            postValue(true);
        }

        @Override
        public void onLost(Network network) {
            postValue(false);
        }
    };

    public ConnectionLiveData(Context context) {
        manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    protected void onActive() {
        super.onActive();
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network seeds false.
        setValue(info != null && info.isConnected());
        manager.registerDefaultNetworkCallback(callback);
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        manager.unregisterNetworkCallback(callback);
    }
}
