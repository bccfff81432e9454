/*
 * Lets WorkManager build workers through Dagger: given a worker class name, it finds a
 * ChildWorkerFactory provider in an injected map and delegates construction to it.
 */
package by.zenvelia.uaround.dagger

import android.content.Context

import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters

import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

@Singleton
class SampleWorkerFactory @Inject constructor(
        private val workerFactories: Map<Class<out ListenableWorker>, @JvmSuppressWildcards Provider<ChildWorkerFactory>>
) : WorkerFactory() {

    override fun createWorker(
            appContext: Context,
            workerClassName: String,
            workerParameters: WorkerParameters
    ): ListenableWorker? {
        // Matches an entry whose key is the named class or a subclass of it; Class.forName runs
        // for each entry checked and throws if the name cannot be loaded, but is never called when
        // the map is empty.
        val foundEntry =
            workerFactories.entries.find { Class.forName(workerClassName).isAssignableFrom(it.key) }
        // Returns null when the WorkerKey-keyed map has no entry, so WorkManager falls back to
        // its default factory.
        val factoryProvider = foundEntry?.value
            ?: return null

        return factoryProvider.get().create(appContext, workerParameters)
    }
}
