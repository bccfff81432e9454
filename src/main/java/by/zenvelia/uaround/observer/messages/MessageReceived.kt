/*
 * Marks a wrapped message as newly received; Observers.messageReceived publishes it.
 */
package by.zenvelia.uaround.observer.messages

import by.zenvelia.uaround.entity.MessageUAround

class MessageReceived (messageUAround: MessageUAround) : MessageWrapper(messageUAround)
