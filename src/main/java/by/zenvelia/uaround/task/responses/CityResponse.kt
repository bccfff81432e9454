/*
 * Holds nullable GoogleCity predictions, settable only inside this class.
 */
package by.zenvelia.uaround.task.responses

import by.zenvelia.uaround.db.beans.GoogleCity

class CityResponse : BaseResponse() {
    var predictions: List<GoogleCity>? = null
        private set
}
