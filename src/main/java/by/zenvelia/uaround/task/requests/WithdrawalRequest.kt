package by.zenvelia.uaround.task.requests

/**
 * Withdrawal request
 */
data class WithdrawalRequest(val amount: Int,
                             val bank_name: String?,
                             val bic: String?,
                             val card_number: String?,
                             val iban: String?,
                             val correspondent_bank: String?,
                             val swift: String?,
                             val account_number: String?,
                             val full_name: String?)
