/*
 * Waits two seconds after a disconnect. If the activity is not already finishing and
 * isStableNetwork is false, it shows no_connection and finishes the call screen.
 */
package by.zenvelia.uaround.ui.activity.call

import by.zenvelia.uaround.R
import by.zenvelia.uaround.UaroundApplication
import java.util.Timer
import java.util.TimerTask

internal class ConnectionLost : CallActivityCommand() {
    protected override fun run(callActivity: CallActivity) {
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Cancelling inside the task lets this one-shot Timer's thread end after its
                // single run.
                timer.cancel()
                if (!callActivity.isFinishing && !callActivity.isStableNetwork) {
                    callActivity.runToast(UaroundApplication.getInstance().getString(R.string.no_connection))
                    callActivity.finish()
                }
            }
        }, 2000)
    }
}
