/*
 * Mutes the local audio track of the peer stored in WssManager and tells the other side with a
 * MEDIA_PAUSE event.
 */
package by.zenvelia.uaround.ui.activity.call

import by.zenvelia.uaround.entity.eventbus.CallEventBusEntity
import by.zenvelia.uaround.services.WssManager
import by.zenvelia.uaround.utils.WssUtils

internal class PauseMyAudio : CallActivityCommand() {

    override fun run(callActivity: CallActivity) {
        val instance = WssManager.getInstance()
        // Nothing happens, and no event is sent, unless the activity is connected and a peer
        // exists.
        if (callActivity.isConnected) {
            if (instance.peer != null) {
                WssUtils.sendCallEvent(
                    callActivity.connector,
                    CallEventBusEntity.CALL_EVENT.MEDIA_PAUSE,
                    callActivity.profileHelper.profile
                )
                val peer = instance.peer
                // The event has already been sent even if the track was disabled; only the track
                // change is skipped then.
                if (peer!!.localAudioTrack.enabled()) {
                    instance.peer!!.localAudioTrack.setEnabled(false)
                }
            }
        }
    }

}
