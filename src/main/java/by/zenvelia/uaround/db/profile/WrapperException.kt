/*
 * Exception whose note, empty by default, doubles as its message.
 */
package by.zenvelia.uaround.db.profile

data class WrapperException(val note: String = ""): Exception(note)
