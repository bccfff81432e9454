/*
 * Holds an optional item and reports whether that item is null.
 */
package by.zenvelia.uaround.utils

class RxNullable<out T>(val item: T?) {
    fun isNull(): Boolean {
        return item == null
    }
}
