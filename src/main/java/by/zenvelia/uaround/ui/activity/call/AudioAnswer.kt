/*
 * Handles the remote audio answer. It plays zvuk_2 through the media wrapper, stops the manager's
 * running timeout and starts its peer-connect timeout.
 */
package by.zenvelia.uaround.ui.activity.call

import by.zenvelia.uaround.R
import by.zenvelia.uaround.services.WssManager

internal class AudioAnswer : CallActivityCommand() {
    protected override fun run(callActivity: CallActivity) {
        val manager: WssManager = WssManager.getInstance()
        callActivity.mediaWrapper.playMedia(R.raw.zvuk_2, true, false)
        manager.stopTimeout()
        manager.initTimeoutPeerConnect()
    }
}
