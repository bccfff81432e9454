/*
 * Hides the local video: calls hideMyVideo on the buttons panel, makes the local renderer
 * INVISIBLE, calls onPhoneCall and then sends a VIDEO_PAUSE event.
 */
package by.zenvelia.uaround.ui.activity.call

import android.view.View

import by.zenvelia.uaround.entity.eventbus.CallEventBusEntity
import by.zenvelia.uaround.utils.WssUtils

internal class PauseMyVideo : CallActivityCommand() {

    override fun run(callActivity: CallActivity) {
        callActivity.buttonsPanel.hideMyVideo()
        callActivity.webRtcRenderer.setLocalRendererVisibility(View.INVISIBLE)
        callActivity.onPhoneCall()

        // Unlike the audio commands, this is sent without checking the connection or the stored
        // peer.
        WssUtils.sendCallEvent(
            callActivity.connector,
            CallEventBusEntity.CALL_EVENT.VIDEO_PAUSE,
            callActivity.profileHelper.profile
        )
    }
}
