/*
 * Groups four nullable strings, a description and three identifiers, none with a default.
 */
package by.zenvelia.uaround.db.beans

data class GoogleCity(

    var description: String?,

    var place_id: String?,

    var reference: String?,

    var id: String?

)
