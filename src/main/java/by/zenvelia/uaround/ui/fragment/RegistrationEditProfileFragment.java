package by.zenvelia.uaround.ui.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import by.zenvelia.uaround.R;

/**
 * The profile and photos step of registration, hosted by ActivityEditPhotos. It works as the
 * profile screen does; its menu item finishes registration into the main screen through
 * onProfileSaved.
 */
public class RegistrationEditProfileFragment extends EditProfileFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.activity_search_setup_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item of the menu finishes the step, as on the profile form before it.
        onProfileSaved();
        return true;
    }
}
