/*
 * Builds one worker type; SampleWorkerFactory selects an implementation by worker class and calls
 * create.
 */
package by.zenvelia.uaround.dagger

import android.content.Context

import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

interface ChildWorkerFactory {
    fun create(appContext: Context, params: WorkerParameters): ListenableWorker
}
