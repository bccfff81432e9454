/*
 * Forwards screen-off and screen-on broadcasts to Observers as a ScreenState, false for off and
 * true for on; any other action is only logged.
 */
package by.zenvelia.uaround.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import by.zenvelia.uaround.observer.Observers
import by.zenvelia.uaround.observer.messages.ScreenState

class ScreenReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("WSS", "onReceive Screen Event")
        if (intent?.action==Intent.ACTION_SCREEN_OFF){
            Observers.screenStateChanged(ScreenState(false))
        } else if (intent?.action==Intent.ACTION_SCREEN_ON){
            Observers.screenStateChanged(ScreenState(true))
        }
    }
}
