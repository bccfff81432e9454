/*
 * Sends the current profile to the server in the background through WorkManager. save enqueues a
 * one-time request that waits for a connected network and backs off exponentially from 30 seconds.
 * Factory builds each worker with a RepoHelper taken from its Provider. createWork reads the
 * stored profile, adds the last known location only during first registration, sends the edit
 * request, and saves the profile locally when the server reports OK.
 */
package by.zenvelia.uaround.workers

import android.content.Context
import android.location.Location

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import by.zenvelia.uaround.dagger.ChildWorkerFactory
import by.zenvelia.uaround.flawor.toEditRequest
import by.zenvelia.uaround.repo.RepoHelper
import by.zenvelia.uaround.utils.Utils

import io.reactivex.Single

import java.util.UUID
import java.util.concurrent.TimeUnit

import javax.inject.Inject
import javax.inject.Provider

class SaveProfileWorker(val context: Context, params: WorkerParameters, private val repo: RepoHelper) : RxWorker(context, params) {
    companion object {
        /**
         * Returns the request id so callers can track it, or null when context is null and nothing
         * is enqueued; plain enqueue means repeated calls queue separate requests.
         */
        fun save(context: Context?): UUID? {
            context?.let {
                val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                val request = OneTimeWorkRequest.Builder(SaveProfileWorker::class.java).setConstraints(constraints)
                        .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30000, TimeUnit.MILLISECONDS).build()
                WorkManager.getInstance(it).enqueue(request)
                return request.id
            }
            return null
        }
    }

    class Factory @Inject constructor(private val repo: Provider<RepoHelper>) : ChildWorkerFactory {
        override fun create(appContext: Context, params: WorkerParameters): ListenableWorker =
                SaveProfileWorker(appContext, params, repo.get())
    }

    override fun createWork(): Single<Result> {
        val p = repo.getCurrentProfile()
        var location: Location? = null
        // The first-registration flag is cleared only when a location was found, so a run without
        // a location tries again on the next save.
        if (repo.loadUserFirstReg()) {
            location = Utils.getLastKnownLocation(context)
            if (location != null) {
                repo.setUserFirstReg(false)
            }
        }

        // Any response maps to success, even when status is not OK; only an error from the Single
        // yields retry, which follows the backoff set in save.
        return repo.editAccountSingle(p.toEditRequest(location))
                .doOnSuccess { if (it.status == "OK") repo.saveProfile(p) }
                .map { Result.success() }
                .onErrorReturn { Result.retry() }
    }
}
