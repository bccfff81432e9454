/*
 * NetworkState maps onto these three values: LOADED is SUCCESS, start gives RUNNING, and error
 * gives FAILED.
 */
package by.zenvelia.uaround.db.beans

enum class Status {
    RUNNING,
    SUCCESS,
    FAILED
}
