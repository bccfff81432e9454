/*
 * Carries one nullable integer ID, settable only inside this class.
 */
package by.zenvelia.uaround.task.responses

class CreateGroupResponse : BaseResponse() {
    var ID: Int? = null
        private set
}
