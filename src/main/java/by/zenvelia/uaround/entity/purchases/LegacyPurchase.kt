/*
 * Like BasePurchase, but the operation is a raw string sent as-is.
 */
package by.zenvelia.uaround.entity.purchases

abstract class LegacyPurchase(val operation: String) {
    abstract fun getBody(): ServerBody
}
