/*
 * Builds the UP_GROUP_IN_SEARCH body: the group's id under the key ID, paired with that
 * operation's token.
 */
package by.zenvelia.uaround.entity.purchases

import by.zenvelia.uaround.entity.GroupEntity
import by.zenvelia.uaround.utils.Enums

class UpGroupPurchase(val groupEntity: GroupEntity) : BasePurchase(Enums.OPERATION.UP_GROUP_IN_SEARCH) {

    override fun getBody(): ServerBody {

        val serverBody: HashMap<String, Any> = HashMap()
        serverBody["ID"] = groupEntity.id


        return ServerBody(serverBody, operation.token)
    }

}
