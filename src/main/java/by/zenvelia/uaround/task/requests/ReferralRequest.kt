/*
 * Holds an object ID, a parent ID and a map of extra values.
 */
package by.zenvelia.uaround.task.requests

/**
 * Every field is nullable, so any of them may be null.
 */
data class ReferralRequest(val ObjectID: String?, val ParentID: String?, val data: Map<String, Any>?)
