/*
 * Main screen activity that defines its side menu and its request handling. getMenuData builds the
 * menu entries in order: a profile entry, selectable items that set the toolbar title and show a
 * fragment, and plain buttons that start other activities. It also hands out the injected fragment
 * injector so hosted fragments can be injected. It creates its MainViewModel once through the
 * injected factory, shows progress only for some request types, and reports only upload errors.
 */
package by.zenvelia.uaround.ui.activity;

import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.beans.RequestType;
import by.zenvelia.uaround.entity.menu.ButtonMenuType;
import by.zenvelia.uaround.entity.menu.SelectableMenuItem;
import by.zenvelia.uaround.ui.activity.abstr.AbstractMainActivity;
import by.zenvelia.uaround.ui.fragment.ChatFragment;
import by.zenvelia.uaround.ui.fragment.EditProfileFragment;
import by.zenvelia.uaround.ui.fragment.FragmentCoins;
import by.zenvelia.uaround.ui.fragment.ReferralFragment;
import by.zenvelia.uaround.ui.fragment.RelationshipFragment;
import by.zenvelia.uaround.ui.fragment.SettingsFragment;
import by.zenvelia.uaround.ui.fragment.WhoNearFragment;
import by.zenvelia.uaround.ui.fragment.group.GroupFragment;
import by.zenvelia.uaround.utils.Enums;
import by.zenvelia.uaround.wm.BaseViewModel;
import by.zenvelia.uaround.wm.MainViewModel;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class MainActivity extends AbstractMainActivity implements HasSupportFragmentInjector {
    /**
     * Returned by supportFragmentInjector so fragments hosted by this activity receive their own
     * injections.
     */
    @Inject DispatchingAndroidInjector<Fragment> fragmentDispatchingAndroidInjector;
    /**
     * Factory that getViewModel passes to ViewModelProviders to build MainViewModel.
     */
    @Inject ViewModelProvider.Factory viewModelFactory;

    /**
     * Cached so repeated initViewModel calls return the same instance.
     */
    private MainViewModel mainViewModel;
    @Override
    protected List<ButtonMenuType> getMenuData() {
        final List<ButtonMenuType> buttonMenuTypes = new ArrayList<>();

        // The profile entry has no title and opens the profile editor fragment.
        buttonMenuTypes.add(new ButtonMenuType(Enums.MENU_TYPE.PROFILE, null) {
            @Override
            public void onClick() {
                MainActivity.this.setToolbarText(R.string.profile_edit);
                MainActivity.this.showFragment(EditProfileFragment.class);
            }
        });

        // Only the chats item uses the message-counter type, unlike the other clickable items.
        buttonMenuTypes.add(new SelectableMenuItem(Enums.MENU_TYPE.CLICKABLE_MESSAGE_COUNTER,
                getString(R.string.chats),
                R.drawable.mn_1,
                R.drawable.m_1) {
            @Override
            public void onClick() {
                MainActivity.this.setToolbarText(R.string.chats);
                MainActivity.this.showFragment(ChatFragment.class);
            }
        });

        buttonMenuTypes.add(new SelectableMenuItem(Enums.MENU_TYPE.CLICKABLE,
                getString(R.string.familiarity),
                R.drawable.mn_2,
                R.drawable.m_2) {
            @Override
            public void onClick() {
                MainActivity.this.setToolbarText(R.string.familiarity);
                MainActivity.this.showFragment(RelationshipFragment.class);
            }
        });

        buttonMenuTypes.add(new SelectableMenuItem(Enums.MENU_TYPE.CLICKABLE,
                getString(R.string.near),
                R.drawable.mn_3,
                R.drawable.m_3) {
            @Override
            public void onClick() {
                MainActivity.this.setToolbarText(R.string.near);
                MainActivity.this.showFragment(WhoNearFragment.class);
            }
        });

        buttonMenuTypes.add(new SelectableMenuItem(Enums.MENU_TYPE.CLICKABLE,
                getString(R.string.groups),
                R.drawable.mn_4,
                R.drawable.m_4) {
            @Override
            public void onClick() {
                MainActivity.this.setToolbarText(R.string.groups);
                MainActivity.this.showFragment(GroupFragment.class);
            }
        });

        buttonMenuTypes.add(new SelectableMenuItem(Enums.MENU_TYPE.CLICKABLE,
                getString(R.string.settings),
                R.drawable.mn_5,
                R.drawable.m_5) {
            @Override
            public void onClick() {
                MainActivity.this.setToolbarText(R.string.settings);
                MainActivity.this.showFragment(SettingsFragment.class);
            }
        });

        buttonMenuTypes.add(new SelectableMenuItem(Enums.MENU_TYPE.CLICKABLE,
                getString(R.string.ref_cathegory_name),
                R.drawable.mn_6,
                R.drawable.m_6) {
            @Override
            public void onClick() {
                // The referral fragment needs the current profile id; any exception while getting
                // it or showing the fragment leads to relogin() instead.
                try {
                    // The toolbar uses a different string from the item's own title.
                    MainActivity.this.setToolbarText(R.string.commercial);
                    MainActivity.this.showFragment(
                            ReferralFragment.getFragment(profileHelper.getCurrentProfileId()));
                } catch (Exception e) {
                    relogin();
                }
            }
        });
        // The coins item uses the BALANCE type rather than CLICKABLE.
        buttonMenuTypes.add(new SelectableMenuItem(Enums.MENU_TYPE.BALANCE,
                getString(R.string.coins),
                R.drawable.mn_7,
                R.drawable.m_7) {
            @Override
            public void onClick() {
                MainActivity.this.setToolbarText(R.string.coins);
                MainActivity.this.showFragment(FragmentCoins.class);
            }
        });
        // The three BUTTON entries start separate activities and leave the toolbar and fragment
        // unchanged.
        buttonMenuTypes.add(new ButtonMenuType(Enums.MENU_TYPE.BUTTON,
                getString(R.string.up_anketa)) {
            @Override
            public void onClick() {
                startActivity(new Intent(getContext(), PhotoToTopActivity.class));
            }
        });
        buttonMenuTypes.add(new ButtonMenuType(Enums.MENU_TYPE.BUTTON,
                getString(R.string.into_center_famil)) {
            @Override
            public void onClick() {
                startActivity(new Intent(getContext(), UpAnketActivity.class));
            }
        });
        buttonMenuTypes.add(new ButtonMenuType(Enums.MENU_TYPE.BUTTON,
                getString(R.string.up_group)) {
            @Override
            public void onClick() {
                startActivity(new Intent(getContext(), UpGroupActivity.class));
            }
        });
        return buttonMenuTypes;
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return fragmentDispatchingAndroidInjector;
    }

    @Override
    protected BaseViewModel initViewModel() {
        // Reuses the cached model if present, otherwise fetches it through getViewModel.
        mainViewModel = mainViewModel == null ? getViewModel() : mainViewModel;
        return mainViewModel;
    }

    @Override
    protected boolean canShowProgress(@Nullable RequestType requestType) {
        if (requestType == null)
            return true;

        if (requestType == RequestType.USER) {
            return true;
        }
        return false;
    }

    @Override
    protected void handleErrorRequest(@Nullable RequestType requestType, @Nullable String error) {
        if (requestType != null) {
            if (requestType == RequestType.UPLOAD) {
                Toast.makeText(this, error, Toast.LENGTH_LONG).show();
            } else if (requestType == RequestType.DELETE) {

            }
        }
    }

    private MainViewModel getViewModel() {
        // ViewModelProviders scopes the model to this activity, so the same MainViewModel is
        // returned across configuration changes.
        mainViewModel = ViewModelProviders.of(this, viewModelFactory).get(
                MainViewModel.class);

        return mainViewModel;
    }

}
