/*
 * Reverses ConnectorAudioPaused: it stops the playing media and turns the peer's local audio track
 * back on if it is off. If no peer exists, the !! throws.
 */
package by.zenvelia.uaround.ui.activity.call

import by.zenvelia.uaround.services.WssManager

internal class ConnectorAudioResumed : CallActivityCommand() {
    protected override fun run(callActivity: CallActivity) {
        val manager: WssManager = WssManager.getInstance()
        callActivity.mediaWrapper!!.stopMediaPlaying()
        if (!manager.getPeer()!!.localAudioTrack.enabled()) manager.getPeer()!!
            .localAudioTrack.setEnabled(true)
    }
}
