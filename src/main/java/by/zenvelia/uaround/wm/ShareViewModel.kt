/*
 * Shares content with the app's contacts. It syncs the phone book with the server and sends text,
 * photos or files to chosen contacts as chat messages. The contact sync reads local contacts on an
 * IO thread, uploads them encrypted, stores the contacts the server returns and publishes them
 * through uAContacts. Each message is saved through DBHelper and then handed to WssManager. Photo
 * and file uploads run through requestWrapper with progress callbacks. Each handled item calls
 * onReady with its position and decrements the shared size counter, and finish is posted once that
 * counter falls to zero or below, so callers set size to the number of queued items first.
 */
package by.zenvelia.uaround.wm

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.MutableLiveData
import by.zenvelia.uaround.UaroundApplication
import by.zenvelia.uaround.db.DBHelper
import by.zenvelia.uaround.db.beans.NetworkState
import by.zenvelia.uaround.db.beans.RequestType
import by.zenvelia.uaround.db.beans.toWebImage
import by.zenvelia.uaround.entity.ApplicationError
import by.zenvelia.uaround.entity.FilesFactory
import by.zenvelia.uaround.entity.MessageUAround
import by.zenvelia.uaround.entity.WebImage
import by.zenvelia.uaround.entity.contacts.UAContact
import by.zenvelia.uaround.entity.contacts.UAContactsWrapper
import by.zenvelia.uaround.entity.message.BodyFile
import by.zenvelia.uaround.entity.message.BodyFiles
import by.zenvelia.uaround.entity.message.BodyVideo
import by.zenvelia.uaround.interfaces.IBodyType
import by.zenvelia.uaround.repo.RepoHelper
import by.zenvelia.uaround.services.WssManager
import by.zenvelia.uaround.task.ExceptionWrapper
import by.zenvelia.uaround.utils.Constants
import by.zenvelia.uaround.utils.EncryptionUtils
import by.zenvelia.uaround.utils.Enums
import by.zenvelia.uaround.utils.Utils
import by.zenvelia.uaround.utils.samsung_camera_path.CameraImage
import by.zenvelia.uaround.utils.video_cache.FileCache
import by.zenvelia.uaround.utils.video_cache.VideoCache
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.io.File
import javax.inject.Inject
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class ShareViewModel : BaseViewModel {

    /**
     * Holds every contact stored for the current profile, posted after each successful sync rather
     * than only the contacts the server just returned.
     */
    val uAContacts = MutableLiveData<List<UAContact>>()
    val finish = MutableLiveData<Boolean>()
    /**
     * Count of photo and file uploads still pending. For example, with size 3 and three successful
     * uploads it goes 2, 1, 0, and finish is posted after the third; if it starts at 0, finish is
     * posted after the first upload that checks it.
     */
    var size = 0

    /**
     * Receives upload progress, already converted to Int from the repository's percent value.
     */
    interface Callback {
        fun onProgress(progress: Int)
    }

    /**
     * Told the queue position of an item once its upload has finished or been refused, so the
     * caller can move to the next item.
     */
    interface CallbackQueue {
        fun onReady(pos: Int)
    }

    /**
     * Assigns no repository here, yet every method below reads repository.
     */
    constructor()

    @Inject
    constructor(repository: RepoHelper) {
        this.repository = repository
    }

    /**
     * Builds a JSON object of the form {"phones": {number: {"name": ...}}}, encrypts it with the
     * certificate loaded from the repository and posts it as text/plain. The response counts as a
     * success only when its contacts map is non-null.
     */
    fun getContacts() {
        requestWrapper(RequestType.CONTACTS,
                Observable.fromCallable { UAContactsWrapper().readLocalPhoneBook() }
                        .subscribeOn(Schedulers.io())
                        .flatMap {
                            val phones = JSONObject()
                            val data = JSONObject()
                            it.map { item ->
                                val mapValue = JSONObject()
                                mapValue.put("name", item.name)
                                // Strips every character except letters, digits and '+', so "+375
                                // (29) 123-45-67" becomes "+375291234567". Two entries that
                                // normalize to the same number share one key, and the later
                                // entry's name replaces the earlier one.
                                data.put(item.phone.replace("[^a-zA-Z0-9+]+".toRegex(), ""), mapValue)
                            }
                            phones.put("phones", data)
                            val enc = EncryptionUtils(phones.toString(), repository.loadCryptCert())
                            val requestBody = RequestBody.create(MediaType.parse("text/plain"), enc.result)
                            repository.getContacts(requestBody) },
                { it.contacts != null },
                {
                    // Each key of the returned map is used as the contact's id. The avatar URL
                    // falls back to the URL of an empty WebImage when the user or avatar is
                    // missing.
                    it.contacts?.let {contacts ->
                        for (key in contacts.keys) {
                            val user = contacts[key]
                            val contact = UAContact(user?.name, (user?.user?.avatar?.toWebImage() ?: WebImage()).url, key)
                            // Updates a stored contact or creates a new one. An exception is
                            // printed and skipped, so one bad contact does not stop the remaining
                            // ones.
                            try {
                                if (DBHelper.getInstance(repository.currentProfileId).getContactByID(key) != null) {
                                    DBHelper.getInstance(repository.currentProfileId).updateContact(contact, repository.currentProfileId)
                                } else {
                                    DBHelper.getInstance(repository.currentProfileId).createContact(contact, repository.currentProfileId)
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        uAContacts.postValue(DBHelper.getInstance(repository.currentProfileId).allUAContacts)
                    }
                })
    }

    /**
     * Saves the message for the current profile, then passes the saved message to WssManager. Any
     * exception from either step is reported as error 801 "Empty profile" under the UPLOAD request
     * type.
     */
    private fun sendMessageViaSocket(objectID: String, body: String, content: MessageUAround.CONTENT) {
        try {
            val windowMessage = DBHelper.getInstance(repository.currentProfileId).saveMessage(objectID, body, content, repository.currentProfileId)
            WssManager.getInstance(windowMessage)
        } catch (e: Exception) {
            checkError(ExceptionWrapper("Empty profile", 801), RequestType.UPLOAD)
        }
    }

    /**
     * Sends the same text to each contact and posts finish without touching size or waiting for
     * delivery.
     */
    fun sendText(contacts: List<UAContact>, text: StringBuilder) {
        for (contact in contacts) {
            sendMessageViaSocket(contact.objectID, text.toString(),
                    MessageUAround.CONTENT.MESSAGE)
        }
        finish.postValue(true)
    }

    /**
     * Resizes and rotates the photo before uploading. If no resized file results, it posts an
     * error state and still calls onReady and decrements size, so the queue keeps moving.
     */
    fun sendPhotoToServer(pos: Int, contacts: List<UAContact>, file: File, callback: Callback, callbackQueue: CallbackQueue?) {
        val resized = CameraImage(repository.appContext, file.path).resizeAndRotateFileToServer()
        if (resized != null) {
            requestWrapper(RequestType.UPLOAD, repository.postPhotoContact(resized) { percents -> callback.onProgress(percents.toInt()) }
                    , { true }
                    , {
                // Deletes the resized copy once the upload succeeds. The caller's original file is
                // left in place.
                resized.delete()
                // Rebuilds the stored image from the response's host, filename, extension and
                // dirname, and its url becomes the body of each IMAGE message.
                val resultResizedPhoto = WebImage()
                resultResizedPhoto.host = it.host
                resultResizedPhoto.fileName = it.filename
                resultResizedPhoto.extension = it.extension
                resultResizedPhoto.dirName = it.dirname
                callbackQueue?.onReady(pos)
                size--
                for (contact in contacts) {
                    sendMessageViaSocket(contact.objectID, resultResizedPhoto.url, MessageUAround.CONTENT.IMAGE)
                }
                if(size <= 0){
                    finish.postValue(true)
                }
            })
        } else {
            requestState.postValue(NetworkState.error("Cannot create resized file", requestType = RequestType.UPLOAD))
            callbackQueue?.onReady(pos)
            size--
            if(size <= 0){
                finish.postValue(true)
            }
        }
    }

    /**
     * Checks the file size against the current network before uploading. On Wi-Fi the limit is
     * FILE_MAX_WIFI_SIZE, with error 2281. On a connected mobile network the limit depends on the
     * subtype, with error 2282. Without a mobile connection the upload is refused as "No
     * connection". Each refusal calls onReady, decrements size and clears push.
     */
    fun sendFileToServer(pos: Int, contacts: List<UAContact>, type: FilesFactory.MIME_TYPE, file: File, callback: Callback, callbackQueue: CallbackQueue?) {
        var push = true
        if (Utils.isWifiAvailable(repository.appContext)) {
            if (file.length() > Constants.FILE_MAX_WIFI_SIZE) {
                EventBus.getDefault().post(ApplicationError(2281))
                requestState.postValue(NetworkState.error("Too big size for wifi", requestType = RequestType.UPLOAD))
                callbackQueue?.onReady(pos)
                size--
                push = false
            }
        } else {
            // Only the mobile network's info is read. A failed cast or missing info makes
            // activeNetwork null, which takes the "No connection" branch.
            val activeNetwork = (repository.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            if (activeNetwork?.isConnected == true) {
                // Lowercased so that a subtype reported as "EDGE" matches the "edge" case.
                val networkClass = activeNetwork.subtypeName.lowercase()
                // A subtype named "edge" gets VIDEO_MAX_E; any other mobile subtype gets
                // VIDEO_MAX_LTE.
                when(networkClass){
                    "edge" -> {
                        if (file.length() > Constants.VIDEO_MAX_E) {
                            EventBus.getDefault().post(ApplicationError(2282))
                            requestState.postValue(NetworkState.error("Too big size for network", requestType = RequestType.UPLOAD))
                            callbackQueue?.onReady(pos)
                            size--
                            push = false
                        }
                    }
                    else -> {
                        if (file.length() > Constants.VIDEO_MAX_LTE) {
                            EventBus.getDefault().post(ApplicationError(2282))
                            requestState.postValue(NetworkState.error("Too big size for network", requestType = RequestType.UPLOAD))
                            callbackQueue?.onReady(pos)
                            size--
                            push = false
                        }
                    }
                }
            } else {
                requestState.postValue(NetworkState.error("No connection", requestType = RequestType.UPLOAD))
                callbackQueue?.onReady(pos)
                size--
                push = false
            }
        }
        if (push) {
            requestWrapper(RequestType.UPLOAD, repository.postFileToServer(file) { percents -> callback.onProgress(percents.toInt()) }
                    , { true }
                    , {
                // Keeps returned files whose code is 100, 101, 200 or 2000, and a missing code
                // counts as 100. Each kept file gets a cache entry that maps the local file path
                // to its server URL, stamped with the current time.
                it.files?.filter { data -> (data.code?:100) in setOf(100, 101, 200, 2000) }?.apply {
                    val files = BodyFiles(this,type)
                    for (i in 0 until files.length()) {
                        // A video entry takes its URL from videoFile, and any other file takes its
                        // own urlToFile. Both kinds go into the same VideoCache.
                        BodyFile.checkBodyType(files[i], object : IBodyType {
                            override fun video(video: BodyVideo) {
                                val cachedVideo = FileCache()
                                cachedVideo.path = file.absolutePath
                                cachedVideo.url = video.videoFile.urlToFile
                                cachedVideo.lastUsed = System.currentTimeMillis()
                                VideoCache.get().addVideoCache(cachedVideo)
                            }

                            override fun file(file1: BodyFile) {
                                val cachedVideo = FileCache()
                                cachedVideo.path = file.absolutePath
                                cachedVideo.url = file1.urlToFile
                                cachedVideo.lastUsed = System.currentTimeMillis()
                                VideoCache.get().addVideoCache(cachedVideo)
                            }
                        })
                    }
                }
                UaroundApplication.LOG(Enums.LOG_TYPE.FILES_API, "sharing", "pushFile onResponse call")
                // The message body is built only from the returned files kept by the code filter
                // above.
                val processedFiles = it.files?.filter { data -> (data.code?:100) in setOf(100, 101, 200, 2000) }?.let { files -> BodyFiles(files, type) }
                // When the response has no files, processedFiles is null and each message body
                // becomes the string "null".
                for (contact in contacts) {
                    sendMessageViaSocket(contact.objectID, processedFiles?.toJSON().toString(),
                            MessageUAround.CONTENT.FILES)
                }
                // Called only after every contact's message has been saved and handed off.
                callbackQueue?.onReady(pos)
                size--
                UaroundApplication.LOG(Enums.LOG_TYPE.FILES_API, "sharing", "pushFile onResponse end")
                if(size <= 0){
                    finish.postValue(true)
                }
            })
        }
    }
}
