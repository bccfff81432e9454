/*
 * Carries one nullable objectID string with a private setter.
 */
package by.zenvelia.uaround.task.responses

class ConfirmResponse : BaseResponse() {
    var objectID: String? = null
        private set
}
