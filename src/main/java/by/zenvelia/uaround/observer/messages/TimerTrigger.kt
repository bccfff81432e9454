/*
 * An event naming its source string, published on Observers.socketTimer by timerTriggerFired.
 */
package by.zenvelia.uaround.observer.messages

data class TimerTrigger(val source: String)
