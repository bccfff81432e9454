/*
 * Scans the user's stored contacts and returns true at the first contact whose object ID equals
 * the given one; an empty contact list gives false.
 */
@file:JvmName("PayedUserEventKt")

package by.zenvelia.uaround.entity.user_events

import by.zenvelia.uaround.db.DBHelper

fun isUserInContactBook(objectID: String, userId: String): Boolean {
    var isUserInContactBook = false
    val hi = DBHelper.getInstance(userId)
    val allContacts = hi.allUAContactsAsEntities
    for (contact in allContacts) {
        if (contact!!.objectID == objectID) {
            isUserInContactBook = true
            break
        }
    }
    return isUserInContactBook
}
