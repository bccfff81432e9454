/*
 * Builds the call's WebRTC peer according to the activity's action string and stores it in the
 * WssManager singleton, where PauseMyAudio and ResumeMyAudio later read it. One action plays
 * R.raw.call_sound with both flags false and creates an INITIATOR peer. The other plays
 * R.raw.zvuk_1 with the first flag true, creates a WOMEN peer and sends an AUDIOCALL event over
 * the connector. Both peers share the activity's EGL context, connector, renderers and profile
 * helper.
 */
package by.zenvelia.uaround.ui.activity.call

import by.zenvelia.uaround.R
import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.entity.eventbus.CallEventBusEntity
import by.zenvelia.uaround.entity.webrtc.AbstractPeer
import by.zenvelia.uaround.entity.webrtc.AudioVideoPeer
import by.zenvelia.uaround.services.WssManager
import by.zenvelia.uaround.utils.WssUtils

internal class CreatePeer(val profileHelper: ProfileHelper) : CallActivityCommand() {

    override fun run(callActivity: CallActivity) {
        var peer: AudioVideoPeer? = null
        // Any other action matches neither branch, so peer stays null and no sound is played.
        when (callActivity.action) {
            "ringringhello" -> {
                callActivity.mediaWrapper.playMedia(R.raw.call_sound, false, false)

                peer = AudioVideoPeer(
                    callActivity,
                    callActivity.webRtcRenderer.eglBase.eglBaseContext,
                    callActivity.connector,
                    AbstractPeer.PEER_TYPE.INITIATOR,
                    callActivity.webRtcRenderer.localRender,
                    callActivity.webRtcRenderer.remoteRenderer,
                    callActivity.profileHelper
                )
            }
            "callmemaybe" -> {
                callActivity.mediaWrapper.playMedia(R.raw.zvuk_1, true, false)

                peer = AudioVideoPeer(
                    callActivity,
                    callActivity.webRtcRenderer.eglBase.eglBaseContext,
                    callActivity.connector,
                    AbstractPeer.PEER_TYPE.WOMEN,
                    callActivity.webRtcRenderer.localRender,
                    callActivity.webRtcRenderer.remoteRenderer,
                    callActivity.profileHelper
                )

                WssUtils.sendCallEvent(
                    callActivity.connector,
                    CallEventBusEntity.CALL_EVENT.AUDIOCALL,
                    callActivity.profileHelper.profile
                )
            }
        }
        // The assignment is unconditional, so an unmatched action clears any peer previously
        // stored in WssManager.
        WssManager.getInstance().peer = peer
    }
}
