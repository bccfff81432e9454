/*
 * Helpers that expose SearchView text changes as an RxJava Observable, call a contact's phone
 * after a permission check, and test whether a path ends with an image extension.
 */
@file:JvmName("KotlinUtilsKt")

package by.zenvelia.uaround.utils

import androidx.appcompat.widget.SearchView
import by.zenvelia.uaround.R
import by.zenvelia.uaround.entity.contacts.UAContact
import by.zenvelia.uaround.interfaces.ConfirmDialogOptionSelected
import by.zenvelia.uaround.interfaces.IOnPermission
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity
import by.zenvelia.uaround.ui.dialog.confirm.ConfirmDialogPattern
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

fun SearchView.onQueryTextChange(): Observable<String> {
    // A PublishSubject emits only text typed after subscription. Calling this function again
    // replaces the listener, so the earlier subject stops receiving text.
    val subject = PublishSubject.create<String>()

    this.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
        override fun onQueryTextChange(newText: String): Boolean {
            subject.onNext(newText)
            return true
        }

        override fun onQueryTextSubmit(query: String?): Boolean {
            // Submits are consumed and are not emitted.
            return true
        }
    })

    return subject
}

fun BaseActivity.callUAroundContact(contact : UAContact) {
    requestPermissionIfNeeded(Constants.ACCESS_PHONE_CALL, Constants.PERMISSION_ACCESS_CALL, object : IOnPermission {
        override fun onAccess() {
            // Missing phones become empty strings so both cases are handled alike. When both are
            // empty, no call is made.
            val phone1 = contact.getPhoneWithIndex(0) ?: ""
            val phone2 = contact.getPhoneWithIndex(1) ?: ""
            when {
                phone1.isNotEmpty() && phone2.isEmpty() -> Utils.makePhoneCall(context, phone1)
                phone2.isNotEmpty() && phone1.isEmpty() -> Utils.makePhoneCall(context, phone2)
                // With two numbers a dialog lets the user choose: confirm dials the first number
                // and cancel dials the second.
                phone1.isNotEmpty() && phone2.isNotEmpty() -> ConfirmDialogPattern(context,
                    getString(R.string.choose_number), phone1, phone2, object : ConfirmDialogOptionSelected {
                        override fun onConfirm(vararg obj: Any?) {
                            Utils.makePhoneCall(context, phone1)
                        }

                        override fun onCancel() {
                            Utils.makePhoneCall(context, phone2)
                        }
                    }
                ).show()
            }
        }

        override fun onDenied() {
        }
    })
}

fun checkFileIsImage(path: String): Boolean {
    // Matching is by suffix only and ignores case, so both "photo.JPG" and "xpng" pass.
    val extension = arrayOf("jpg", "png", "gif", "jpeg")
    extension.forEach {
        if (path.lowercase().endsWith(it)) return true
    }
    return false
}
