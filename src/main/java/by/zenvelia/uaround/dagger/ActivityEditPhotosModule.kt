/*
 * Lists the fragment injectors installed only in ActivityEditPhotos' subcomponent, so its two
 * profile-editing fragments can be member-injected while hosted there.
 */
package by.zenvelia.uaround.dagger

import by.zenvelia.uaround.ui.fragment.EditProfileFragment
import by.zenvelia.uaround.ui.fragment.RegistrationEditProfileFragment

import dagger.Module
import dagger.android.ContributesAndroidInjector

@Suppress("unused")
@Module
abstract class ActivityEditPhotosModule {
    @ContributesAndroidInjector()
    abstract fun bindEditProfileFragment(): EditProfileFragment

    @ContributesAndroidInjector
    abstract fun bindRegistrationEditProfileFragment(): RegistrationEditProfileFragment
}
