/*
 * Runs a paid call action; by default it is allowed when the object ID is in the user's contact
 * book, otherwise the base class asks for payment.
 */
package by.zenvelia.uaround.entity.user_events

import android.content.Context

public class PayedEventCall @JvmOverloads constructor(userId: String, context: Context, objectID: String,
                            predicateCondition: () -> Boolean = { isUserInContactBook(objectID, userId) },
                            predicateSuccess: () -> Unit, predicateFail: () -> Unit)
    : PayedUserEvent(context, objectID, predicateCondition, predicateSuccess, predicateFail)
