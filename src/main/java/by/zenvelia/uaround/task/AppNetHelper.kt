/*
 * Wraps six Retrofit clients, each bound to its own base URL and Swagger interface, behind the
 * NetHelper calls the app uses. Each call adds a "Bearer" session token read from PrefHelper at
 * call time, forwards to the matching interface and runs on the RxJava io scheduler. Uploads wrap
 * the file in a ProgressRequestBody whose progress subject feeds a caller lambda. Downloads
 * register a DownloadCallback, and a shared DownloadProgressListener installed in every client
 * reports percentages to it by URL. Only the injected constructor fills the lateinit fields, so
 * instances must come from it.
 */
package by.zenvelia.uaround.task

import android.os.Build

import by.zenvelia.uaround.BuildConfig
import by.zenvelia.uaround.db.prefs.PrefHelper
import by.zenvelia.uaround.entity.purchases.ServerBody
import by.zenvelia.uaround.task.requests.AccountRequest
import by.zenvelia.uaround.task.requests.BanRequest
import by.zenvelia.uaround.task.requests.ConfirmRequest
import by.zenvelia.uaround.task.requests.GroupRequest
import by.zenvelia.uaround.task.requests.LocationRequest
import by.zenvelia.uaround.task.requests.LoginRequest
import by.zenvelia.uaround.task.requests.MessageRequest
import by.zenvelia.uaround.task.requests.PhotoDescRequest
import by.zenvelia.uaround.task.requests.ProgressRequestBody
import by.zenvelia.uaround.task.requests.ReferralRequest
import by.zenvelia.uaround.task.requests.SettingsRequest
import by.zenvelia.uaround.task.requests.WithdrawalRequest
import by.zenvelia.uaround.task.responses.DownloadProgressInterceptor
import by.zenvelia.uaround.task.responses.DownloadProgressListener
import by.zenvelia.uaround.task.responses.UploadFileResponse
import by.zenvelia.uaround.task.responses.UploadResponse

import com.google.gson.Gson

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Singleton

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Singleton
class AppNetHelper() : NetHelper {
    /**
     * Dagger uses this constructor. Delegating to the empty primary constructor first runs the
     * property initializers, so downloadCallbacks and downloadProgressListener exist before
     * buildRetrofit reads them. An instance made through the bare primary constructor leaves every
     * lateinit field unset, and any call then throws UninitializedPropertyAccessException.
     */
    @Inject constructor(
            gson: Gson,
            preferencesHelper: PrefHelper
    ) : this() {
        // gson must be assigned before the buildRetrofit calls below, because each of them passes
        // it to GsonConverterFactory; moving these lines after them would throw on the lateinit
        // access.
        this.preferencesHelper = preferencesHelper
        this.gson = gson
        // There is one client per backend, and each method picks its client by service: for
        // example, login goes to UAS, payments to UAPIS and referrals to ULS.
        retrofitUAS = buildRetrofit("https://uas.api.service.example/")
        retrofitUDS = buildRetrofit("https://uds.api.service.example/")
        retrofitUAPIS = buildRetrofit("https://ups.api.service.example/")
        retrofitUIS = buildRetrofit("https://uis.api.service.example/")
        retrofitULS = buildRetrofit("https://uls.api.service.example/")
        // fullLog false limits logging on this client to headers, so file bytes uploaded or
        // downloaded through it never reach the log, even when LOG_ENABLED is set.
        retrofitUCDNS = buildRetrofit("https://ucdns.api.service.example/", false)
        // Retrofit generates an implementation of each interface that is bound to its client's
        // base URL and OkHttp stack.
        swaggerUAS = retrofitUAS.create(SwaggerUAS::class.java)
        swaggerUDS = retrofitUDS.create(SwaggerUDS::class.java)
        swaggerUAPIS = retrofitUAPIS.create(SwaggerUAPIS::class.java)
        swaggerUIS = retrofitUIS.create(SwaggerUIS::class.java)
        swaggerULS = retrofitULS.create(SwaggerULS::class.java)
        swaggerUCDNS = retrofitUCDNS.create(SwaggerUCDNS::class.java)
    }

