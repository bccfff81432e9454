/*
 * A legacy purchase whose operation is the sku string itself, sending newCrypted as receipt.
 */
package by.zenvelia.uaround.entity.purchases

class ValidatePurchase(sku: String, val newCrypted: String): LegacyPurchase(sku) {
    override fun getBody(): ServerBody {
        val serverBody: HashMap<String, Any> = HashMap()
        serverBody["receipt"] = newCrypted

        return ServerBody(serverBody, operation)
    }

}
