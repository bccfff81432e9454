/*
 * Bundles a verification code with the request token it goes with.
 */
package by.zenvelia.uaround.task.requests

data class ConfirmRequest (
    val verificationCode: String,
    val requestToken: String
)
