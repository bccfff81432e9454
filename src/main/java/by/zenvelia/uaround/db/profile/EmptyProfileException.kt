/*
 * Exception for the ProfileHelper getters. Its note defaults to empty and becomes the exception
 * message.
 */
package by.zenvelia.uaround.db.profile

data class EmptyProfileException(val note : String = "") :Exception(note)
