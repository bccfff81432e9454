/*
 * Builds a TRANSFER body with the destination objectID as dst, the amount, and whether the
 * transfer is deferred.
 */
package by.zenvelia.uaround.entity.purchases

import by.zenvelia.uaround.utils.Enums

/**
 * howMuch is stored unchanged, so zero or negative amounts reach the body unchecked.
 */
class ReferralPurchase(val objectID: String, val howMuch: Int, val delayed: Boolean): BasePurchase(Enums.OPERATION.TRANSFER) {

    override fun getBody(): ServerBody {

        val serverBody: HashMap<String, Any> = HashMap()

        serverBody["dst"] = objectID
        serverBody["amount"] = howMuch
        serverBody["deferred"] = delayed
        serverBody["transactionID"] = ""

        return ServerBody(serverBody, operation.token)
    }

}
