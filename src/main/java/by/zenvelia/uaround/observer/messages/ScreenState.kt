/*
 * An event telling Observers.screenState subscribers whether the screen is on (true) or off.
 */
package by.zenvelia.uaround.observer.messages

data class ScreenState(val screenOn: Boolean)
