/*
 * Adds a FragmentCoins injector to CoinsActivity's subcomponent, so that fragment can be injected
 * while hosted there.
 */
package by.zenvelia.uaround.dagger

import by.zenvelia.uaround.ui.fragment.FragmentCoins

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Suppress("unused")
@Module
abstract class CoinsActivityModule {
    @ContributesAndroidInjector()
    abstract fun bindFragmentCoins(): FragmentCoins
}
