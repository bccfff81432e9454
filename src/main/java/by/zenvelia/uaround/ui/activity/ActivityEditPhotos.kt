/*
 * Hosts the profile-editing fragment under a default toolbar and gives it Dagger fragment
 * injection and a shared MainViewModel. onCreate injects, inflates the layout, sets the toolbar
 * title and places the fragment. When the base class asks initViewModel for the view model, it is
 * built once through the injected factory and then reused. Upload errors show a long toast, and
 * all other request errors are ignored.
 */
package by.zenvelia.uaround.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import by.zenvelia.uaround.R
import by.zenvelia.uaround.db.beans.RequestType
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity
import by.zenvelia.uaround.ui.fragment.RegistrationEditProfileFragment
import by.zenvelia.uaround.utils.showFragmentIn
import by.zenvelia.uaround.view.toolbars.MyDefaultToolbar
import by.zenvelia.uaround.wm.BaseViewModel
import by.zenvelia.uaround.wm.MainViewModel

import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector

import javax.inject.Inject

class ActivityEditPhotos : BaseActivity(), HasSupportFragmentInjector {

    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private var mainViewModel: MainViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the injected fields are already set when a
        // restored fragment asks supportFragmentInjector for its injector.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_activity_default_toolbar)
        // The nullable lookup skips the title when the layout has no view with this id.
        findViewById<MyDefaultToolbar?>(R.id.tb)?.setToolbarText(R.string.profile_edit)
        showFragmentIn(RegistrationEditProfileFragment(), R.id.frame_host)
    }

    /**
     * Returns false for every request type, including null.
     */
    override fun canShowProgress(type: RequestType?): Boolean = false

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentDispatchingAndroidInjector

    /**
     * After the first call this returns the stored instance; before that, getViewModel creates and
     * stores it.
     */
    override fun initViewModel(): BaseViewModel = mainViewModel ?: getViewModel()

    override fun handleErrorRequest(type: RequestType?, msg: String) {
        when (type) {
            RequestType.UPLOAD -> Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
            RequestType.DELETE -> Unit
            else -> Unit
        }
    }

    private fun getViewModel(): MainViewModel {
        // Needs the factory injected in onCreate, so it must not run before injection; the
        // provider returns the same instance for this activity across configuration changes.
        mainViewModel = ViewModelProviders.of(this, viewModelFactory).get(MainViewModel::class.java)
        return mainViewModel!!
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, ActivityEditPhotos::class.java))
        }
    }

}
