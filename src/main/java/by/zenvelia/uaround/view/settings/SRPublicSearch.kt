/*
 * Switch row for public-search visibility, backed by the profile helper rather than local
 * preferences. Each toggle sends the new value through setSearchable, and a reported failure flips
 * the switch back.
 */
package by.zenvelia.uaround.view.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import by.zenvelia.uaround.R
import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.ExceptionWrapper
import by.zenvelia.uaround.task.responses.BaseResponse
import by.zenvelia.uaround.view.settings.abstr.RowSwitch

class SRPublicSearch(context: Context, attrs: AttributeSet?) : RowSwitch(context, attrs) {

    lateinit var profileHelper: ProfileHelper

    /**
     * This flag is true only while the error path flips the switch, so the onCheckedChanged call
     * caused by that flip sends nothing.
     */
    private var reverting = false

    override fun initSwitcherValue(): Boolean {
        // The helper may not be set yet when the switch is first initialised
        return if (this::profileHelper.isInitialized) profileHelper.isSearchableInLocal else false
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (this::profileHelper.isInitialized && !reverting) {
            profileHelper.setSearchable(isChecked, object : Callback<BaseResponse> {
                // On error the switch goes back to its previous state without sending again.
                override fun onError(throwable: ExceptionWrapper) {
                    // The revert runs through the view's message queue. For example, if a request
                    // to turn searching on fails, the switch returns to off, and the flag stops
                    // that change from sending false.
                    buttonView.post {
                        reverting = true
                        buttonView.isChecked = !isChecked
                        reverting = false
                    }
                }
                override fun onSuccess(result: BaseResponse) {}
            })
        }
    }

    /**
     * Until this is called, the switch starts off and toggles send no request.
     */
    fun setHelper(profileHelper: ProfileHelper) {
        this.profileHelper = profileHelper
    }

    override fun initDescriptionRes(): Int {
        return R.string.public_search
    }

}
