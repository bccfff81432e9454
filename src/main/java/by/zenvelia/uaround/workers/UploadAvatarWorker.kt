/*
 * Uploads a chosen image file as the profile avatar in the background through WorkManager. upload
 * puts the file path into the input data and enqueues unique work under UPLOAD_TAG with REPLACE,
 * so a newer upload supersedes a pending one. createWork resizes and rotates the file for the
 * server and posts it. It then writes the returned avatar into the profile held by ProfileHelper
 * and saves it locally. Factory supplies a ProfileHelper from its Provider for each worker.
 */
package by.zenvelia.uaround.workers

import android.content.Context
import android.os.Bundle

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import by.zenvelia.uaround.dagger.ChildWorkerFactory
import by.zenvelia.uaround.db.beans.toWebImage
import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.entity.WebImage
import by.zenvelia.uaround.utils.samsung_camera_path.CameraImage

import com.google.firebase.analytics.FirebaseAnalytics

import io.reactivex.Single

import java.io.File
import java.util.UUID
import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Provider

class UploadAvatarWorker(val context: Context, params: WorkerParameters, private val repo: ProfileHelper) : RxWorker(context, params) {

    companion object {
        const val UPLOAD_TAG = "tag.worker.upload"
        const val PROGRESS = "progress.upload"
        private const val URI = "file.uri"
        /**
         * Returns null without enqueuing when either the context or the file is null; otherwise
         * the request waits for a network and retries with exponential backoff starting at 30
         * seconds.
         */
        fun upload(context: Context?, file: File? = null): UUID? {
            context?.let{ ctx ->
                file?.let { f ->
                    val data = Data.Builder().putString(URI, f.path).build()
                    val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                    val req = OneTimeWorkRequest.Builder(UploadAvatarWorker::class.java).setConstraints(constraints).addTag(UPLOAD_TAG)
                            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30000, TimeUnit.MILLISECONDS).setInputData(data).build()
                    WorkManager.getInstance(ctx).enqueueUniqueWork(UPLOAD_TAG, ExistingWorkPolicy.REPLACE, req)
                    return req.id
                }
                return null
            }
            return null
        }
    }

    class Factory @Inject constructor(private val repo: Provider<ProfileHelper>) : ChildWorkerFactory {
        override fun create(appContext: Context, params: WorkerParameters): ListenableWorker =
                UploadAvatarWorker(appContext, params, repo.get())
    }

    override fun createWork(): Single<Result> {
        // A missing path or a failed resize ends the work with failure instead of retry, so
        // WorkManager does not schedule it again.
        val uri = inputData.getString(URI) ?: return Single.just(Result.failure())
        val file = CameraImage(context, uri).resizeAndRotateFileToServer() ?: return Single.just(Result.failure())
        return repo.postPhotoAvatarSingle(file, {}).doOnSuccess {
            // A response without an avatar resets the profile image to an empty WebImage; a null
            // profile skips the assignment, but saveCurrentLocal still runs.
            repo.profile?.webImage = it.avatar?.toWebImage() ?: WebImage()
            repo.saveCurrentLocal()
        }.map { Result.success() }
                .onErrorReturn {
                    FirebaseAnalytics.getInstance(context).logEvent("save_photo", Bundle().apply { putString("error_reason", it.message) })
                    Result.retry()
                }
    }
}
