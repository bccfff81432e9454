package by.zenvelia.uaround.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

/**
 * Only its Dagger injector and binding name this screen; it shows nothing of its own.
 */
public class MessageDialogActivity extends AppCompatActivity {

    @Inject
    ProfileHelper profileHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
    }
}