    /**
     * Set only by the injected constructor; preferencesHelper supplies the session token on every
     * call through token.
     */
    private lateinit var preferencesHelper: PrefHelper
    private lateinit var gson: Gson
    private lateinit var retrofitUAS: Retrofit
    private lateinit var retrofitUDS: Retrofit
    private lateinit var retrofitUAPIS: Retrofit
    private lateinit var retrofitUIS: Retrofit
    private lateinit var retrofitULS: Retrofit
    private lateinit var retrofitUCDNS: Retrofit
    private lateinit var swaggerUAS: SwaggerUAS
    private lateinit var swaggerUDS: SwaggerUDS
    private lateinit var swaggerUAPIS: SwaggerUAPIS
    private lateinit var swaggerUIS: SwaggerUIS
    private lateinit var swaggerULS: SwaggerULS
    private lateinit var swaggerUCDNS: SwaggerUCDNS

    /**
     * Builds an OkHttp stack with 30-second read, connect and write timeouts and wraps it in
     * Retrofit with Gson conversion and RxJava2 call adapters. Application interceptors run in the
     * order they are added: download progress, then User-Agent, then logging. Because logging
     * comes last, the log shows the rewritten User-Agent header.
     */
    private fun buildRetrofit(url: String, fullLog: Boolean = true): Retrofit {
        val okHttpClient = OkHttpClient().newBuilder()
        okHttpClient.readTimeout(30, TimeUnit.SECONDS)
        okHttpClient.connectTimeout(30, TimeUnit.SECONDS)
        okHttpClient.writeTimeout(30, TimeUnit.SECONDS)

        // SDK_INT comes from the device, so on API 30 the header reads
        // service.client-Android-30/6.07.
        val userAgent = "service.client-Android-${Build.VERSION.SDK_INT}/6.07"
        // Every client gets the same listener instance, so progress reported by any client's
        // interceptor reaches the one shared downloadCallbacks list.
        okHttpClient.addInterceptor(DownloadProgressInterceptor(downloadProgressListener))
        // Sends the client identification with every request
        okHttpClient.addInterceptor(Interceptor { chain ->
            val request = chain.request().newBuilder()
                    .header("User-Agent", userAgent)
                    .build()
            chain.proceed(request)
        })

        // When the build flag is false, no logging interceptor is added at all.
        if (BuildConfig.LOG_ENABLED) {
            // Forwards each log line to OkHttp's default logger.
            val fileLogger = HttpLoggingInterceptor.Logger { message -> HttpLoggingInterceptor.Logger.DEFAULT.log(message) }
            val logging = HttpLoggingInterceptor(fileLogger)
            logging.level = if (fullLog) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.HEADERS
            okHttpClient.addInterceptor(logging)
        }

        val client = okHttpClient.build()

        // createWithScheduler makes every generated Observable or Single subscribe on io. The
        // extra subscribeOn in each method below also uses io, so the effective thread is the
        // same.
        val retrofit = Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .client(client)
                .build()

        return retrofit
    }

    /**
     * The token is read from preferences on every access, not cached, so a token saved after login
     * is used by the next request. A stored token abc yields the header value "Bearer abc".
     */
    private val token
        get() = "Bearer ${preferencesHelper.loadSessionToken()}"

    /**
     * UPLOAD_AVATAR (1) selects the user-only request and GROUPS_ACCOUNT (2) selects the groups
     * request. Any other mode, such as FULL_ACCOUNT (0) or an unknown 7, gets the full request.
     * USER_ACCOUNT shares the value 1 with UPLOAD_AVATAR, so it also selects the user request.
     */
    override fun getAccountData(mode: Int) = when(mode) {
        UPLOAD_AVATAR -> swaggerUDS.getAccountDataUser(token, true, true)
        GROUPS_ACCOUNT -> swaggerUDS.getAccountDataGroups(token, true, true)
        else -> swaggerUDS.getAccountDataFull(token, true, true, true)
    }.subscribeOn(Schedulers.io())

    /**
     * Login is the one UAS call sent without the token header.
     */
    override fun login(body: LoginRequest) = swaggerUAS.login(body).subscribeOn(Schedulers.io())

    override fun logout() = swaggerUAS.logout(token).subscribeOn(Schedulers.io())

    override fun confirm(body: ConfirmRequest) = swaggerUAS.confirm(token, body).subscribeOn(Schedulers.io())

    override fun setSearchable(body: SettingsRequest) = swaggerUDS.setSearchable(token, body).subscribeOn(Schedulers.io())

