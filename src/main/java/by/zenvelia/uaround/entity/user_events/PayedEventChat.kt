/*
 * Runs a paid chat action; by default it is allowed when the object ID is in the user's contact
 * book or the user's database already holds at least one message for that profile ID.
 */
package by.zenvelia.uaround.entity.user_events

import android.content.Context
import by.zenvelia.uaround.db.DBHelper

public class PayedEventChat @JvmOverloads constructor(userId: String, context: Context, objectID: String,
                            predicateCondition: () -> Boolean = { isUserInContactBook(objectID, userId) ||
                                    DBHelper.getInstance(userId).getMessagesByProfileID(objectID).size > 0 },
                            predicateSuccess: () -> Unit, predicateFail: () -> Unit)
    : PayedUserEvent(context, objectID, predicateCondition, predicateSuccess, predicateFail)
