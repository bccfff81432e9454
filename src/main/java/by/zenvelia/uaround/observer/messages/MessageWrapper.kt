/*
 * A common base that lets observerMessages subscribers use one stream and branch on the subtype.
 */
package by.zenvelia.uaround.observer.messages

import by.zenvelia.uaround.entity.MessageUAround

abstract class MessageWrapper (val messageUAround: MessageUAround)
