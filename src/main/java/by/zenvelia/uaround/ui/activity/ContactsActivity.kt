/*
 * Hosts the contacts fragment and either returns a picked contact to the caller or runs an invite
 * flow, depending on which launcher started it. The fragment is created with the activity and kept
 * in a field, so onActivityResult and the upload error path can reach it directly. The view model
 * is created once from the injected factory and stored. An upload error ends the screen with
 * RESULT_OK and the fragment's current contact; other errors are only logged.
 */
package by.zenvelia.uaround.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import by.zenvelia.uaround.R
import by.zenvelia.uaround.db.beans.RequestType
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity
import by.zenvelia.uaround.ui.fragment.FragmentContacts
import by.zenvelia.uaround.utils.Constants
import by.zenvelia.uaround.utils.showFragmentIn
import by.zenvelia.uaround.wm.BaseViewModel
import by.zenvelia.uaround.wm.MainViewModel

import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector

import java.io.Serializable

import javax.inject.Inject

class ContactsActivity : BaseActivity(), HasSupportFragmentInjector {

    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * There is one instance per activity object, shown in onCreate and used again in the result
     * and error paths.
     */
    private val fragmentContacts = FragmentContacts()
    private var contactsViewModel: MainViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_frame)
        showFragmentIn(fragmentContacts, R.id.frame_host)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The list is refreshed after every returned result, whatever the requestCode or
        // resultCode.
        fragmentContacts.fillContactsList()
    }

    override fun canShowProgress(type: RequestType?): Boolean = false

    /**
     * The first call creates and stores the view model; later calls return the stored one.
     */
    override fun initViewModel(): BaseViewModel = contactsViewModel ?: getViewModel()

    override fun supportFragmentInjector(): AndroidInjector<Fragment> = fragmentDispatchingAndroidInjector

    override fun handleErrorRequest(type: RequestType?, msg: String?) {
        when (type) {
            RequestType.UPLOAD -> {
                // Posted to the UI thread so the toast works even when this is called from a
                // background thread.
                runOnUiThread {
                    Toast.makeText(context, getString(R.string.no_photo_acess), Toast.LENGTH_LONG).show()
                }
                // the picked contact is still returned when its photo could not be loaded
                val intent = Intent().apply {
                    putExtra("contact",
                            fragmentContacts.uaContact as Serializable?)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
                return
            }
            else -> Unit
        }
        // Reached only for types other than UPLOAD; a null msg is logged as "null".
        Log.d("okh", msg.toString())
    }

    private fun getViewModel(): MainViewModel {
        contactsViewModel = ViewModelProviders.of(this, viewModelFactory).get(MainViewModel::class.java)
        return contactsViewModel!!
    }

    companion object {
        fun startActivity(ctx: Activity) {
            val intent = Intent(ctx, ContactsActivity::class.java).apply { putExtra("getContact", true) }
            // The caller receives the outcome in its onActivityResult under
            // Constants.GET_CONTACT_CODE.
            ctx.startActivityForResult(intent, Constants.GET_CONTACT_CODE)
        }

        fun startActivityInvite(ctx: Context) {
            val intent = Intent(ctx, ContactsActivity::class.java).apply {
                putExtra("custom_invite",
                        ctx.getString(R.string.invite_to_uar))
            }
            // Started without waiting for a result; the invite text is sent in the "custom_invite"
            // extra.
            ctx.startActivity(intent)
        }
    }

}
