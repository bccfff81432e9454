/*
 * Shows the remote video again when the connector resumes video, but only after the call is
 * connected and camera permission is granted.
 */
package by.zenvelia.uaround.ui.activity.call

import android.view.View
import by.zenvelia.uaround.interfaces.IOnPermission
import by.zenvelia.uaround.utils.Constants

internal class ConnectorVideoResumed : CallActivityCommand() {
    protected override fun run(callActivity: CallActivity) {
        // The event is ignored until Connected sets isConnected. If permission is denied, the
        // renderer simply stays hidden.
        if (callActivity.isConnected) callActivity.requestPermissionIfNeeded(
            Constants.ACCESS_CAMERA,
            Constants.PERMISSION_ACCESS_CAMERA,
            object : IOnPermission {
                override fun onAccess() {
                    callActivity.webRtcRenderer.setRemoteRendererVisibility(View.VISIBLE)
                }

                override fun onDenied() {}
            })
    }
}
