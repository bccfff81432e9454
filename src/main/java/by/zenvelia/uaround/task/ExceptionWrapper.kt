/*
 * An unchecked exception carrying a message and a numeric code, defaulting to "ErrorUnknown" and
 * 0. It can be built from another exception's message or from a BaseResponse's mess and code.
 */
package by.zenvelia.uaround.task

import by.zenvelia.uaround.task.responses.BaseResponse

data class ExceptionWrapper(val msg: String = "ErrorUnknown", val code: Int = 0) : RuntimeException(msg) {
    constructor(error: Exception) : this(error.message ?: "ErrorUnknown")
    constructor(error: Exception, code: Int) : this(error.message ?: "ErrorUnknown", code)
    constructor(response: BaseResponse) : this(msg = response.mess ?: "ErrorUnknown", code = response.code ?: 0)
}
