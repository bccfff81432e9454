/*
 * Activity extensions for replacing the fragment shown in a container view and for hiding the soft
 * keyboard.
 */
package by.zenvelia.uaround.utils

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

fun AppCompatActivity.showFragmentIn(fragment: Fragment, viewGroup: Int) = supportFragmentManager
    .beginTransaction()
    .replace(viewGroup, fragment)
    .commit()

/**
 * Returns a lambda, so the keyboard is hidden only when that lambda is invoked, and only if some
 * view has focus at that moment.
 */
fun AppCompatActivity.hideKeyboard(): () -> Unit = {
    currentFocus?.run {
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(windowToken, 0)
    }
}
