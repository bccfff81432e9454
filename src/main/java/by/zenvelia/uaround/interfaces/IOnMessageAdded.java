/*
 * Three ways to insert a MessageUAround: at the start, at the start with scrolling, or with an
 * isNew flag.
 */
package by.zenvelia.uaround.interfaces;

import by.zenvelia.uaround.entity.MessageUAround;

public interface IOnMessageAdded {

    void addMessageToStart(MessageUAround message);
    void addMessageToStartWithScroll(MessageUAround message);
    void addMessage(MessageUAround message, boolean isNew);
}
