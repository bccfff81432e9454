/*
 * The CRYPTO operation sends no fields: its data is a bare Any object.
 */
package by.zenvelia.uaround.entity.purchases

import by.zenvelia.uaround.utils.Enums

class CryptoPurchase: BasePurchase(Enums.OPERATION.CRYPTO) {
    override fun getBody(): ServerBody {

        return ServerBody(Any(), operation.token)
    }
}
