/*
 * Shows a referral invitation message and handles its accept and decline buttons. bind sets the
 * text, the coin count and the button visibility from the referral body's state. Only the idle
 * state keeps the buttons. Every other state, including ones the when does not list, falls through
 * to hiding them. Accepting sends a ReferralRequest with the body's transaction id through
 * ProfileHelper. Declining deletes the message from the local database. Both paths end by
 * reporting the message to Observers and posting a MESSAGE_REMOVED event on EventBus.
 */
package by.zenvelia.uaround.ui.adapter.chat

import android.view.View
import android.widget.Button
import android.widget.TextView

import by.zenvelia.uaround.R
import by.zenvelia.uaround.UaroundApplication
import by.zenvelia.uaround.db.DBHelper
import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.entity.eventbus.MessageEventBusAction
import by.zenvelia.uaround.entity.message.AbstractBody
import by.zenvelia.uaround.entity.message.BodyReferral
import by.zenvelia.uaround.interfaces.RecyclerViewMessageClick
import by.zenvelia.uaround.observer.Observers
import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.ExceptionWrapper
import by.zenvelia.uaround.task.requests.ReferralRequest
import by.zenvelia.uaround.task.responses.BaseResponse
import by.zenvelia.uaround.utils.Enums.REFERRAL_BODY_STATE as STATES
import by.zenvelia.uaround.utils.SharedPreference

import org.greenrobot.eventbus.EventBus

internal class HolderChatRefferalContent(itemView: View, posClick: RecyclerViewMessageClick, ph: ProfileHelper
) : HolderChatText(itemView, posClick, ph) {

    val accept: Button
    val decline: Button
    private val quantityCoins: TextView

    init {
        quantityCoins = itemView.findViewById(R.id.quantity)
        // The parent HolderChatText init runs first and makes root transparent, so this dashed
        // outline replaces that background.
        root?.setBackgroundResource(R.drawable.chat_bg_outline_app_main_dashed)
        accept = itemView.findViewById(R.id.accept)
        decline = itemView.findViewById(R.id.decline)
        // The holder itself is the listener, so both buttons go to onClick below and are told
        // apart by view id.
        accept.setOnClickListener(this)
        decline.setOnClickListener(this)
    }

    override fun bind(body: AbstractBody?) {
        body?.let {
            // This cast throws if a non-referral body is bound here. A null body leaves the views
            // exactly as the last bind left them.
            it as BodyReferral
            when (it.whatIsGoingOn) {
                STATES.IDLE -> {
                    messageText.text = null
                    quantityCoins.visibility = View.GONE
                    // Idle invitations keep their accept/decline buttons visible
                    accept.visibility = View.VISIBLE
                    decline.visibility = View.VISIBLE
                    // Returning here skips the button hiding at the end of bind.
                    return
                }
                STATES.ALREADY_REGISTERED -> {
                    messageText.setText(R.string.ref_already_registered)
                    quantityCoins.visibility = View.GONE
                }
                STATES.MINE -> {
                    messageText.setText(R.string.ref_sended)
                    quantityCoins.visibility = View.GONE
                }
                STATES.MONEY_TRANSFER_TO_ME -> {
                    messageText.text = UaroundApplication.getInstance().getString(R.string.transfered_text)
                    quantityCoins.visibility = View.VISIBLE
                    // The coin count is shown as a bare number, so 50 coins display as "50".
                    quantityCoins.text = it.coins.toString()
                }
                STATES.MONEY_TRANSFER_FROM_ME -> {
                    messageText.text = UaroundApplication.getInstance().getString(R.string.coins_transfered)
                    quantityCoins.visibility = View.VISIBLE
                    quantityCoins.text = it.coins.toString()
                }
                else -> {
                }
            }
            // Reached by every state except IDLE, including unlisted states that go through the
            // empty else branch.
            accept.visibility = View.GONE
            decline.visibility = View.GONE
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when {
            v.id == R.id.accept -> try {
                // The message is held in a local, so the callbacks use the message seen at click
                // time instead of reading the property when the response arrives.
                val message = this.message
                // The transaction id from the referral body travels in the extra map under the key
                // "transactionID".
                val request = ReferralRequest(ph.currentProfileId, message.objectID, mutableMapOf<String, String>().apply {
                    put("transactionID", (message.messageBody as BodyReferral).transaction)
                })
                ph.acceptInvitation(request, object : Callback<BaseResponse> {
                    override fun onSuccess(result: BaseResponse) {
                        // Only a successful accept sets the registered-referral flag. The error
                        // path still removes the message from the chat.
                        SharedPreference.getInstance().isRegisteredReferral = true
                        Observers.messageRemoved(message)
                        EventBus.getDefault().post(MessageEventBusAction(MessageEventBusAction.PEER_ACTION.MESSAGE_REMOVED, message))
                    }

                    override fun onError(throwable: ExceptionWrapper) {
                        Observers.messageRemoved(message)
                        EventBus.getDefault().post(MessageEventBusAction(MessageEventBusAction.PEER_ACTION.MESSAGE_REMOVED, message))
                    }
                })
            } catch (e: Exception) {
                // This catches exceptions thrown while the request is built or sent, such as a
                // failed BodyReferral cast. They are only printed, and the message stays in place.
                e.printStackTrace()
            }

            v.id == R.id.decline -> {
                // The database row is deleted before listeners are told, so anything that reloads
                // on the event no longer finds the message.
                DBHelper.getInstance(ph.currentProfileId).deleteMessage(message.id)
                Observers.messageRemoved(message)
                EventBus.getDefault().post(MessageEventBusAction(MessageEventBusAction.PEER_ACTION.MESSAGE_REMOVED, message))
            }
        }
    }
}
