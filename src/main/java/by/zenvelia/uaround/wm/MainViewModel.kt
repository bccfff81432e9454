/*
 * Sends upload, deletion and payment requests from the UI layer, passing each through the
 * inherited requestWrapper together with a RequestType and a repository call. Image uploads first
 * make a resized, rotated copy with CameraImage, upload it while reporting progress through
 * Callback, and delete the copy in the success handler. Generic file uploads must pass a size
 * limit chosen from the current connection, and the accepted server entries are recorded in
 * VideoCache against the local path. Payment calls either post a checkout URL to paymentUrl or
 * call getAccount. Problems found before any request is made are posted to requestState as
 * NetworkState errors.
 */
package by.zenvelia.uaround.wm

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.MutableLiveData
import by.zenvelia.uaround.db.beans.NetworkState
import by.zenvelia.uaround.db.beans.RequestType
import by.zenvelia.uaround.entity.ApplicationError
import by.zenvelia.uaround.entity.FilesFactory
import by.zenvelia.uaround.entity.message.BodyFile
import by.zenvelia.uaround.entity.message.BodyFiles
import by.zenvelia.uaround.entity.message.BodyVideo
import by.zenvelia.uaround.entity.purchases.ServerBody
import by.zenvelia.uaround.entity.purchases.ValidatePurchase
import by.zenvelia.uaround.interfaces.IBodyType
import by.zenvelia.uaround.repo.RepoHelper
import by.zenvelia.uaround.task.responses.BaseResponse
import by.zenvelia.uaround.task.responses.UploadFileResponse
import by.zenvelia.uaround.task.responses.UploadResponse
import by.zenvelia.uaround.utils.Constants
import by.zenvelia.uaround.utils.Utils
import by.zenvelia.uaround.utils.samsung_camera_path.CameraImage
import by.zenvelia.uaround.utils.video_cache.FileCache
import by.zenvelia.uaround.utils.video_cache.VideoCache
import java.io.File
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus

class MainViewModel() : BaseViewModel() {

    val paymentUrl = MutableLiveData<String>()

    /**
     * repository is declared in BaseViewModel and every method here reads it, so an instance made
     * with the no-arg constructor must have it assigned before use.
     */
    @Inject
    constructor(repository: RepoHelper) : this() {
        this.repository = repository
    }

    /**
     * onDone takes a nullable result, but only sendAvatarToServer ever passes null.
     */
    interface Callback<T: BaseResponse> {
        fun onDone(result: T?)
        fun onProgress(progress: Int)
    }

    fun deletePhotoFromGallery(id: Int, callback: Callback<BaseResponse>) {
        requestWrapper(RequestType.DELETE, repository.deletePhotoFromGallery(id), {true}) {
            callback.onDone(it)
        }
    }

    fun sendPhotoToServer(file: File, callback: Callback<UploadResponse>) {
        val resizedFile = CameraImage(repository.appContext, file.path).resizeAndRotateFileToServer()
        if (resizedFile != null) {
            // The predicate returns true for every response. The repository's progress value is
            // cut to an Int with toInt() before it reaches onProgress.
            requestWrapper(RequestType.UPLOAD, repository.postPhotoContact(resizedFile,{ callback.onProgress(it.toInt()) }), {true}) {
                resizedFile.delete()
                callback.onDone(it)
            }
        } else {
            // When resizing fails, nothing is uploaded and the callback is never called, so the
            // caller learns of it only through requestState.
            requestState.postValue(NetworkState.error("Cannot create resized file", null, RequestType.UPLOAD))
        }
    }

    fun sendAvatarToServer(file: File, callback: Callback<UploadResponse>) {
        val resizedFile = CameraImage(repository.appContext, file.path).resizeAndRotateFileToServer()
        if (resizedFile != null) {
            // This is the only upload that passes a second handler, which reports null to the
            // callback. The resized copy is deleted only in the first handler.
            requestWrapper(RequestType.UPLOAD, repository.postPhotoAvatar(resizedFile, { callback.onProgress(it.toInt()) }), { true }, {
                resizedFile.delete()
                callback.onDone(it)
            }, {
                callback.onDone(null)
            })
        } else {
            requestState.postValue(NetworkState.error("Cannot create resized file", null, RequestType.UPLOAD))
        }
    }

    fun sendPhotoToUserGallery(file: File, callback: Callback<UploadResponse>) {
        val resizedFile = CameraImage(repository.appContext, file.path).resizeAndRotateFileToServer()
        if (resizedFile != null) {
            requestWrapper(RequestType.UPLOAD, repository.postPhotoToUserGallery(resizedFile,{ callback.onProgress(it.toInt()) }), {true}) {
                resizedFile.delete()
                callback.onDone(it)
            }
        } else {
            requestState.postValue(NetworkState.error("Cannot create resized file", null, RequestType.UPLOAD))
        }
    }

