/*
 * Request kinds that NetworkState's start and error factories store in its type field.
 */
package by.zenvelia.uaround.db.beans

enum class RequestType {
    USER,
    USERS,
    COIN,
    SEARCHABLE,
    CONTACTS,
    UPLOAD,
    DELETE,
    PROFILE
}
