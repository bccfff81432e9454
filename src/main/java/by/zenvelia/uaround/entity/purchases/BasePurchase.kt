/*
 * Base for purchases whose body pairs request data with the operation's token.
 */
package by.zenvelia.uaround.entity.purchases

import by.zenvelia.uaround.utils.Enums

abstract class BasePurchase(val operation: Enums.OPERATION) {
    abstract fun getBody(): ServerBody

}
