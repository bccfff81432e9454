/*
 * Ends a call from the local side. It tells observers the call stopped, sends BYE or BYE_BUSY to
 * the connector, removes the manager's custom action, shows the reason as a toast, stores a missed
 * call if one is due, and finishes the activity. Subclasses choose only the string resource passed
 * as reason. sendPostDropMessage is shared with subclasses that skip the signalling steps.
 */
package by.zenvelia.uaround.ui.activity.call

import by.zenvelia.uaround.R
import by.zenvelia.uaround.UaroundApplication
import by.zenvelia.uaround.db.DBHelper
import by.zenvelia.uaround.db.profile.EmptyProfileException
import by.zenvelia.uaround.entity.MessageUAround
import by.zenvelia.uaround.entity.eventbus.CallEventBusEntity
import by.zenvelia.uaround.entity.eventbus.MessageEventBusAction
import by.zenvelia.uaround.entity.webrtc.AudioVideoPeer
import by.zenvelia.uaround.observer.Observers
import by.zenvelia.uaround.observer.messages.CallAction
import by.zenvelia.uaround.services.WssManager
import by.zenvelia.uaround.utils.WssUtils
import org.greenrobot.eventbus.EventBus

/**
 * reason is a string resource id. It is resolved through the application instance when the toast
 * is shown, not when the command is built.
 */
internal abstract class AbstractCallDrop(val reason: Int) : CallActivityCommand() {
    @Throws(EmptyProfileException::class)
    protected override fun run(callActivity: CallActivity) {
        val connector = callActivity.connector
        Observers.makeCallAction(CallAction("stop", connector))
        val manager: WssManager = WssManager.getInstance()
        // BYE is sent only when a peer exists and reports itself connected. With no peer, or with
        // a peer that is not connected yet, BYE_BUSY is sent instead.
        if (manager.getPeer() != null) {
            val peer: AudioVideoPeer? = manager.getPeer()
            if (peer?.isConnected()!!) {
                WssUtils.sendCallEvent(
                    callActivity.connector,
                    CallEventBusEntity.CALL_EVENT.BYE,
                    callActivity.profileHelper.profile
                )
            } else {
                WssUtils.sendCallEvent(
                    callActivity.connector,
                    CallEventBusEntity.CALL_EVENT.BYE_BUSY,
                    callActivity.profileHelper.profile
                )
            }
        } else {
            WssUtils.sendCallEvent(
                callActivity.connector,
                CallEventBusEntity.CALL_EVENT.BYE_BUSY,
                callActivity.profileHelper.profile
            )
        }
        manager.removeCustomAction()

        callActivity.runToast(UaroundApplication.getInstance().getString(reason))
        // The missed call is written before finish is requested, so the activity's name view and
        // wasAnswered flag can still be read.
        sendPostDropMessage(callActivity)
        callActivity.finish()
    }

    /**
     * Stops the manager's timeout and any playing media. A message is saved only when the action
     * is ringringhello and wasAnswered was never set. It is stored as addressed to the local user,
     * then announced both through Observers and on the default EventBus.
     */
    fun sendPostDropMessage(callActivity: CallActivity) {
        WssManager.getInstance().stopTimeout()
        callActivity.mediaWrapper!!.stopMediaPlaying()
        val action = callActivity.action

        //save missed call as message
        if (action != null) {
            // CallAnswered sets wasAnswered to true, so an answered call is never stored as
            // missed.
            if (action == "ringringhello" && !callActivity.wasAnswered) {
                try {
                    val messageUAround: MessageUAround = MessageUAround(
                        callActivity.connector,
                        callActivity?.getString(R.string.missed_call),
                        MessageUAround.CONTENT.MESSAGE
                    )
                    // The display name is whatever text the activity's name view holds at drop
                    // time.
                    messageUAround.name = callActivity.name.text.toString()
                    messageUAround.type = MessageUAround.TYPE.TO_ME
                    messageUAround.messageStatus = 3
                    DBHelper.getInstance(callActivity.profileHelper.currentProfileId)
                        .saveMessage(messageUAround, callActivity.profileHelper)
                    Observers.messageReceived(messageUAround)
                    EventBus.getDefault()
                        .post(MessageEventBusAction(MessageEventBusAction.PEER_ACTION.MESSAGE_RECEIVED, messageUAround))
                } catch (e: Exception) {
                    // Any exception while building, saving or announcing the message leads to
                    // relogin and is not rethrown, so run still goes on to finish.
                    callActivity.relogin()
                }
            }
        }
    }
}
