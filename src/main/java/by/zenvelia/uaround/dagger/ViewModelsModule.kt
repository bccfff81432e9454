/*
 * Builds the ViewModel map that KotlinViewModelFactory receives and exposes that factory as the
 * ViewModelProvider.Factory binding. Each @Binds @IntoMap method adds one entry whose key comes
 * from @ViewModelKey and whose value is a provider of the concrete ViewModel, which Dagger must be
 * able to construct itself. A new ViewModel class reaches the factory only after a matching method
 * is added here; without one, and with no registered subclass, the factory throws
 * IllegalArgumentException for it.
 */
package by.zenvelia.uaround.dagger

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import by.zenvelia.uaround.wm.BlackListViewModel
import by.zenvelia.uaround.wm.CoinsOutViewModel
import by.zenvelia.uaround.wm.ContactsViewModel
import by.zenvelia.uaround.wm.MainViewModel
import by.zenvelia.uaround.wm.ProfileViewModel
import by.zenvelia.uaround.wm.ShareViewModel
import by.zenvelia.uaround.wm.StickerViewModel
import by.zenvelia.uaround.wm.TransferViewModel

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Suppress("unused", "unused")
@Module
abstract class ViewModelsModule {
    @Binds
    abstract fun bindViewModelFactory(kotlinViewModelFactory: KotlinViewModelFactory): ViewModelProvider.Factory

    /**
     * Dagger rejects the map at compile time if two methods use the same key.
     */
    @ViewModelKey(BlackListViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindBlackListViewModel(blackListViewModel: BlackListViewModel): ViewModel

    @ViewModelKey(CoinsOutViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindCoinsOutViewModel(coinsOutViewModel: CoinsOutViewModel): ViewModel

    @ViewModelKey(ContactsViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindContactsViewModel(contactsViewModel: ContactsViewModel): ViewModel

    @ViewModelKey(MainViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindMainViewModel(mainViewModel: MainViewModel): ViewModel

    @ViewModelKey(ProfileViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindProfileViewModel(profileViewModel: ProfileViewModel): ViewModel

    @ViewModelKey(ShareViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindShareViewModel(shareViewModel: ShareViewModel): ViewModel

    @ViewModelKey(StickerViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindStickerViewModel(stickerViewModel: StickerViewModel): ViewModel

    @ViewModelKey(TransferViewModel::class)
    @Binds
    @IntoMap
    abstract fun bindTransferViewModel(transferViewModel: TransferViewModel): ViewModel
}
