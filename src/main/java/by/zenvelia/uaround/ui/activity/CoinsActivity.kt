/*
 * Hosts the coins fragment in the default-toolbar layout, with Dagger fragment injection and a
 * MainViewModel that is created lazily from the injected factory. Progress is allowed only for
 * user requests, and error handling is not overridden here.
 */
package by.zenvelia.uaround.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import by.zenvelia.uaround.R
import by.zenvelia.uaround.db.beans.RequestType
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity
import by.zenvelia.uaround.ui.fragment.FragmentCoins
import by.zenvelia.uaround.utils.showFragmentIn
import by.zenvelia.uaround.wm.BaseViewModel
import by.zenvelia.uaround.wm.MainViewModel

import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector

import javax.inject.Inject

class CoinsActivity : BaseActivity(), HasSupportFragmentInjector {

    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    private var mainViewModel: MainViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so restored fragments find the injector and factory already
        // set.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_activity_default_toolbar)
        showFragmentIn(FragmentCoins(), R.id.frame_host)
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentDispatchingAndroidInjector

    /**
     * The first call creates and stores the view model through getViewModel; later calls reuse the
     * stored one.
     */
    override fun initViewModel(): BaseViewModel = mainViewModel ?: getViewModel()

    /**
     * A USER request gives true, while null or any other type gives false.
     */
    override fun canShowProgress(type: RequestType?): Boolean = type == RequestType.USER

    private fun getViewModel(): MainViewModel {
        mainViewModel = ViewModelProviders.of(this, viewModelFactory).get(MainViewModel::class.java)
        return mainViewModel!!
    }

    companion object {
        fun startActivity(ctx: Context) {
            // Starts a plain intent with no extras.
            ctx.startActivity(Intent(ctx, CoinsActivity::class.java))
        }
    }

}
