/*
 * Supplies application-wide objects to the Dagger graph: the Application as Context, one
 * configured Gson, the preference file name, and bindings that let code ask for the helper
 * interfaces while receiving the App-prefixed implementations. @Singleton caches each returned
 * object for the component's lifetime.
 */
package by.zenvelia.uaround.dagger

import android.app.Application
import android.content.Context

import by.zenvelia.uaround.db.prefs.AppPrefHelper
import by.zenvelia.uaround.db.prefs.PrefHelper
import by.zenvelia.uaround.db.prefs.PreferenceInfo
import by.zenvelia.uaround.db.profile.AppProfileHelper
import by.zenvelia.uaround.db.profile.ProfileHelper
import by.zenvelia.uaround.repo.AppRepoHelper
import by.zenvelia.uaround.repo.RepoHelper
import by.zenvelia.uaround.task.AppNetHelper
import by.zenvelia.uaround.task.NetHelper
import by.zenvelia.uaround.task.responses.AccountResponse
import by.zenvelia.uaround.task.responses.AccountResponseDeserializer

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Suppress("unused")
@Module
class AndroidModule {
    @Singleton
    @Provides
    internal fun provideContext(application: Application): Context {
        return application
    }

    @Singleton
    @Provides
    internal fun provideGson(): Gson {
        // The custom deserializer takes over parsing of AccountResponse instead of Gson's
        // reflective mapping; setLenient makes the parser accept JSON that strict mode rejects.
        return GsonBuilder()
                .registerTypeAdapter(AccountResponse::class.java, AccountResponseDeserializer())
                .setLenient()
                .create()
    }

    @Singleton
    @Provides
    internal fun providePreferencesHelper(appPreferencesHelper: AppPrefHelper): PrefHelper = appPreferencesHelper

    @Singleton
    @Provides
    internal fun provideProfileHelper(appProfileHelper: AppProfileHelper): ProfileHelper= appProfileHelper

    @Singleton
    @Provides
    internal fun provideNetHelper(appNetHelper: AppNetHelper): NetHelper = appNetHelper

    @Singleton
    @Provides
    internal fun provideRepoHelper(appRepoHelper: AppRepoHelper): RepoHelper = appRepoHelper

    @PreferenceInfo
    @Provides
    internal fun providePreferenceName(): String = "uaround_pref"

}
