/*
 * Shows a complaint form about a given Profile and passes the typed complaint to WssManager as a
 * message. onCreate builds the view, keeps the send button disabled until the text field has
 * content, and reads the profile from the launching intent. Any exception during that setup closes
 * the screen. onNewIntent reads the profile again, and onClick either cancels or builds the
 * message from the profile fields and the text. The companion launcher puts the profile under the
 * "profile" extra that init reads.
 */
package by.zenvelia.uaround.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.Toast

import by.zenvelia.uaround.R
import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.entity.MessageUAround
import by.zenvelia.uaround.entity.Profile
import by.zenvelia.uaround.services.WssManager
import by.zenvelia.uaround.ui.activity.abstr.AndroidMarshPermissionActivity
import by.zenvelia.uaround.utils.Constants
import by.zenvelia.uaround.utils.Utils

import dagger.android.AndroidInjection

import javax.inject.Inject

class ComplainDialogActivity : AndroidMarshPermissionActivity(), View.OnClickListener {

    @Inject
    @Suppress("LateinitUsage")
    lateinit var profileHelper: ProfileHelper
    @Suppress("LateinitUsage")
    private lateinit var profile: Profile
    @Suppress("LateinitUsage")
    private lateinit var editTextMessage: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        // Clears the window background so only the dialog layout is visible.
        window.setBackgroundDrawableResource(android.R.color.transparent)
        this.title = ""
        try {
            setContentView(R.layout.activity_complain_dialog)
            findViewById<View>(R.id.btn_cancel).setOnClickListener(this)
            val buttonSend = findViewById<View>(R.id.btn_send)
            with(buttonSend) {
                setOnClickListener(this@ComplainDialogActivity)
                // The button starts disabled and dimmed because the field is empty; the watcher
                // below updates both as the text changes.
                isEnabled = false
                alpha = 0.5f
            }
            editTextMessage = findViewById(R.id.claim_body)
            editTextMessage.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    findViewById<View?>(R.id.btn_send)?.run {
                        // Null or empty text gives a disabled button at 0.5 alpha, and one typed
                        // character gives an enabled button at full alpha. The button is looked up
                        // on each change and skipped if it is missing.
                        isEnabled = s.isNullOrEmpty().not()
                        alpha = if (s.isNullOrEmpty()) 0.5f else 1f
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            })
            init(intent)
        } catch (e: Exception) {
            finish()
        }
    }

    private fun init(intent: Intent) {
        try {
            // A missing extra gives null, and casting null to the non-null Profile throws, so the
            // screen finishes; an extra of another type also throws.
            val profile = intent.getParcelableExtra<Parcelable>("profile") as Profile
            this.profile = profile
        } catch (e: Exception) {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored profile with the one from the new intent.
        init(intent)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_cancel -> {
                Utils.hideKeyboard(this)
                finish()
            }
            R.id.btn_send -> {
                // Matches of Constants.NON_CHAR are removed only for this check; if nothing
                // remains, the click is ignored and the screen stays open.
                val message = editTextMessage.text.toString().replace(Constants.NON_CHAR.toRegex(), Constants.EMPTY)
                if (message.isEmpty()) return
                try {
                    // The message uses the field's original text, not the stripped string checked
                    // above.
                    val messageText = "User Id - ${profile.objectID},\nuser name - ${profile.name},\ncomplain - ${editTextMessage.text}"
                    MessageUAround(
                            "57d4893bedeb80a6c485594723e354943c813e3f5d11baaad06ce7ed6a0a22ab",
                            messageText,
                            MessageUAround.CONTENT.MESSAGE
                    ).let {
                        // Any exception from building or passing the message goes to the catch
                        // below.
                        WssManager.getInstance(it)
                    }
                    Toast.makeText(this, "Your complaint is successfully sent", Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                    Toast.makeText(this, "Your complaint could not be sent", Toast.LENGTH_SHORT).show()
                    return
                }
                // The keyboard is hidden and the screen closes only when sending did not throw. On
                // failure a toast is shown and the screen stays open with the typed text.
                Utils.hideKeyboard(this)
                finish()
            }
        }
    }

    companion object {
        fun startActivity(ctx: Context, profile: Profile) {
            Intent(ctx, ComplainDialogActivity::class.java).apply {
                // NEW_TASK lets a non-activity context start this screen; the profile is sent as a
                // Parcelable and read back by init.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("profile", profile as Parcelable)
            }.let {
                ctx.startActivity(it)
            }
        }
    }

}
