/*
 * Maps an incoming call event to the command that handles it. Callers then run the returned
 * command on the call activity. Each call builds a new command object, and only CREATE_PEER is
 * given the profile helper.
 */
package by.zenvelia.uaround.ui.activity.call

import by.zenvelia.uaround.R
import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.entity.eventbus.CallEventBusEntity
import by.zenvelia.uaround.entity.eventbus.CallEventBusEntity.CALL_EVENT

object CallStateFactory {
    fun getCurrentState(event: CallEventBusEntity, profileHelper: ProfileHelper): CallActivityCommand {
        val status: CALL_EVENT? = event.status
        if (status != null) {
            when (status) {
                CALL_EVENT.CREATE_PEER -> return CreatePeer(profileHelper)
                CALL_EVENT.CALL_ANSWERED -> return CallAnswered()
                CALL_EVENT.CALL_REJECTED -> return CallDroppedByMe()
                CALL_EVENT.VIDEO_PAUSE -> return ConnectorVideoPaused()
                CALL_EVENT.BYE_VIDEO -> return PauseMyVideo()
                CALL_EVENT.SHOW_MY_VIDEO -> return ResumeMyVideo()
                CALL_EVENT.VIDEOCALL -> return ConnectorVideoResumed()
                CALL_EVENT.CONNECTED -> return Connected()
                // Remote hang-ups map to CallDroppedByUser with the reason to show: BYE_BUSY gives
                // user_busy and BYE gives call_ended. CALL_REJECTED uses CallDroppedByMe, which
                // itself sends a bye event.
                CALL_EVENT.BYE_BUSY -> return CallDroppedByUser(R.string.user_busy)
                CALL_EVENT.BYE -> return CallDroppedByUser(R.string.call_ended)
                CALL_EVENT.DISCONNECTED -> return ConnectionLost()
                CALL_EVENT.AUDIOANSWER -> return AudioAnswer()
                // ANSWER_TIMEOUT goes through the shared drop path, sending BYE or BYE_BUSY and
                // showing user_not_available.
                CALL_EVENT.ANSWER_TIMEOUT -> return AnswerTimeout()
                CALL_EVENT.PEER_CONNECT_TIMEOUT -> return PeerConnectionTimeout()
                CALL_EVENT.MEDIA_PAUSE -> return ConnectorAudioPaused()
                CALL_EVENT.MEDIA_RESUME -> return ConnectorAudioResumed()
                CALL_EVENT.SEND_PAUSE_AUDIO -> return PauseMyAudio()
                CALL_EVENT.SEND_RESUME_AUDIO -> return ResumeMyAudio()
                // VIDEOANSWER is accepted but does nothing.
                CALL_EVENT.VIDEOANSWER -> return CommandEmpty()
                CALL_EVENT.INCOMING_GSM_CALL -> return GSMIncoming()
                CALL_EVENT.ENDED_GSM_CALL -> return GSMEnded()
                else -> {}
            }
        }
        // A null status, or any status not listed above, ends here, so every event passed in needs
        // a mapped status.
        throw RuntimeException("unknown call state")
    }
}
