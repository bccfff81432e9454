/*
 * Groups a transaction ID, checkout URL and payment ID as nullable, mutable strings.
 */
package by.zenvelia.uaround.db.beans

data class Transaction (
    var transactionID:String?,
    var checkout_url:String?,
    var payment_id:String?
)
