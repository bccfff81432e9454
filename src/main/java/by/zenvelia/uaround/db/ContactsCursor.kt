/*
 * Wraps a database cursor so the row it currently points at can be read back as a UAContact.
 */
package by.zenvelia.uaround.db

import android.database.Cursor
import android.database.CursorWrapper
import by.zenvelia.uaround.entity.contacts.UAContact

class ContactsCursor(cursor: Cursor) : CursorWrapper(cursor) {

    /**
     * Reads only the current row, so the caller must first move the cursor onto a valid row.
     */
    fun getContact(): UAContact {
        val contact = UAContact()
        contact.setName(getString(getColumnIndex("name")))
        contact.setAvatar(getString(getColumnIndex("ua_avatar_photo")))
        contact.setPhones(getString(getColumnIndex("phones")))
        contact.setObjectID(getString(getColumnIndex("user_id")))
        return contact
    }

}
