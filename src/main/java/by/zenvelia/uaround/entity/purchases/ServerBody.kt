/*
 * Pairs a request payload with the operation string sent alongside it.
 */
package by.zenvelia.uaround.entity.purchases

data class ServerBody(val data: Any, val operation: String)
