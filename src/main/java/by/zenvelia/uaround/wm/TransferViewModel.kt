/*
 * Transfers coins to a chat object by sending a referral purchase payment. When the response code
 * is 200, 201 or 2000, it stores and sends a referral message, lowers the balance by the amount
 * and posts that amount on result.
 */
package by.zenvelia.uaround.wm

import androidx.lifecycle.MutableLiveData

import by.zenvelia.uaround.db.DBHelper
import by.zenvelia.uaround.db.beans.RequestType
import by.zenvelia.uaround.entity.MessageUAround
import by.zenvelia.uaround.entity.message.BodyReferral
import by.zenvelia.uaround.entity.purchases.ReferralPurchase
import by.zenvelia.uaround.entity.purchases.RetardedIOSRequest
import by.zenvelia.uaround.repo.RepoHelper
import by.zenvelia.uaround.services.WssManager

import javax.inject.Inject

class TransferViewModel : BaseViewModel{

    val result = MutableLiveData<Int>()

    constructor()

    @Inject
    constructor(repository: RepoHelper) {
        this.repository = repository
    }

    fun makePayment(currentChatObjectID: String, finalCoins: Int, profileId: String) =
            requestWrapper(
                    RequestType.COIN,
                    repository.makePayment(ReferralPurchase(currentChatObjectID, finalCoins, false).getBody()),
                    { it.code == 200 || it.code == 201 || it.code == 2000 }) {
                // A failure while building, saving or sending the message is only printed, so the
                // balance change and result below still run.
                try {
                    // The message is addressed with the profileId parameter, which shadows the
                    // view model's own profileId; the database call below uses the view model's
                    // value.
                    val message = MessageUAround(profileId, BodyReferral(RetardedIOSRequest("transfer", "", "money", finalCoins), true).toJSON(), MessageUAround.CONTENT.REFERRAL)
                    DBHelper.getInstance(this@TransferViewModel.profileId).saveMessage(message, this@TransferViewModel.profileId)
                    WssManager.getInstance(message)
                } catch (e: Exception) { e.printStackTrace() }
                repository.concatBalance(-finalCoins)
                result.postValue(finalCoins)
            }
}
