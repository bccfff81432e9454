/*
 * Activity-level flows for paid features: enabling encryption for a chat, confirming stickers,
 * sending referral invites, and opening the coin purchase and transfer screens. Payments go
 * through ProfileHelper.makePayment with a callback, and local state changes only in onSuccess.
 * When a payment fails with code 400 or 4200, a confirm dialog offers to buy coins and opens
 * CoinsActivity on confirm.
 */
@file:JvmName("VersionControllerKt")

package by.zenvelia.uaround.flawor

import android.content.Context
import by.zenvelia.uaround.R
import by.zenvelia.uaround.db.beans.User
import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.entity.MessageUAround
import by.zenvelia.uaround.entity.Profile
import by.zenvelia.uaround.entity.Sticker
import by.zenvelia.uaround.entity.message.BodyReferral
import by.zenvelia.uaround.entity.purchases.CryptoPurchase
import by.zenvelia.uaround.entity.purchases.ReferralPurchase
import by.zenvelia.uaround.interfaces.ConfirmDialogOptionSelected
import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.ExceptionWrapper
import by.zenvelia.uaround.task.responses.TransactionResponse
import by.zenvelia.uaround.ui.activity.CoinsActivity
import by.zenvelia.uaround.ui.activity.TransferActivity
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity
import by.zenvelia.uaround.ui.activity.abstr.ChatBaseActivity
import by.zenvelia.uaround.ui.dialog.confirm.ConfirmDialogPattern
import by.zenvelia.uaround.ui.dialog.confirm.CryptoBuyDialog
import by.zenvelia.uaround.ui.fragment.RegistrationStart
import by.zenvelia.uaround.utils.Enums
import by.zenvelia.uaround.utils.MyLittleCrypter
import by.zenvelia.uaround.utils.SharedPreference
import by.zenvelia.uaround.view.ChatSender

/**
 * Opens the registration screen once a profile has been created.
 */
fun Context.onProfileCreated() {
    RegistrationStart.Companion.startActivity(this)
}

/**
 * Shows the crypto purchase dialog and pays only after the user confirms. After a successful
 * payment it updates the balance with the CRYPTO operation value, stores the password as the key
 * for this object ID, and finishes the activity.
 */
fun BaseActivity.enableCrypto(objectID: String, password: String, profileHelper: ProfileHelper) {
    val buyDialog = CryptoBuyDialog(context, object : ConfirmDialogOptionSelected {
        override fun onConfirm(vararg obj: Any) {
            val cryptoPurchase = CryptoPurchase()
            profileHelper.makePayment(cryptoPurchase.getBody(), object : Callback<TransactionResponse> {
                override fun onSuccess(result: TransactionResponse) {
                    profileHelper.concatBalance(Enums.OPERATION.CRYPTO.value)
                    MyLittleCrypter.getInstance().addKey(objectID, password)
                    this@enableCrypto.finish()
                }

                override fun onError(throwable: ExceptionWrapper) {
                    // Only these two codes are treated as a lack of coins; any other error ends
                    // with no feedback to the user.
                    if (throwable.code == 400 || throwable.code == 4200) {
                        ConfirmDialogPattern(this@enableCrypto.context, this@enableCrypto.getString(R.string.need_coins_desc),
                                this@enableCrypto.getString(R.string.buy),
                                this@enableCrypto.getString(R.string.cancel), object : ConfirmDialogOptionSelected {
                            override fun onConfirm(vararg obj: Any) {
                                notEnoughCoins()
                            }

                            override fun onCancel() {}
                        }).show()
                    }
                }
            })
        }

        override fun onCancel() {}
    })
    buyDialog.show()
}

/**
 * Opens the coin purchase screen from the buy option of the not-enough-coins dialogs.
 */
fun BaseActivity.notEnoughCoins() {
    CoinsActivity.startActivity(this)
}

/**
 * show dialog for send sticker, sum (coins) depends on pack
 * @param success set "Callback" click method
 * */
fun BaseActivity.stickerSelected(sticker: Sticker, success: () -> Unit) {
    var costText: String? = null
    // Only the 50 and 150 sticker operations set a cost text; any other operation leaves it null.
    when (sticker.operation) {
        Enums.OPERATION.STICKER_50 -> costText = getString(R.string.ftyCoins)
        Enums.OPERATION.STICKER_150 -> costText = getString(R.string.hftyCoins)
        else -> {}
    }
    ConfirmDialogPattern(this, getString(R.string.sticker_cost_message) + " " + costText,
            getString(R.string.send),
            getString(R.string.cancel), object : ConfirmDialogOptionSelected {
        // The success callback runs only on confirm; cancelling does nothing.
        override fun onConfirm(vararg obj: Any) {
            success()
        }

        override fun onCancel() {}
    }).show()
}

/**
 * Pays for a referral tied to the chat currently open, whose ID is read from
 * ChatBaseActivity.currentChatObjectID, so it must be called while that chat is current. On
 * success it sends a referral message through the given chat sender.
 */
public fun BaseActivity.sendReferralInvite(chatSender: ChatSender, profileHelper: ProfileHelper) {
    profileHelper.makePayment(ReferralPurchase(ChatBaseActivity.currentChatObjectID, 500, true).getBody(),
            object : Callback<TransactionResponse> {
                override fun onError(throwable: ExceptionWrapper) {
                    // Same handling as in enableCrypto: other error codes are ignored.
                    if (throwable.code == 400 || throwable.code == 4200) {
                        ConfirmDialogPattern(context, this@sendReferralInvite.getString(R.string.need_coins_desc),
                                this@sendReferralInvite.getString(R.string.buy),
                                this@sendReferralInvite.getString(R.string.cancel), object : ConfirmDialogOptionSelected {
                            override fun onConfirm(vararg obj: Any) {
                                notEnoughCoins()
                            }

                            override fun onCancel() {}
                        }).show()
                    }
                }

                override fun onSuccess(result: TransactionResponse) {
                    // Null when the response has no data; the null ID is still put into the
                    // referral body.
                    val transactionId = result.data?.transactionID
                    val message = BodyReferral("transfer500", transactionId, true).toJSON()
                    chatSender.sendMessage(message, MessageUAround.CONTENT.REFERRAL)
                }
            })
}

/**
 * Opens the transfer screen for a Profile.
 */
fun Context.transferCoins(profile: Profile) {
    TransferActivity.startActivity(this, profile)
}

/**
 * Same as transferCoins, but for a database User.
 */
fun Context.transferCoins2(profile: User) {
    TransferActivity.startActivity(this, profile)
}

/**
 * Always 2, whatever the preferences hold.
 */
val SharedPreference.menuDefaultItem: Int
    get() = 2
