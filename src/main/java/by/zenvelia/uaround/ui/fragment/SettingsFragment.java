package by.zenvelia.uaround.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.utils.Wallpapers;
import by.zenvelia.uaround.view.settings.RLogout;
import by.zenvelia.uaround.view.settings.SRPublicSearch;
import by.zenvelia.uaround.view.settings.SRPublicViewed;

import dagger.android.support.AndroidSupportInjection;

import javax.inject.Inject;

/**
 * Settings hub shown from the drawer: the rows of view/settings, each doing its own job. The rows
 * that need the profile helper get it before they are attached, because they read their state on
 * attach. Wallpaper photos taken or chosen from the photo row (1106/1107) arrive here, already
 * stored by the host activity, and become the preferred wallpaper.
 */
public class SettingsFragment extends AbstractBaseFragment {

    @Inject
    ProfileHelper profileHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so profileHelper is set before onCreateView.
        AndroidSupportInjection.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings, container, false);
        ((RLogout) v.findViewById(R.id.settings_logout)).setHelper(profileHelper);
        ((SRPublicSearch) v.findViewById(R.id.settings_public_search)).setHelper(profileHelper);
        ((SRPublicViewed) v.findViewById(R.id.settings_public_viewed)).setHelper(profileHelper);
        return v;
    }

    @Override
    public void handleWallpaper(String fileName) {
        Wallpapers.setPreferredWallpaper(new Wallpapers.Wallpaper(fileName));
    }
}