    override fun setLocation(body: LocationRequest) = swaggerUDS.setLocation(token, body).subscribeOn(Schedulers.io())

    override fun editAccount(body: AccountRequest) = swaggerUDS.editAccount(token, body).subscribeOn(Schedulers.io())

    override fun editAccountSingle(body: AccountRequest) = swaggerUDS.editAccountSingle(token, body).subscribeOn(Schedulers.io())

    override fun createGroup(body: GroupRequest) = swaggerUDS.createGroup(token, body).subscribeOn(Schedulers.io())

    override fun createTempGroup() = swaggerUDS.createTempGroup(token).subscribeOn(Schedulers.io())

    override fun deleteGroup() = swaggerUDS.deleteGroup(token).subscribeOn(Schedulers.io())

    override fun getBanList() = swaggerUDS.getBanList(token).subscribeOn(Schedulers.io())

    /**
     * The arguments reach the interface in a different order from this signature: category comes
     * before id.
     */
    override fun deleteFromBanList(id: String, category: Int) = swaggerUDS.deleteFromBanList(token, category, id).subscribeOn(Schedulers.io())

    override fun insertToBanList(body: BanRequest) = swaggerUDS.insertToBanList(token, body).subscribeOn(Schedulers.io())

    override fun getUser(id: String) = swaggerUDS.getUser(token, id).subscribeOn(Schedulers.io())

    override fun getUsers(map: HashMap<String, String>) = swaggerUDS.getUsers(token, map).subscribeOn(Schedulers.io())

    /**
     * Passes a fixed 50 as the second argument, so callers cannot change it.
     */
    override fun getUsersNear() = swaggerUDS.getUsersNear(token, 50).subscribeOn(Schedulers.io())

    override fun getGroup(id: Int) = swaggerUDS.getGroup(token, id).subscribeOn(Schedulers.io())

    /**
     * message may be null and is passed through as is, followed by a fixed 25.
     */
    override fun getGroupComments(id: Int, message: String?) = swaggerUDS.getGroupComments(token, id, message,25).subscribeOn(Schedulers.io())

    override fun subscribeToGroup(group: Int) = swaggerUDS.subscribeToGroup(token, group).subscribeOn(Schedulers.io())

    override fun unsubscribeToGroup(group: Int) = swaggerUDS.unsubscribeToGroup(token, group).subscribeOn(Schedulers.io())

    override fun deleteMsgFromGroup(group: Int, message: String) = swaggerUDS.deleteMsgFromGroup(token, group, message).subscribeOn(Schedulers.io())

    override fun postMsgToGroup(group: Int, body: MessageRequest) = swaggerUDS.postMsgToGroup(token, group, body).subscribeOn(Schedulers.io())

    /**
     * Payment and withdrawal are the only calls made through the UAPIS client.
     */
    override fun makePayment(body: ServerBody) = swaggerUAPIS.makePayment(token, body).subscribeOn(Schedulers.io())

    override fun withdrawMoney(body: WithdrawalRequest) = swaggerUAPIS.withdrawMoney(token, body).subscribeOn(Schedulers.io())

    /**
     * Every upload method below follows the same steps. It wraps the file in a
     * ProgressRequestBody, subscribes the caller's f to its progressSubject before building the
     * request, and sends the file as multipart part "file". The part's name is the file name with
     * every character outside letters, digits, dot and hyphen replaced by an underscore, so "my
     * photo(1).jpg" becomes "my_photo_1_.jpg".
     */
    override fun postPhotoToGroup(file: File, f: (Float) -> Unit) : Observable<UploadResponse> {
        val progressBody = ProgressRequestBody.create(MediaType.parse("multipart/form-data"), file)
        progressBody.progressSubject.subscribeOn(Schedulers.io()).subscribe { f(it) }
        val filePart = MultipartBody.Part.createFormData("file", file.name.replace(REGEX, "_"), progressBody)
        return swaggerUIS.postPhotoToGroup(token, filePart).subscribeOn(Schedulers.io())
    }

    /**
     * Same steps as postPhotoToGroup, sent to the group gallery endpoint on UIS.
     */
    override fun postPhotoToGroupGallery(file: File, f: (Float) -> Unit) : Observable<UploadResponse> {
        val progressBody = ProgressRequestBody.create(MediaType.parse("multipart/form-data"), file)
        progressBody.progressSubject.subscribeOn(Schedulers.io()).subscribe { f(it) }
        val filePart = MultipartBody.Part.createFormData("file", file.name.replace(REGEX, "_"), progressBody)
        return swaggerUIS.postPhotoToGroupGallery(token, filePart).subscribeOn(Schedulers.io())
    }

