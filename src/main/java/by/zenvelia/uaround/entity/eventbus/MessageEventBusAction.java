/*
 * Event payload that pairs a message with what happened to it: received, updated or removed. Both
 * fields are public and are set by the constructor.
 */
package by.zenvelia.uaround.entity.eventbus;

import by.zenvelia.uaround.entity.MessageUAround;

public class MessageEventBusAction {
    public MessageEventBusAction(PEER_ACTION status, MessageUAround message) {
        this.status = status;
        this.messageUAround = message;
    }

    public MessageUAround messageUAround;
    public PEER_ACTION status;

    public enum PEER_ACTION {
        MESSAGE_RECEIVED,
        MESSAGE_UPDATED,
        MESSAGE_REMOVED
    }
}
