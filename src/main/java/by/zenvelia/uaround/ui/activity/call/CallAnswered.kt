/*
 * Marks the call as answered and starts negotiation. Observers see the call as active, the
 * activity sets wasAnswered, zvuk_1 plays, an AUDIOANSWER event goes to the connector and the peer
 * creates an offer.
 */
package by.zenvelia.uaround.ui.activity.call

import by.zenvelia.uaround.R
import by.zenvelia.uaround.db.profile.EmptyProfileException
import by.zenvelia.uaround.entity.eventbus.CallEventBusEntity
import by.zenvelia.uaround.observer.Observers
import by.zenvelia.uaround.observer.messages.CallAction
import by.zenvelia.uaround.services.WssManager
import by.zenvelia.uaround.utils.WssUtils

internal class CallAnswered : CallActivityCommand() {
    @Throws(EmptyProfileException::class)
    protected override fun run(callActivity: CallActivity) {
        val connector = callActivity.connector
        Observers.makeCallAction(CallAction("active", connector))
        // This flag stops sendPostDropMessage from saving the call as missed if it is dropped
        // later.
        callActivity.wasAnswered = true
        callActivity.mediaWrapper.playMedia(R.raw.zvuk_1, true, false)
        WssUtils.sendCallEvent(
            callActivity.connector,
            CallEventBusEntity.CALL_EVENT.AUDIOANSWER,
            callActivity.profileHelper.profile
        )
        val wssManager: WssManager = WssManager.getInstance()
        // The !! makes this throw if the manager holds no peer, so a peer must exist before
        // CALL_ANSWERED is handled.
        wssManager.getPeer()!!.createOffer()
    }
}
