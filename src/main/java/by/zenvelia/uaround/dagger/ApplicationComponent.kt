package by.zenvelia.uaround.dagger

import android.app.Application

import by.zenvelia.uaround.UaroundApplication

import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjectionModule

import javax.inject.Singleton

// Definition of a Dagger component that adds info from the different modules to the graph
@Singleton
@Component(
        modules = [
            AndroidInjectionModule::class,
            AndroidModule::class,
            ActivitiesBuilder::class,
            ViewModelsModule::class,
            WorkerModule::class
        ]
)
/**
 * This is the root graph. Activity, fragment and service subcomponents declared in
 * ActivitiesBuilder hang off it.
 */
interface ApplicationComponent {
    @Component.Builder
    interface Builder {
        // Gives Dagger access to an instance of
        // Application at component creation time
        // with chainable methods
        @BindsInstance
        fun application(application: Application): Builder

        // Creates the component
        fun build(): ApplicationComponent
    }

    fun inject(app: UaroundApplication)
}
