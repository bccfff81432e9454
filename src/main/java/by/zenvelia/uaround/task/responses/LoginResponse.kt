/*
 * Carries three nullable strings, cert, register and requestToken, each with a private setter.
 */
package by.zenvelia.uaround.task.responses

class LoginResponse : BaseResponse() {
    var cert: String? = null
        private set
    var register: String? = null
        private set
    var requestToken: String? = null
        private set
}
