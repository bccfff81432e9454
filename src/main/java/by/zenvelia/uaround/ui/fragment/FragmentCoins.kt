/*
 * Lets the user spend or buy coins: three buttons open promotion screens and five coin buttons
 * start a purchase. When BuildConfig.IN_APP_ENABLED is false, a button's operation becomes a
 * request body for MainViewModel.makePayment, and the payment URL the view model later posts to
 * paymentUrl is opened in a browser. When it is true, onCreate binds to the Play Store billing
 * service, buyGoogle asks it for a buy intent on a worker thread, and the outcome comes back to
 * onActivityResult under request code 1001. There the purchase is consumed and its data and
 * signature are sent to the server for validation.
 */
package by.zenvelia.uaround.ui.fragment

import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import by.zenvelia.uaround.BuildConfig
import by.zenvelia.uaround.R
import by.zenvelia.uaround.UaroundApplication
import by.zenvelia.uaround.entity.purchases.CoinsPurchase
import by.zenvelia.uaround.entity.purchases.Monetization
import by.zenvelia.uaround.ui.activity.PhotoToTopActivity
import by.zenvelia.uaround.ui.activity.UpAnketActivity
import by.zenvelia.uaround.ui.activity.UpGroupActivity
import by.zenvelia.uaround.utils.Enums
import by.zenvelia.uaround.utils.Utils
import by.zenvelia.uaround.view.BuyCoinsView
import by.zenvelia.uaround.wm.MainViewModel

import com.android.vending.billing.IInAppBillingService
import com.google.firebase.crashlytics.FirebaseCrashlytics

import dagger.android.support.AndroidSupportInjection

import javax.inject.Inject

import kotlin.text.Charsets

import kotlinx.android.synthetic.main.fragment_coins.view.*

import org.json.JSONException
import org.json.JSONObject

class FragmentCoins : Fragment(), View.OnClickListener {

    /**
     * Filled by initViewModel in onViewCreated and scoped to the host activity, so other fragments
     * of that activity see the same instance.
     */
    private var mainViewModel: MainViewModel? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Non-null only between onServiceConnected and a disconnect; stays null when billing is off,
     * and every call on it goes through ?. so those cases are skipped silently.
     */
    private var inAppService: IInAppBillingService? = null
    private val serviceConn = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            inAppService = null
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            inAppService = IInAppBillingService.Stub.asInterface(service)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unbinds only while a connection is live; after a disconnect or with billing off,
        // unbindService is not called.
        if (inAppService != null) activity?.unbindService(serviceConn)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Sets viewModelFactory, which initViewModel needs later in onViewCreated.
        AndroidSupportInjection.inject(this)
        super.onCreate(savedInstanceState)

