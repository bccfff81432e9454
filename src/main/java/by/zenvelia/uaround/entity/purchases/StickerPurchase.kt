/*
 * The operation comes from the sticker itself, and the body identifies it by sticker name under
 * emojiID.
 */
package by.zenvelia.uaround.entity.purchases

import by.zenvelia.uaround.entity.Sticker

class StickerPurchase(val sticker: Sticker): BasePurchase(sticker.operation) {

    override fun getBody(): ServerBody {
        val serverBody: HashMap<String, Any> = HashMap()
        serverBody["emojiID"] = sticker.name


        return ServerBody(serverBody, operation.token)
    }
}
