/*
 * Finds the list element whose float key lies nearest a target value, with the key either given by
 * the caller or read from IDragable items. findClosestToInSortedList sorts by the key and hands
 * off to findClosestTo, which walks adjacent pairs looking for one that brackets the value.
 * findClosestTo2 runs the same walk with keys taken from IDragable.
 */
package by.zenvelia.uaround.utils

import by.zenvelia.uaround.view.mitsekbar.IDragable
import kotlin.math.abs

fun <T> List<T>.findClosestToInSortedList(value: Float, predicate: (T) -> Float): T? {
    // sortedBy returns a new list, so the receiver keeps its order.
    val newList = sortedBy(predicate)
    return newList.findClosestTo(value, predicate)
}

// Expects the list sorted by predicate; returns the edge item if value lies outside,
// otherwise the closer of the two neighbours lying around value (bounds included)
fun <T> List<T>.findClosestTo(value: Float, predicate: (T) -> Float): T? {
    val size = this.size
    // A single element is returned whatever the value is. An empty list skips the loop and yields
    // null.
    if (size == 1) return this[0]
    fun findClosest(item1: T, item2: T): T? {
        val v1 = predicate(item1)
        val v2 = predicate(item2)
        if (!(v1 <= value && value <= v2)) return null
        // Ties go to item2: with keys 1 and 3 and value 2, item2 is chosen.
        return if (abs(value - v1) < abs(value - v2)) item1 else item2
    }
    for (i in 0 until size) {
        val result: T? = when (i) {
            0 -> {
                // A value below the first key returns the first item; e.g. keys [5, 8] with value
                // 2 give the first item.
                if (predicate(this[i]) > value)
                    this[i]
                else
                    findClosest(this[i], this[i + 1])
            }
            // The last index is reached only when no earlier pair bracketed the value; e.g. keys
            // [1, 4] with value 9 return the item with key 4.
            this.size - 1 -> {
                if (predicate(this[i]) < value)
                    this[i]
                else
                    null
            }
            else -> {
                findClosest(this[i], this[i + 1])
            }
        }
        result?.let { return it }
    }
    return null
}

fun <T> List<T>.findClosestTo2(value: Float): T? {
    val size = this.size
    if (size == 1) return this[0]

    // Items that are not IDragable count as key 0, which affects where they compare against value.
    fun Any?.valueOf(): Float {
        return if (this is IDragable)
            this.draggableValueWrapper.value
        else 0f
    }

    fun findClosest(item1: T, item2: T): T? {
        val v1 = item1.valueOf()
        val v2 = item2.valueOf()
        if (!(v1 <= value && value <= v2)) return null
        return if (abs(value - v1) < abs(value - v2)) item1 else item2
    }
    for (i in 0 until size) {
        val result: T? = when (i) {
            0 -> {
                if (this[i].valueOf() > value)
                    this[i]
                else
                    findClosest(this[i], this[i + 1])
            }
            this.size - 1 -> {
                if (this[i].valueOf() < value)
                    this[i]
                else
                    null
            }
            else -> {
                findClosest(this[i], this[i + 1])
            }
        }
        result?.let { return it }
    }
    return null
}
