/*
 * Holds one nullable ResultPlace, settable only inside this class.
 */
package by.zenvelia.uaround.task.responses

import by.zenvelia.uaround.db.beans.ResultPlace

class PlaceResponse : BaseResponse() {
    var result: ResultPlace? = null
        private set
}
