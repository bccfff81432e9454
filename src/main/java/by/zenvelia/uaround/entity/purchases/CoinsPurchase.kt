/*
 * Builds a coin purchase body for whatever operation it is given, with a single receipt entry and
 * that operation's token.
 */
package by.zenvelia.uaround.entity.purchases

import by.zenvelia.uaround.utils.Enums

class CoinsPurchase(operation: Enums.OPERATION): BasePurchase(operation) {

    override fun getBody(): ServerBody {
        val serverBody: HashMap<String, Any> = HashMap()
        serverBody["receipt"] = ""

        return ServerBody(serverBody, operation.token)
    }
}
