/*
 * Sends the whole list of image URLs under one imageUrl key, with the given operation's token.
 */
package by.zenvelia.uaround.entity.purchases

import by.zenvelia.uaround.utils.Enums

class PhotoToTopPurchase(operation: Enums.OPERATION, val array: List<String>): BasePurchase(operation) {

    override fun getBody(): ServerBody {
        val map = HashMap<String, Any>()

        map["imageUrl"] = array

        return ServerBody(map, operation.token)
    }
}
