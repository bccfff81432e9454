/*
 * Pays for a sticker through the repository and, when the response code is 200, 201 or 2000, adds
 * the sticker's operation value to the balance and posts the sticker on result.
 */
package by.zenvelia.uaround.wm

import androidx.lifecycle.MutableLiveData

import by.zenvelia.uaround.db.beans.RequestType
import by.zenvelia.uaround.entity.Sticker
import by.zenvelia.uaround.entity.purchases.StickerPurchase
import by.zenvelia.uaround.repo.RepoHelper

import javax.inject.Inject

class StickerViewModel : BaseViewModel {

    val result = MutableLiveData<Sticker>()

    constructor()

    @Inject
    constructor(repository: RepoHelper) {
        this.repository = repository
    }

    fun makePayment(sticker: Sticker) =
            requestWrapper(
                    RequestType.COIN,
                    repository.makePayment(StickerPurchase(sticker).getBody()),
                    { it.code == 200 || it.code == 201 || it.code == 2000 }) {
                // This runs only for an accepted code, so a rejected payment leaves the balance
                // and result untouched.
                repository.concatBalance(sticker.operation.value)
                result.postValue(sticker)
            }
}
