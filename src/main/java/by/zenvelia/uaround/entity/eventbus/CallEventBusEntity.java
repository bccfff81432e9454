/*
 * Wraps one call event as an EventBus payload, chosen from CALL_EVENT, whose constants each carry
 * a fixed id string.
 */
package by.zenvelia.uaround.entity.eventbus;

public class CallEventBusEntity {
    public CallEventBusEntity(CALL_EVENT status) {
        this.status = status;
    }

    public CALL_EVENT status;

    /**
     * Several ids differ from the constant names: BYE carries "BYE200", SEND_PAUSE_AUDIO carries
     * "SEND_PAUSE" and CALL_ANSWERED is lowercase. Any comparison with these strings must
     * therefore use id, not name().
     */
    public enum CALL_EVENT {
         VIDEOCALL("VIDEOCALL"),
         VIDEOANSWER("VIDEOANSWER"),
         BYE("BYE200"),
         BYE_BUSY("BYE100"),
         BYE_VIDEO("BYE300"),
         AUDIOCALL("AUDIOCALL"),
         AUDIOANSWER("AUDIOANSWER"),
         DISCONNECTED("DISCONNECTED"),
         CONNECTED("CONNECTED"),
         ANSWER_TIMEOUT("ANSWER_TIMEOUT"),
         PEER_CONNECT_TIMEOUT("PEER_CONNECT_TIMEOUT"),
         SEND_RESUME_AUDIO("SEND_RESUME"),
         SEND_PAUSE_AUDIO("SEND_PAUSE"),
         MEDIA_PAUSE("MEDIAPAUSE"),
         VIDEO_PAUSE("VIDEOMUTE"),
         MEDIA_RESUME("MEDIARESUME"),
         CALL_ANSWERED("call_answered"),
         CREATE_PEER("create_peer"),
         SHOW_MY_VIDEO("show_my_video"),
         INCOMING_GSM_CALL("incoming_gsm"),
         ENDED_GSM_CALL("gsm_ended"),
         CALL_REJECTED("call_rejected");

        public String id;

        CALL_EVENT(String id) {
            this.id = id;
        }
    }
}
