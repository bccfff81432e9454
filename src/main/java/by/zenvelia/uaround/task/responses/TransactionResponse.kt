/*
 * Holds one nullable Transaction, settable only inside this class.
 */
package by.zenvelia.uaround.task.responses

import by.zenvelia.uaround.db.beans.Transaction

class TransactionResponse : BaseResponse() {
    var data: Transaction? = null
        private set
}
