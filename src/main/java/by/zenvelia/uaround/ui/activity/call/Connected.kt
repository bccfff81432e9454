/*
 * Switches the call screen into its connected state. It sets isConnected, stops the ringing media
 * and the manager's timeout, then updates the views on the UI thread.
 */
package by.zenvelia.uaround.ui.activity.call

import android.os.SystemClock
import android.view.View
import android.widget.Chronometer
import android.widget.TextView
import by.zenvelia.uaround.R
import by.zenvelia.uaround.services.WssManager

internal class Connected : CallActivityCommand() {
    protected override fun run(callActivity: CallActivity) {
        // ConnectorVideoResumed checks this flag and ignores video resumes until it is set.
        callActivity.isConnected = true
        callActivity.mediaWrapper!!.stopMediaPlaying()
        WssManager.getInstance().stopTimeout()
        // Views are changed inside runOnUiThread because Android views may only be touched on the
        // UI thread.
        callActivity.runOnUiThread(Runnable {
            callActivity.findViewById<View>(R.id.rotate_camera).setOnClickListener(callActivity)
            callActivity.mediaWrapper!!.playFromSpeakephone(false)
            val info: TextView = callActivity.info
            info.visibility = View.GONE
            val mChronometer: Chronometer = callActivity.mChronometer
            // Setting the base to the current elapsedRealtime makes the chronometer start from
            // zero at this moment.
            mChronometer.base = SystemClock.elapsedRealtime()
            mChronometer.visibility = View.VISIBLE
            mChronometer.start()
        })
    }
}
