/*
 * An event carrying an id string, published on Observers.profileTrigger by profileTriggerFired.
 */
package by.zenvelia.uaround.observer.messages

data class ProfileTrigger(val id:String)
