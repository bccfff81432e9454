/*
 * Represents one call as a self-managed Telecom Connection, bound to a peer connector and an
 * intent action. Showing the incoming UI, answering and start all open CallActivity with the
 * connector as profile_id. Reject and disconnect send BYE_BUSY to the peer when a connector and a
 * profile exist. The init block listens on Observers.callAction so the app can mark this call
 * active or end it. Each ending path disposes that subscription before setDisconnected and
 * destroy.
 */
package by.zenvelia.uaround.services

import android.content.Context
import android.content.Intent
import android.telecom.Connection
import android.telecom.DisconnectCause
import by.zenvelia.uaround.UaroundApplication
import by.zenvelia.uaround.entity.Profile
import by.zenvelia.uaround.entity.eventbus.CallEventBusEntity
import by.zenvelia.uaround.observer.Observers
import by.zenvelia.uaround.observer.messages.CallAction
import by.zenvelia.uaround.ui.activity.call.CallActivity
import by.zenvelia.uaround.utils.Enums
import by.zenvelia.uaround.utils.WssUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

class UarConnection(private val ctx: Context, private val connector: String?, private val action: String?, private val profile: Profile?) : Connection() {
    /**
     * Holds the callAction subscription; disposing it on each ending path stops a destroyed
     * connection from reacting to later events.
     */
    private var subscription = CompositeDisposable()

    /**
     * Compared with CallAction.action; any other value is ignored.
     */
    companion object {
        const val START_CALL = "active"
        const val END_CALL = "stop"
    }

    init {
        subscription.add(
                Observers.callAction.observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<CallAction> { callAction ->
                    when (callAction.action) {
                        START_CALL -> if (callAction.connector == connector) setActive()
                        END_CALL -> if (callAction.connector == connector) {
                            subscription.dispose()
                            setDisconnected(DisconnectCause(DisconnectCause.LOCAL))
                            destroy()
                        }
                    }
                })
        )
    }

    override fun onUnhold() {
        super.onUnhold()
    }

    override fun onHold() {
        super.onHold()
    }

    override fun onShowIncomingCallUi() {
        // With no connector or action there is nothing to open, so no call screen is shown.
        if (connector == null || action == null) return
        UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, "PUSH", "starting free incoming audio_call")
        val intent = Intent(ctx, CallActivity::class.java)
        intent.putExtra("profile_id", connector)
        intent.action = action
        // NEW_TASK is needed because ctx can be a non-Activity context, such as the application
        // context the service passes in.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        ctx.startActivity(intent)
    }

    override fun onAnswer() {
        if (connector == null || action == null) return
        UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, "PUSH", "starting interrupt incoming audio_call")
        val intent = Intent(ctx, CallActivity::class.java)
        intent.putExtra("profile_id", connector)
        intent.action = action
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        ctx.startActivity(intent)
    }

    override fun onReject() {
        UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, "PUSH", "call rejected, sending 'busy'")
        // BYE_BUSY goes out only when both connector and profile are non-null, yet the connection
        // is still disconnected with cause REJECTED.
        connector?.let {
            profile?.let {
                WssUtils.sendCallEvent(connector, CallEventBusEntity.CALL_EVENT.BYE_BUSY, profile)
            }
        }
        subscription.dispose()
        setDisconnected(DisconnectCause(DisconnectCause.REJECTED))
        destroy()
    }

    override fun onDisconnect() {
        UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, "PUSH", "call interrupted, sending 'busy'")
        connector?.let {
            profile?.let {
                // In-app EventBus subscribers learn of the rejection before the peer is sent
                // BYE_BUSY.
                EventBus.getDefault().post(CallEventBusEntity(CallEventBusEntity.CALL_EVENT.CALL_REJECTED))
                WssUtils.sendCallEvent(connector, CallEventBusEntity.CALL_EVENT.BYE_BUSY, profile)
            }
        }
        subscription.dispose()
        setDisconnected(DisconnectCause(DisconnectCause.LOCAL))
        destroy()
    }

    /**
     * The service calls this right after it builds an outgoing connection; it opens CallActivity
     * the same way onAnswer does.
     */
    fun start() {
        if (connector == null || action == null) return
        UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, "PUSH", "starting outgoing audio_call")
        val intent = Intent(ctx, CallActivity::class.java)
        intent.putExtra("profile_id", connector)
        intent.action = action
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        ctx.startActivity(intent)
    }
}
