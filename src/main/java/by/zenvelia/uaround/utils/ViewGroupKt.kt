@file:JvmName("ViewGroupKt")

package by.zenvelia.uaround.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

/**
 * Runs action on each direct child, in child order.
 */
fun ViewGroup.forEachChild(action: (View) -> Unit) {
    for (i in 0 until childCount) {
        action(getChildAt(i))
    }
}

/**
 * A tap on the container, or on a child that does not take the tap itself, hides the soft
 * keyboard.
 */
fun ViewGroup.hideKeyboardWhenClick() {
    setOnClickListener {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(windowToken, 0)
    }
}
