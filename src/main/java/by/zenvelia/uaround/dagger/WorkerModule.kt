/*
 * Registers the two worker factories into a Dagger map keyed by worker class, so looking up a
 * worker class yields its matching ChildWorkerFactory.
 */
package by.zenvelia.uaround.dagger

import by.zenvelia.uaround.workers.SaveProfileWorker
import by.zenvelia.uaround.workers.UploadAvatarWorker
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
interface WorkerModule {

    @Binds
    @IntoMap
    @WorkerKey(SaveProfileWorker::class)
    fun bindSaveProfileWorker(factory: SaveProfileWorker.Factory): ChildWorkerFactory

    @Binds
    @IntoMap
    @WorkerKey(UploadAvatarWorker::class)
    fun bindUploadAvatarWorker(factory: UploadAvatarWorker.Factory): ChildWorkerFactory

}
