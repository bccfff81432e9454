/*
 * Lets a new user start registration either through an Instagram login or directly. On the
 * Instagram path, the dialog's JSON reply becomes an InstragramLoginResponse, and saveProfile
 * shows a progress dialog and sends its fields through profileHelper.saveBySocial. Each later step
 * starts only from the success callback of the one before it: download the avatar to a File,
 * upload it with postPhotoAvatar, store the returned web image, delete the file, then open
 * EditProfileActivity. Every failure path hides the progress dialog, either directly or through
 * nextRegistrationStep.
 */
package by.zenvelia.uaround.ui.fragment

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import by.zenvelia.uaround.R
import by.zenvelia.uaround.db.beans.toWebImage
import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.entity.responses.AbstractSocialLoginResponse
import by.zenvelia.uaround.entity.responses.InstragramLoginResponse
import by.zenvelia.uaround.interfaces.IRequestListener
import by.zenvelia.uaround.task.Callback
import by.zenvelia.uaround.task.ExceptionWrapper
import by.zenvelia.uaround.task.responses.BaseResponse
import by.zenvelia.uaround.task.responses.UploadResponse
import by.zenvelia.uaround.ui.activity.EditProfileActivity
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity
import by.zenvelia.uaround.utils.insta.InstagramDialog

import dagger.android.AndroidInjection

import java.io.File

import javax.inject.Inject

import org.json.JSONException
import org.json.JSONObject

class RegistrationStart : BaseActivity(), View.OnClickListener {

    @Inject
    lateinit var profileHelper: ProfileHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, as AndroidInjection expects for activities, so
        // profileHelper is set before any later step uses it.
        AndroidInjection.inject(this)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_profile)
        // The buttons share this activity as their listener, and onClick picks the action by view
        // id.
        findViewById<View>(R.id.facebook_login).setOnClickListener(this)
        findViewById<View>(R.id.instagram_login).setOnClickListener(this)
        findViewById<View>(R.id.uaround_login).setOnClickListener(this)
    }

    /**
     * The progress dialog stays visible across the save, download and upload calls. A null name
     * throws here, before any request is sent.
     */
    private fun saveProfile(response: AbstractSocialLoginResponse) {
        showProgressDialog(false)

        val name = response.name
        profileHelper.saveBySocial(
            name!!, response.day, response.month, response.year, response.city,
            response.about, response.gender, object : Callback<BaseResponse> {
                override fun onSuccess(result: BaseResponse) {

                    downloadAvatar(response.imageUrl)
                }

                // For any code other than 403, the flow ends here with a message and registration
                // does not advance.
                override fun onError(throwable: ExceptionWrapper) {
                    hideProgressDialog()
                    // 403 means the session is no longer valid
                    if (throwable.code != 403) {
                        (context as BaseActivity).showError(R.string.login_unparsing_error_avatar)
                    } else {
                        relogin()
                    }
                }
            })
    }

    /**
     * The image is downloaded to a local File first because postPhotoAvatar uploads a File rather
     * than a URL.
     */
    private fun downloadAvatar(avatar: String) {
        profileHelper.downloadImage(avatar, object : Callback<File> {
            override fun onSuccess(result: File) {
                profileHelper.postPhotoAvatar(
                    ProgressDialog(this@RegistrationStart), result,
                    object : Callback<UploadResponse> {
                        override fun onSuccess(result: UploadResponse) {
                            val uploadedAvatar = result.avatar
                            // If the upload returns no avatar, or it does not convert,
                            // profileHelper.webImage keeps its previous value.
                            val image = if (uploadedAvatar != null) uploadedAvatar.toWebImage() else null
                            if (image != null) {
                                profileHelper.webImage = image
                            }
                            done()
                        }

                        // A failed upload is reported, but registration still moves on without the
                        // avatar.
                        override fun onError(throwable: ExceptionWrapper) {
                            (context as BaseActivity).showError(R.string.login_unparsing_error_avatar)
                            done()
                        }

                        // Both upload outcomes meet here. Inside done, result is the downloaded
                        // File from the outer callback, not the UploadResponse, so the temporary
                        // file is removed either way.
                        fun done() {
                            //noinspection ResultOfMethodCallIgnored
                            result.delete()
                            nextRegistrationStep()
                        }
                    })
            }

            // A failed download stops the flow, and the user stays on this screen.
            override fun onError(throwable: ExceptionWrapper) {
                hideProgressDialog()
                (context as BaseActivity).showError(R.string.login_error_avatar)
            }
        })
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.instagram_login -> InstagramDialog(context, object : IRequestListener {

                override fun onResponse(str: String) {
                    // A str that is not JSON is reported as a parsing error; onError only gets
                    // failures the dialog itself reports.
                    try {
                        val obj = JSONObject(str)
                        saveProfile(InstragramLoginResponse(obj))
                    } catch (e: JSONException) {
                        (context as BaseActivity).showError(R.string.login_unparsing_error)
                    }
                }

                override fun onError(e: Exception) {
                    (context as BaseActivity).showError(R.string.login_unparsing_error)
                }
            }).show()
            // Skips the social steps and goes straight to profile editing.
            R.id.uaround_login -> nextRegistrationStep()
        }
    }

    private fun nextRegistrationStep() {
        hideProgressDialog()
        EditProfileActivity.startActivityRegistration(this)
        // finishAffinity also closes the activities below this one in the task, so Back does not
        // return to registration.
        finishAffinity()
    }

    companion object {

        fun startActivity(context: Context) {
            val intent = Intent(context, RegistrationStart::class.java)
            // Together these flags clear the existing task and make this activity the root of a
            // new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

}
