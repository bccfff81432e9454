/*
 * Builds a self-managed UarConnection for each Telecom call request and passes it the profile from
 * the injected ProfileHelper. Incoming requests carry the peer id under "connector.extra" inside
 * the EXTRA_INCOMING_CALL_EXTRAS bundle. Outgoing requests carry it directly in the request
 * extras, along with a display name. If Telecom cannot create an incoming connection, the peer is
 * sent BYE_BUSY; a failed outgoing one only shows a toast.
 */
package by.zenvelia.uaround.services

import android.os.Bundle
import android.os.Parcelable
import android.telecom.Connection
import android.telecom.ConnectionRequest
import android.telecom.ConnectionService
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.widget.Toast
import by.zenvelia.uaround.UaroundApplication
import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.entity.eventbus.CallEventBusEntity
import by.zenvelia.uaround.utils.Enums
import by.zenvelia.uaround.utils.WssUtils
import dagger.android.AndroidInjection
import javax.inject.Inject

class UarConnectionService : ConnectionService() {

    @Inject
    lateinit var profileHelper: ProfileHelper

    override fun onCreate() {
        // profileHelper is injected first because every connection callback below reads it.
        AndroidInjection.inject(this)
        super.onCreate()
    }

    override fun onCreateIncomingConnection(connectionManagerPhoneAccount: PhoneAccountHandle?, request: ConnectionRequest?): Connection {
        val extras = request?.extras
        val callExtra = extras?.getParcelable<Parcelable>(TelecomManager.EXTRA_INCOMING_CALL_EXTRAS)
        // Yields null when the nested extras or the key are missing; UarConnection then skips
        // opening CallActivity.
        val connector = (callExtra as Bundle?)?.getString("connector.extra")
        // Incoming calls get the action "ringringhello" and outgoing ones "callmemaybe";
        // CallActivity receives this as its intent action.
        val incomeConnection = UarConnection(applicationContext, connector, "ringringhello", profileHelper.profile)
        incomeConnection.connectionProperties = Connection.PROPERTY_SELF_MANAGED
        return incomeConnection
    }

    override fun onCreateIncomingConnectionFailed(connectionManagerPhoneAccount: PhoneAccountHandle?, request: ConnectionRequest?) {
        val extras = request?.extras
        val callExtra = extras?.getParcelable<Parcelable>(TelecomManager.EXTRA_INCOMING_CALL_EXTRAS)
        val connector = (callExtra as Bundle?)?.getString("connector.extra")
        // The peer is told only when its id is known; the log treats this failure as a concurrent
        // call being active.
        if (connector != null) {
            UaroundApplication.LOG(Enums.LOG_TYPE.MESSAGE_SERVICE, "PUSH", "concurrent call is active, sending 'busy'")
            WssUtils.sendCallEvent(connector, CallEventBusEntity.CALL_EVENT.BYE_BUSY, profileHelper.profile)
        }
    }

    override fun onCreateOutgoingConnection(connectionManagerPhoneAccount: PhoneAccountHandle?, request: ConnectionRequest?): Connection {
        val extras = request?.extras
        val connector = extras?.getString("connector.extra")
        val name = extras?.getString("connector.name.extra")

        val outgoingConnection = UarConnection(applicationContext, connector, "callmemaybe", profileHelper.profile)
        outgoingConnection.connectionProperties = Connection.PROPERTY_SELF_MANAGED
        outgoingConnection.setCallerDisplayName(name,TelecomManager.PRESENTATION_ALLOWED)
        // Outgoing calls open CallActivity at once, while incoming ones wait for
        // onShowIncomingCallUi or onAnswer.
        outgoingConnection.start()
        return outgoingConnection
    }

    override fun onCreateOutgoingConnectionFailed(connectionManagerPhoneAccount: PhoneAccountHandle?, request: ConnectionRequest?) {
        Toast.makeText(this, "Phone is busy", Toast.LENGTH_SHORT).show()
    }
}
