/*
 * Shows a searchable contact list and either opens a tapped contact's screen or hands the contact
 * back to the calling activity as a result. The host activity's intent picks the mode:
 * "getContact" turns on returning a result, and "custom_invite" is passed to the contact screen
 * and also limits loading to the local phone book. Contacts load through an RxJava observable that
 * runs on the io scheduler and delivers batches on the main thread into the adapter; search text
 * is debounced and then filtered inside the adapter. Credentials come from the activity-scoped
 * MainViewModel, which onViewCreated obtains before fillContactsList reads it. Two
 * SerialDisposables hold the load and search subscriptions and are released when the view and then
 * the fragment are destroyed.
 */
package by.zenvelia.uaround.ui.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.zenvelia.uaround.R
import by.zenvelia.uaround.UaroundApplication
import by.zenvelia.uaround.db.profile.EmptyProfileException
import by.zenvelia.uaround.entity.WebImage
import by.zenvelia.uaround.entity.contacts.UAContact
import by.zenvelia.uaround.entity.contacts.UAContactsWrapper
import by.zenvelia.uaround.interfaces.IAction
import by.zenvelia.uaround.task.responses.UploadResponse
import by.zenvelia.uaround.ui.activity.ContactActivity
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity
import by.zenvelia.uaround.ui.adapter.ContactsAdapter
import by.zenvelia.uaround.utils.Constants
import by.zenvelia.uaround.utils.Utils
import by.zenvelia.uaround.utils.onQueryTextChange
import by.zenvelia.uaround.wm.MainViewModel
import dagger.android.support.AndroidSupportInjection
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.SerialDisposable
import io.reactivex.schedulers.Schedulers
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.Serializable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class FragmentContacts : Fragment() {

    private var contactsAdapter: ContactsAdapter? = null

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Read from the "getContact" intent extra in onCreateView; when true, a tap returns the
     * contact to the caller instead of opening ContactActivity.
     */
    private var returnContact = false
    /**
     * The contact most recently picked for return, set at the start of returnProfile.
     */
    var uaContact: UAContact? = null
    private var viewModel: MainViewModel? = null

    /**
     * Holds the current contacts load; setting a new one disposes the previous, so a repeated
     * fillContactsList does not keep feeding an older load into the cleared adapter.
     */
    private val subscription = SerialDisposable()
    /**
     * Created in onCreateOptionsMenu and kept for the whole fragment lifetime, unlike the load
     * subscription.
     */
    private val searchSubscription = SerialDisposable()
    /**
     * When null, the load merges the server phone book with the local one; when set, only the
     * local phone book is loaded.
     */
    private var customInviteText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so viewModelFactory is ready before any restored
        // state or later lifecycle step can need it.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model must exist first, because fillContactsList returns silently if profileId,
        // token or cert is null.
        initViewModel()
        fillContactsList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.activity_contacts, container, false)

        // The fragment must be attached here; the intent extras fix the mode for the rest of the
        // fragment's life.
        activity!!.intent.run {
            returnContact = getBooleanExtra("getContact", false)
            customInviteText = getStringExtra("custom_invite")
        }

        layout.findViewById<RecyclerView>(R.id.rv_contacts).run {
            layoutManager = LinearLayoutManager(this@FragmentContacts.context)

            val onItemClickListener = object : IAction<UAContact> {
                override fun response(contact: UAContact) {
                    if (!returnContact) {
                        ContactActivity.startActivity(this@FragmentContacts.context, contact, customInviteText)
                    } else {
                        returnProfile(contact)
                    }
                }
            }
            // Later code dereferences contactsAdapter with !!, so menu, search and load paths rely
            // on this having run first.
            contactsAdapter = ContactsAdapter(this@FragmentContacts.context!!, onItemClickListener)
            adapter = contactsAdapter
        }

        return layout
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fragment_group_search_menu, menu)

        val searchItem = menu.findItem(R.id.action_search)

        val searchView = MenuItemCompat.getActionView(searchItem) as SearchView

        // Fallback lookup by framework resource name, used only when the appcompat id finds no
        // text field.
        val id = resources.getIdentifier("android:id/search_src_text", null, null)
        val searchEditText = searchView.findViewById<EditText>(R.id.search_src_text)
        if (searchEditText == null) {
            searchView.findViewById<EditText>(id).apply {
                setHint(R.string.search)
                setTextColor(Color.BLACK)
                setBackgroundColor(Color.WHITE)
            }
        } else {
            searchEditText.run {
                setHint(R.string.search)
                setHintTextColor(Color.GRAY)
                setTextColor(Color.BLACK)
                setBackgroundColor(Color.WHITE)
            }
        }

        // Collapsing the search item restores the full, unfiltered list.
        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                contactsAdapter!!.apply { restoreCurrentToInternal() }
                return true
            }

            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                return true
            }
        })

        searchView.setIconifiedByDefault(true)
        searchView.queryHint = activity!!.resources.getString(R.string.search)

        val closeSearchBtn = searchView.findViewById<View>(R.id.search_close_btn)
        // Clears the query without submitting it, collapses the view and hides the keyboard.
        closeSearchBtn.setOnClickListener {
            searchView.setQuery(Constants.EMPTY, false)
            searchView.onActionViewCollapsed()
            searchItem.collapseActionView()
            Utils.hideKeyboard(activity!!)
        }

        // Typing "ann" quickly yields a single search one second after the last keystroke;
        // observeOn brings the debounced value back to the main thread before the adapter is
        // touched. An empty query restores the full list and is filtered out, so no search runs
        // for empty text.
        searchSubscription.set(searchView.onQueryTextChange()
                .debounce(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter { it.isNotEmpty().also { if (!it) contactsAdapter!!.apply { restoreCurrentToInternal() } } }
                .subscribe({ contactsAdapter!!.apply { findInInternalFor(it) } },
                        { Toast.makeText(UaroundApplication.getInstance(),
                                R.string.error, Toast.LENGTH_LONG).show() }))
    }

    /**
     * Clears the adapter, then appends each emitted batch; with the merged source, the local and
     * server lists arrive as separate batches, and the progress dialog is hidden on the first one.
     */
    fun fillContactsList() {
        try {
            val uaClientId = viewModel?.profileId
            val uaToken = viewModel?.token
            val uaCert = viewModel?.cert
            if (uaClientId == null || uaToken == null || uaCert == null) return
            (activity as BaseActivity).showProgressDialog()
            contactsAdapter!!.clear()
            subscription.set(getObservable(uaClientId, uaToken, uaCert)
                    .subscribe({
                        (activity as BaseActivity).hideProgressDialog()
                        contactsAdapter!!.apply { addAllToInternal(it) }
                    }, {
                        (activity as BaseActivity).hideProgressDialog()
                        Toast.makeText(context!!, getString(R.string.failed_to_download_contacts), Toast.LENGTH_LONG).show()
                    }))
        } catch (e: Exception) {
            // Only EmptyProfileException triggers a new login; any other exception ends the method
            // with no message.
            if (e is EmptyProfileException) (activity as? BaseActivity)?.relogin()
        }
    }

    private fun initViewModel() {
        if (viewModel == null) viewModel = getViewModel()
    }

    /**
     * Scoping to the activity shares one MainViewModel with other fragments of the same activity;
     * if the fragment is detached, the current value, possibly null, is returned.
     */
    private fun getViewModel(): MainViewModel? {
        activity?.let {
            viewModel = ViewModelProviders.of(it, viewModelFactory).get(MainViewModel::class.java)
        }
        return viewModel
    }

    private fun returnProfile(uaContact: UAContact) {
        this.uaContact = uaContact
        if (uaContact.isPhoneContact() && uaContact.getAvatar() != null && uaContact.getAvatar()!!.isNotEmpty()) {
            // Phone-book avatars are local URIs, so the photo is uploaded and replaced by its server URL
            val file = File("/sdcard/uaround_temp.jpeg")
            // The bitmap is written as JPEG at quality 100 to one fixed path, so each pick
            // overwrites the previous temp file.
            try {
                val contentPhoto = BaseActivity.getContactBitmapFromURI(context, Uri.parse(uaContact.getAvatar()))
                val stream = BufferedOutputStream(FileOutputStream(file))
                contentPhoto?.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                contentPhoto?.recycle()
                stream.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                Toast.makeText(UaroundApplication.getInstance(), R.string.error, Toast.LENGTH_LONG).show()
                // On a write failure no result is set and the activity stays open.
                return
            } catch (e: IOException) {
                e.printStackTrace()
                Toast.makeText(UaroundApplication.getInstance(), R.string.error, Toast.LENGTH_LONG).show()
                return
            }

            // Progress updates drive the activity's progress dialog; onDone builds the avatar URL
            // from the upload's host, dirname, filename and extension, so a null result leaves
            // those parts null.
            viewModel?.sendPhotoToServer(file, object : MainViewModel.Callback<UploadResponse> {
                override fun onProgress(progress: Int) {
                    (activity as? BaseActivity)?.showProgressDialog(progress)
                }
                override fun onDone(result: UploadResponse?) {
                    uaContact.setAvatar(WebImage().apply {
                        host = result?.host
                        dirName = result?.dirname
                        fileName = result?.filename
                        extension = result?.extension
                    }.url)
                    // The cast selects the Serializable overload of putExtra; the caller reads the
                    // contact under the "contact" key.
                    activity?.setResult(Activity.RESULT_OK, Intent().putExtra("contact", uaContact as Serializable))
                    activity?.finish()
                }
            })
        } else {
            // Contacts that are not from the phone book, or have no avatar, are returned at once
            // without an upload.
            activity?.setResult(Activity.RESULT_OK, Intent().putExtra("contact", uaContact as Serializable))
            activity?.finish()
        }
    }

    override fun onDestroyView() {
        // Disposing the load here stops callbacks from touching the adapter of a destroyed view;
        // the search subscription lives on until onDestroy.
        subscription.set(null)
        super.onDestroyView()
    }

    override fun onDestroy() {
        // After dispose, a SerialDisposable also disposes anything set into it later, so this is
        // final for the fragment.
        searchSubscription.dispose()
        super.onDestroy()
    }

    private fun getObservable(userId: String, token: String, cert: String): Observable<ArrayList<UAContact>> {
        val uaContactsWrapper = UAContactsWrapper()
        // mergeWith passes on batches as each source emits them, so the local and server lists may
        // reach the adapter in either order, and an error from either source ends the whole load
        // through onError.
        return if (customInviteText == null) uaContactsWrapper.getLocalPhoneBookObservable()
                .mergeWith(uaContactsWrapper.getServerPhoneBookObservable(userId, token, cert))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        else uaContactsWrapper.getLocalPhoneBookObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
