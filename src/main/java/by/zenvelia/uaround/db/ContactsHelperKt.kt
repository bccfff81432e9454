/*
 * Turns a UAContact into ContentValues for one contacts row and tags that row with an account id.
 * The keys are the same column names ContactsCursor reads back.
 */
@file:JvmName("ContactsHelperKt")

package by.zenvelia.uaround.db

import android.content.ContentValues
import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.entity.contacts.UAContact

fun UAContact.getContentValues(profileHelper: ProfileHelper): ContentValues {
    val values = ContentValues()
    // The account id is taken from the profile helper's current profile.
    values.put("acc_id", profileHelper.currentProfileId)
    values.put("name", getName())
    values.put("ua_avatar_photo", getAvatar())
    values.put("phones", getPhonesAsString())
    values.put("user_id", getObjectID())
    return values
}

/**
 * Builds the same row as the other overload, but the caller supplies the account id.
 */
fun UAContact.getContentValues(id: String) : ContentValues {
    val values = ContentValues()
    values.put("acc_id", id)
    values.put("name", getName())
    values.put("ua_avatar_photo", getAvatar())
    values.put("phones", getPhonesAsString())
    values.put("user_id", getObjectID())
    return values
}
