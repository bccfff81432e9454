/*
 * Reverses PauseMyVideo: shows the local renderer, then calls showMyVideo on the buttons panel,
 * and announces it with a VIDEOCALL event, with no connection check.
 */
package by.zenvelia.uaround.ui.activity.call

import android.view.View

import by.zenvelia.uaround.entity.eventbus.CallEventBusEntity
import by.zenvelia.uaround.utils.WssUtils

internal class ResumeMyVideo : CallActivityCommand() {

    override fun run(callActivity: CallActivity) {
        callActivity.webRtcRenderer.setLocalRendererVisibility(View.VISIBLE)
        callActivity.buttonsPanel.showMyVideo()

        WssUtils.sendCallEvent(
            callActivity.connector,
            CallEventBusEntity.CALL_EVENT.VIDEOCALL,
            callActivity.profileHelper.profile
        )
    }
}
