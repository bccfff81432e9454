/*
 * When the connector pauses audio, plays zvuk_1 and turns off the peer's local audio track if it
 * is on. If no peer exists, the !! throws.
 */
package by.zenvelia.uaround.ui.activity.call

import by.zenvelia.uaround.R
import by.zenvelia.uaround.services.WssManager

internal class ConnectorAudioPaused : CallActivityCommand() {
    protected override fun run(callActivity: CallActivity) {
        val manager: WssManager = WssManager.getInstance()
        callActivity.mediaWrapper.playMedia(R.raw.zvuk_1, true, true)
        if (manager.getPeer()!!.localAudioTrack.enabled()) manager.getPeer()!!
            .localAudioTrack.setEnabled(false)
    }
}
