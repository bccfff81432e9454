/*
 * Builds the CALL_50 body: the given id under objectID, paired with that operation's token.
 */
package by.zenvelia.uaround.entity.purchases

import by.zenvelia.uaround.utils.Enums

class CallPurchase(val id: String): BasePurchase(Enums.OPERATION.CALL_50) {

    override fun getBody(): ServerBody {

        val serverBody: HashMap<String, Any> = HashMap()
        serverBody["objectID"] = id
        val operation = operation.token

        return ServerBody(serverBody, operation )
    }
}
