/*
 * Switch row that mirrors the new-contact notification flag. Its initial state is read from the
 * shared preference singleton, and each toggle writes the new value straight back with no
 * confirmation or rollback.
 */
package by.zenvelia.uaround.view.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import by.zenvelia.uaround.R
import by.zenvelia.uaround.utils.SharedPreference
import by.zenvelia.uaround.view.settings.abstr.RowSwitch

class SRNewContact(context: Context, attrs: AttributeSet?) : RowSwitch(context, attrs) {

    override fun initSwitcherValue(): Boolean {
        return SharedPreference.getInstance().isNotifyNewContact
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        SharedPreference.getInstance().isNotifyNewContact = isChecked
    }

    override fun initDescriptionRes(): Int {
        return R.string.new_contact
    }

}
