package by.zenvelia.uaround.db.beans

/**
 * Loading status of a network request, with optional message, code, progress and request type.
 */
data class NetworkState private constructor(
    val status: Status,
    val msg: String? = null,
    val code: Int? = null,
    val progress: Int? = null,
    val type: RequestType? = null
) {
    /**
     * The constructor is private, so these factories are the only way to create a state.
     */
    companion object {
        /**
         * One shared instance with type, msg, code and progress all null.
         */
        val LOADED = NetworkState(Status.SUCCESS)
        fun start(type: RequestType?) = NetworkState(Status.RUNNING, type = type)
        fun start(type: RequestType?, progress: Int?) = NetworkState(Status.RUNNING, progress = progress, type = type)
        fun error(msg: String?, code: Int? = null, requestType: RequestType?) = NetworkState(Status.FAILED, msg, code, type = requestType)
    }
}
