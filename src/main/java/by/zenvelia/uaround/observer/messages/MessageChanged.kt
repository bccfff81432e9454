/*
 * Marks a wrapped message as changed; Observers.messageChanged publishes it on observerMessages.
 */
package by.zenvelia.uaround.observer.messages

import by.zenvelia.uaround.entity.MessageUAround

class MessageChanged (messageUAround: MessageUAround) : MessageWrapper(messageUAround) {
}
