package by.zenvelia.uaround.task.requests

/**
 * Photo description request
 */
data class PhotoDescRequest(val small_description: String)