    /**
     * Same upload steps, sent to the user gallery endpoint on UIS.
     */
    override fun postPhotoToUserGallery(file: File, f: (Float) -> Unit) : Observable<UploadResponse> {
        val progressBody = ProgressRequestBody.create(MediaType.parse("multipart/form-data"), file)
        progressBody.progressSubject.subscribeOn(Schedulers.io()).subscribe { f(it) }
        val filePart = MultipartBody.Part.createFormData("file", file.name.replace(REGEX, "_"), progressBody)
        return swaggerUIS.postPhotoToUserGallery(token, filePart).subscribeOn(Schedulers.io())
    }

    /**
     * Same upload steps, but routed to UDS rather than UIS, as are the group background and avatar
     * uploads below.
     */
    override fun postPhotoToGroupAvatar(file: File, f: (Float) -> Unit) : Observable<UploadResponse> {
        val progressBody = ProgressRequestBody.create(MediaType.parse("multipart/form-data"), file)
        progressBody.progressSubject.subscribeOn(Schedulers.io()).subscribe { f(it) }
        val filePart = MultipartBody.Part.createFormData("file", file.name.replace(REGEX, "_"), progressBody)
        return swaggerUDS.postPhotoToGroupAvatar(token, filePart).subscribeOn(Schedulers.io())
    }

    override fun postPhotoToGroupBg(file: File, f: (Float) -> Unit) : Observable<UploadResponse> {
        val progressBody = ProgressRequestBody.create(MediaType.parse("multipart/form-data"), file)
        progressBody.progressSubject.subscribeOn(Schedulers.io()).subscribe { f(it) }
        val filePart = MultipartBody.Part.createFormData("file", file.name.replace(REGEX, "_"), progressBody)
        return swaggerUDS.postPhotoToGroupBg(token, filePart).subscribeOn(Schedulers.io())
    }

    /**
     * Same upload steps, sent to the contact photo endpoint on UIS.
     */
    override fun postPhotoContact(file: File, f: (Float) -> Unit) : Observable<UploadResponse> {
        val progressBody = ProgressRequestBody.create(MediaType.parse("multipart/form-data"), file)
        progressBody.progressSubject.subscribeOn(Schedulers.io()).subscribe { f(it) }
        val filePart = MultipartBody.Part.createFormData("file", file.name.replace(REGEX, "_"), progressBody)
        return swaggerUIS.postPhotoContact(token, filePart).subscribeOn(Schedulers.io())
    }

    override fun postPhotoAvatar(file: File, f: (Float) -> Unit) : Observable<UploadResponse> {
        val progressBody = ProgressRequestBody.create(MediaType.parse("multipart/form-data"), file)
        progressBody.progressSubject.subscribeOn(Schedulers.io()).subscribe { f(it) }
        val filePart = MultipartBody.Part.createFormData("file", file.name.replace(REGEX, "_"), progressBody)
        return swaggerUDS.postPhotoAvatar(token, filePart).subscribeOn(Schedulers.io())
    }

    /**
     * Same upload as postPhotoAvatar, but returned as a Single that emits one UploadResponse or an
     * error.
     */
    override fun postPhotoAvatarSingle(file: File, f: (Float) -> Unit) : Single<UploadResponse> {
        val progressBody = ProgressRequestBody.create(MediaType.parse("multipart/form-data"), file)
        progressBody.progressSubject.subscribeOn(Schedulers.io()).subscribe { f(it) }
        val filePart = MultipartBody.Part.createFormData("file", file.name.replace(REGEX, "_"), progressBody)
        return swaggerUDS.postPhotoAvatarSingle(token, filePart).subscribeOn(Schedulers.io())
    }

    /**
     * File uploads go to UCDNS, whose client logs headers only, and the response is parsed as
     * UploadFileResponse rather than UploadResponse.
     */
    override fun postFileToServer(file: File, f: (Float) -> Unit) : Observable<UploadFileResponse> {
        val progressBody = ProgressRequestBody.create(MediaType.parse("multipart/form-data"), file)
        progressBody.progressSubject.subscribeOn(Schedulers.io()).subscribe { f(it) }
        val filePart = MultipartBody.Part.createFormData("file", file.name.replace(REGEX, "_"), progressBody)
        return swaggerUCDNS.postFileToServer(token, filePart).subscribeOn(Schedulers.io())
    }

