/*
 * Pairs a nullable name with a nullable User record; both fields are mutable.
 */
package by.zenvelia.uaround.db.beans

data class UAUser (
        var name:String?,
        var user:User?
)
