/*
 * Event payload wrapping one group message. The constructor declares JSONException but only stores
 * the reference it is given.
 */
package by.zenvelia.uaround.entity.eventbus;

import by.zenvelia.uaround.entity.GroupMessageUAround;

import org.json.JSONException;

public class GroupMessageEventBus {

    public GroupMessageEventBus(GroupMessageUAround groupMessage) throws JSONException {
        groupMessageUaround = groupMessage;
    }

    public GroupMessageUAround groupMessageUaround;
}