    override fun editPhotoDesc(id: Int, body: PhotoDescRequest) = swaggerUIS.editPhotoDesc(token, id, body).subscribeOn(Schedulers.io())

    /**
     * Passes the fixed string "image" as the second argument, ahead of the id.
     */
    override fun deletePhotoFromGallery(id: Int) = swaggerUIS.deletePhotoFromGallery(token, "image", id).subscribeOn(Schedulers.io())

    override fun deletePhotoFromGroupGallery(id: Int) = swaggerUIS.deletePhotoFromGroupGallery(token, id).subscribeOn(Schedulers.io())

    /**
     * All three referral calls go to the ULS client.
     */
    override fun getMyReferrals() = swaggerULS.getMyReferrals(token).subscribeOn(Schedulers.io())

    override fun getUserReferrals(id: String) = swaggerULS.getUserReferrals(token, id).subscribeOn(Schedulers.io())

    override fun acceptInvitation(body: ReferralRequest) = swaggerULS.acceptInvitation(token, body).subscribeOn(Schedulers.io())

    /**
     * The body is a RequestBody built by the caller, so Retrofit sends it as is instead of
     * converting it with Gson.
     */
    override fun getContacts(body: RequestBody) = swaggerUDS.getContacts(token, body).subscribeOn(Schedulers.io())

    /**
     * getCities, getPlace and downloadImage take a full URL from the caller and send no token
     * header.
     */
    override fun getCities(url: String) = swaggerUDS.getCities(url).subscribeOn(Schedulers.io())

    override fun getPlace(url: String) = swaggerUDS.getPlace(url).subscribeOn(Schedulers.io())

    override fun downloadImage(url: String) = swaggerUCDNS.downloadImage(url).subscribeOn(Schedulers.io())

    /**
     * Registers callback2 before the request starts, so the progress listener can match it while
     * bytes arrive. doFinally removes it on completion, error or disposal, which stops a finished
     * download from receiving updates. Only a callback whose url equals the URL the interceptor
     * reports gets progress.
     */
    override fun downloadFile(fileUrl: String, callback2: DownloadCallback<Int>): Observable<ResponseBody> {
        downloadCallbacks.add(callback2)
        return swaggerUDS.downloadFile(fileUrl).subscribeOn(Schedulers.io()).doFinally {
            downloadCallbacks.remove(callback2)
        }
    }

    companion object {
        /**
         * Matches any character that is not an ASCII letter, digit, dot or hyphen, and is used to
         * clean multipart file names.
         */
        private val REGEX = Regex("[^a-zA-Z0-9.-]")

        /**
         * These are the mode values for getAccountData, which matches only GROUPS_ACCOUNT and
         * UPLOAD_AVATAR. FULL_ACCOUNT therefore reaches the else branch, and USER_ACCOUNT reaches
         * the user branch through its equal value.
         */
        const val FULL_ACCOUNT = 0
        const val USER_ACCOUNT = 1
        const val GROUPS_ACCOUNT = 2

        const val UPLOAD_GALLERY = 0
        const val UPLOAD_AVATAR = 1
        const val UPLOAD_BG = 2
    }

    /**
     * A copy-on-write list lets update iterate on a network thread while downloadFile adds and
     * removes callbacks on other threads. Each iteration sees a snapshot, so no
     * ConcurrentModificationException occurs.
     */
    private val downloadCallbacks = CopyOnWriteArrayList<DownloadCallback<Int>>()
    private val downloadProgressListener = object : DownloadProgressListener {
        // Multiplies by 100 before dividing in long arithmetic, then casts to Int: 512 of 2048
        // gives 51200 / 2048 = 25, where dividing first would give 0 for every partial value. The
        // done flag is not used here, and a totalLong of 0 makes the division throw
        // ArithmeticException.
        override fun update(url: String, progressLong: Long, totalLong: Long, done: Boolean) {
            for (callback in downloadCallbacks) {
                if (callback.url == url) {
                    callback.onSuccess(((100 * progressLong) / totalLong).toInt())
                }
            }
        }
    }
}
