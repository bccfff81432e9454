/*
 * Pauses local media for an incoming phone call: audio always, video only when the local renderer
 * is visible, setting wasVideoPausedBeforeGSM for GSMEnded.
 */
package by.zenvelia.uaround.ui.activity.call

internal class GSMIncoming : CallActivityCommand() {

    override fun run(callActivity: CallActivity) {
        PauseMyAudio().runOn(callActivity)
        if (callActivity.webRtcRenderer.isLocalRendererVisible) {
            PauseMyVideo().runOn(callActivity)
            PauseMyAudio().runOn(callActivity)
            callActivity.wasVideoPausedBeforeGSM = true
        }
    }

}
