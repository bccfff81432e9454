/*
 * A settings row switch that shows and saves the profile's seen-in-local flag through a
 * ProfileHelper that setHelper supplies. Until setHelper runs, the switch starts off and any
 * toggles are dropped.
 */
package by.zenvelia.uaround.view.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import by.zenvelia.uaround.R
import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.view.settings.abstr.RowSwitch

class SRPublicViewed(context: Context, attrs: AttributeSet?) : RowSwitch(context, attrs) {
    lateinit var profileHelper: ProfileHelper

    override fun initDescriptionRes() = R.string.status_seen

    /**
     * The isInitialized check stops the lateinit property from throwing if it is read before
     * setHelper.
     */
    override fun initSwitcherValue() =
        if (::profileHelper.isInitialized) profileHelper.isSeenInLocal() else false

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (::profileHelper.isInitialized) profileHelper.setSeenInLocal(isChecked)
    }

    fun setHelper(profileHelper: ProfileHelper) {
        this.profileHelper = profileHelper
    }
}
