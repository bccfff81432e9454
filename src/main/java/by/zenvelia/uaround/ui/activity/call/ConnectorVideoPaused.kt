/*
 * Makes the remote renderer INVISIBLE when the connector pauses video, so its layout space is
 * kept.
 */
package by.zenvelia.uaround.ui.activity.call

import android.view.View

internal class ConnectorVideoPaused : CallActivityCommand() {
    protected override fun run(callActivity: CallActivity) {
        callActivity.webRtcRenderer.setRemoteRendererVisibility(View.INVISIBLE)
    }
}