    fun sendFileToServer(file: File, type: FilesFactory.MIME_TYPE, callback: Callback<UploadFileResponse>) {
        // processSend turns true only on branches where a connection exists and the file is within
        // the limit for that connection. Every other branch posts an error and leaves it false.
        var processSend = false
        if (Utils.isWifiAvailable(repository.appContext)) {
            if (file.length() > Constants.FILE_MAX_WIFI_SIZE) {
                // The size is checked against the limit in bytes as returned by File.length(). The
                // event code is posted as it stands, next to the requestState error.
                EventBus.getDefault().post(ApplicationError(2281))
                requestState.postValue(NetworkState.error("Too big size for wifi", null, RequestType.UPLOAD))
            } else {
                processSend = true
            }
        } else {
            // The safe cast and the safe call leave network null if the service is missing, and
            // that is treated as having no connection.
            val manager = repository.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val network = manager?.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            if (network != null && network.isConnected) {
                // EDGE ("edge") has a smaller size limit than faster mobile networks
                when (network.subtypeName.lowercase()) {
                    "edge" -> {
                        if (file.length() > Constants.VIDEO_MAX_E) {
                            EventBus.getDefault().post(ApplicationError(2282))
                            requestState.postValue(NetworkState.error("Too big size for network", null, RequestType.UPLOAD))
                        } else {
                            processSend = true
                        }
                    }
                    else -> {
                        // Every mobile subtype except "edge" uses the larger limit.
                        if (file.length() > Constants.VIDEO_MAX_LTE) {
                            EventBus.getDefault().post(ApplicationError(2282))
                            requestState.postValue(NetworkState.error("Too big size for network", null, RequestType.UPLOAD))
                        } else {
                            processSend = true
                        }
                    }
                }
            } else {
                // This branch is reached with neither Wi-Fi nor a connected mobile network, and it
                // posts no EventBus error.
                requestState.postValue(NetworkState.error("No connection", null, RequestType.UPLOAD))
            }
        }
        if (processSend) {
            requestWrapper(RequestType.UPLOAD, repository.postFileToServer(file,{ callback.onProgress(it.toInt()) }), {true}) { response ->
                val fResp = response.files?.filter { it.code == null || it.code in listOf(100, 101, 200, 2000) }
                // fResp keeps entries whose code is null or one of 100, 101, 200 or 2000. For
                // example, codes 200, null and 500 leave the first two entries. If files is null,
                // nothing is cached, but onDone still runs.
                fResp?.let {
                    val bodyFiles = BodyFiles(it, type)
                    for (i in 0 until bodyFiles.length()) {
                        val bodyFile = bodyFiles.get(i)
                        val cacheFile = FileCache()
                        cacheFile.path = file.absolutePath
                        // Both the video branch and the plain file branch add the same kind of
                        // entry to VideoCache: the uploaded file's local path, the server URL and
                        // the current time.
                        BodyFile.checkBodyType(bodyFile, object : IBodyType {
                            override fun video(video: BodyVideo) {
                                cacheFile.url = video.videoFile.urlToFile
                                cacheFile.lastUsed = System.currentTimeMillis()
                                VideoCache.get().addVideoCache(cacheFile)
                            }
                            override fun file(file: BodyFile) {
                                // Inside this override, file is the BodyFile parameter and not the
                                // uploaded java.io.File, so the URL comes from the server entry.
                                cacheFile.url = file.urlToFile
                                cacheFile.lastUsed = System.currentTimeMillis()
                                VideoCache.get().addVideoCache(cacheFile)
                            }
                        })
                    }
                }
                // This runs after caching, whatever the filter left.
                callback.onDone(response)
            }
        }
    }

    /**
     * PURCHASES
     */

    fun makePayment(body: ServerBody) {
        // Only codes 200, 201 and 2000 pass the predicate. checkout_url is read through a safe
        // call, so observers of paymentUrl can receive null.
        requestWrapper(
            RequestType.COIN, repository.makePayment(body),
            { r -> r.code in listOf(200, 201, 2000)}) { r ->
            paymentUrl.postValue(r.data?.checkout_url)
        }
    }

    fun validateMonetBuyPaymentOnServer(sku: String?, newCrypted: String) {
        // A null sku makes the method return without any request or state change.
        if (sku != null) {
            val validatePurchase = ValidatePurchase(sku, newCrypted)
            // Validation goes through the same repository makePayment call and the same code set
            // as makePayment, with the body built by ValidatePurchase.
            requestWrapper(
                RequestType.COIN,
                repository.makePayment(validatePurchase.getBody()),
                { r -> r.code in listOf(200, 201, 2000)}) {
                getAccount(1)
            }
        }
    }

}