        if (BuildConfig.IN_APP_ENABLED == true) {
            // The connection arrives asynchronously, so inAppService can still be null when a coin
            // button is first tapped.
            val serviceIntent = Intent("com.android.vending.billing.InAppBillingService.BIND")
            serviceIntent.setPackage("com.android.vending")
            activity?.bindService(serviceIntent, serviceConn, Context.BIND_AUTO_CREATE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_coins, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        requireView().anket_up.setOnClickListener(this)
        requireView().get_to_relation_center.setOnClickListener(this)
        requireView().up_group.setOnClickListener(this)
        requireView().coins_50.setOnClickListener(this)
        requireView().coins_150.setOnClickListener(this)
        requireView().coins_500.setOnClickListener(this)
        requireView().coins_2000.setOnClickListener(this)
        requireView().coins_2500.setOnClickListener(this)
        // Each URL is handled once: posting null back keeps a re-delivered value from reopening
        // the browser, and that null is ignored by the check below.
        mainViewModel?.paymentUrl?.observe(this, object : Observer<String?> {
            override fun onChanged(s: String?) {
                if (s != null) {
                    mainViewModel?.paymentUrl?.postValue(null)
                    Utils.openBrowser(context, s)
                }
            }
        })
        // buyGoogle maps only three products, so the 2000 and 2500 buttons are hidden in billing
        // mode.
        if (BuildConfig.IN_APP_ENABLED == true) {
            requireView().coins_2000.visibility = View.GONE
            requireView().coins_2500.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the account each time the screen returns, for example after the browser or the
        // purchase dialog closes.
        mainViewModel?.getAccount(1)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.anket_up -> startActivity(Intent(context, UpAnketActivity::class.java))
            R.id.get_to_relation_center -> startActivity(
                Intent(
                    context,
                    PhotoToTopActivity::class.java
                )
            )
            R.id.up_group -> startActivity(Intent(context, UpGroupActivity::class.java))
            R.id.coins_50, R.id.coins_150, R.id.coins_500, R.id.coins_2000, R.id.coins_2500 -> {
                if (BuildConfig.IN_APP_ENABLED == false) {
                    // A view that is not a BuyCoinsView, or has no operation, sends nothing.
                    val operation = (v as? BuyCoinsView)?.getOperation();
                    operation?.let { model ->
                        FirebaseCrashlytics.getInstance().log("Buy Coins Click")
                        FirebaseCrashlytics.getInstance().setCustomKey("value", model.token)
                        mainViewModel?.makePayment(CoinsPurchase(model).getBody())
                    }
                } else {
                    // In billing mode the operation's token is only logged; the product bought is
                    // chosen by button id below, even when the operation is null.
                    val operation = (v as? BuyCoinsView)?.getOperation();
                    operation?.let { model ->
                        FirebaseCrashlytics.getInstance().log("Buy Coins Click")
                        FirebaseCrashlytics.getInstance().setCustomKey("value", model.token)
                    }

                    // Any id other than coins_50 or coins_150 falls to COINS500, e.g. coins_500
                    // gives COINS500.
                    buyGoogle(
                        when (v.id) {
                            R.id.coins_50 -> Monetization.OPERATION.COINS50
                            R.id.coins_150 -> Monetization.OPERATION.COINS150
                            else -> Monetization.OPERATION.COINS500
                        }
                    )
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1001 is the request code buyGoogle passes to startIntentSenderForResult.
        if (requestCode == 1001) {
            try {
                val responseCode = data?.getIntExtra("RESPONSE_CODE", 0)
                val purchaseData = data?.getStringExtra("INAPP_PURCHASE_DATA")
                val dataSignature = data?.getStringExtra("INAPP_DATA_SIGNATURE")
                // A cancelled flow, or a result missing the purchase data or signature, sends
                // nothing to the server.
                if (resultCode == Activity.RESULT_OK && purchaseData != null && dataSignature != null) {
                    val json = JSONObject(purchaseData)
                    val sku = json.getString("productId")
                    UaroundApplication.LOG(Enums.LOG_TYPE.DEFAULT, TAG, "sku= $sku")
                    UaroundApplication.LOG(Enums.LOG_TYPE.DEFAULT, TAG, "purchase data= $purchaseData")
                    UaroundApplication.LOG(Enums.LOG_TYPE.DEFAULT, TAG, "responseCode= $responseCode")
                    UaroundApplication.LOG(Enums.LOG_TYPE.DEFAULT, TAG, "dataSignature= $dataSignature")
                    // The server gets purchase JSON and signature wrapped in one JSON object,
                    // UTF-8 encoded, then Base64 with DEFAULT flags, which inserts line breaks.
                    val message = JSONObject()
                    message.put("data", purchaseData)
                    message.put("dataSignature", dataSignature)
                    val messageBase64 =
                        Base64.encodeToString(
                            message.toString().toByteArray(Charsets.UTF_8),
                            Base64.DEFAULT
                        )
                    // Consumes by the purchaseToken from the purchase JSON, so the same product
                    // can be bought again. A missing productId or purchaseToken throws
                    // JSONException, so neither consumption nor validation runs.
                    inAppService?.consumePurchase(3, activity?.packageName, json.getString("purchaseToken"))
                    mainViewModel?.validateMonetBuyPaymentOnServer(sku, messageBase64)

                }
            } catch (e: RemoteException) {
                e.printStackTrace()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    private fun initViewModel() {
        if (mainViewModel == null) mainViewModel = getViewModel()
    }


    /**
     * Returns the field unchanged, possibly null, when the fragment is not attached to an
     * activity.
     */
    private fun getViewModel(): MainViewModel? {
        activity?.let {
            mainViewModel = ViewModelProviders.of(it, viewModelFactory)
                .get(MainViewModel::class.java)
        }
        return mainViewModel
    }

    /**
     * Runs on a new thread because getBuyIntent is a synchronous Binder call into another process.
     */
    private fun buyGoogle(operation: Monetization.OPERATION) {
        Thread(object : Runnable {
            override fun run() {
                try {
                    val buyIntentBundle = inAppService?.getBuyIntent(
                        3,
                        activity?.packageName,
                        operation.token,
                        "inapp",
                        "developerRandomKeyHereHello228"
                    )
                    val pendingIntent = buyIntentBundle?.getParcelable<PendingIntent>("BUY_INTENT")
                    // Null here covers a null service, a null bundle, or a bundle without
                    // BUY_INTENT; each ends in the same toast, posted to the UI thread.
                    if (pendingIntent == null) {
                        activity?.runOnUiThread(object : Runnable {
                            override fun run() {
                                Toast.makeText(
                                    context,
                                    getString(R.string.buy_not_available),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        })
                        return
                    }
                    // Opens the purchase dialog from the worker thread; its result reaches
                    // onActivityResult with code 1001.
                    startIntentSenderForResult(
                        pendingIntent.intentSender,
                        1001,
                        Intent(),
                        0,
                        0,
                        0,
                        null
                    )
                    // Reached only when pendingIntent was non-null, which needs a non-null bundle,
                    // so !! cannot fail here; the response code only drives a log line.
                    if (buyIntentBundle!!.getInt("RESPONSE_CODE") == 0) UaroundApplication.LOG(
                        Enums.LOG_TYPE.DEFAULT,
                        TAG,
                        "success"
                    )
                } catch (e: Exception) {
                    // Any other failure, such as a RemoteException, is only printed, so the user
                    // sees no message.
                    e.printStackTrace()
                }
            }
        }).start()
    }

    companion object {
        /**
         * Tag for the purchase log lines written through UaroundApplication.LOG.
         */
        private const val TAG = "IN APP Purchase"
    }

}
