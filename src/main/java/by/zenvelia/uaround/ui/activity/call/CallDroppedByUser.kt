/*
 * Handles a call ended by the remote side. It repeats the base drop's observer notice, toast,
 * missed-call check and finish. It sends no call event and leaves the manager's custom action in
 * place.
 */
package by.zenvelia.uaround.ui.activity.call

import by.zenvelia.uaround.UaroundApplication
import by.zenvelia.uaround.observer.Observers
import by.zenvelia.uaround.observer.messages.CallAction

internal class CallDroppedByUser(reason: Int) : AbstractCallDrop(reason) {
    protected override fun run(callActivity: CallActivity) {
        val connector = callActivity.connector
        Observers.makeCallAction(CallAction("stop", connector))
        callActivity.runToast(UaroundApplication.getInstance().getString(reason))
        sendPostDropMessage(callActivity)
        callActivity.finish()
    }
}
