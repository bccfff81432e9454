/*
 * Builds the UP_IN_SEARCH body with the given id under objectID, the same shape as CallPurchase
 * but another operation.
 */
package by.zenvelia.uaround.entity.purchases

import by.zenvelia.uaround.utils.Enums

class UpInSearchPurchase(val id: String): BasePurchase(Enums.OPERATION.UP_IN_SEARCH) {

    override fun getBody(): ServerBody {

        val serverBody: HashMap<String, Any> = HashMap()
        serverBody["objectID"] = id

        return ServerBody(serverBody, operation.token)
    }

}
