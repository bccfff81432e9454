/*
 * Marks a wrapped message as deleted; both messageRemoved and chatDeleted emit it.
 */
package by.zenvelia.uaround.observer.messages

import by.zenvelia.uaround.entity.MessageUAround

class MessageDeleted (messageUAround: MessageUAround) : MessageWrapper(messageUAround)
