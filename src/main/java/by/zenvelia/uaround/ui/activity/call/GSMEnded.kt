/*
 * Undoes GSMIncoming when a phone call ends: audio is resumed, and video is resumed only if
 * GSMIncoming recorded pausing it, after which the flag is reset.
 */
package by.zenvelia.uaround.ui.activity.call

internal class GSMEnded : CallActivityCommand() {

    override fun run(callActivity: CallActivity) {
        ResumeMyAudio().runOn(callActivity)
        if (callActivity.wasVideoPausedBeforeGSM) {
            ResumeMyVideo().runOn(callActivity)
            ResumeMyAudio().runOn(callActivity)
            callActivity.wasVideoPausedBeforeGSM = false
        }
    }

}
