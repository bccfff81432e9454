/*
 * An immutable event pairing an action string with a connector string, published through
 * Observers.makeCallAction.
 */
package by.zenvelia.uaround.observer.messages

data class CallAction(val action: String, val connector: String)
