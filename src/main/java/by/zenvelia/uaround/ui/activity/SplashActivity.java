/*
 * Shows a splash screen and sets up Firebase Remote Config. Fetched values are kept for up to an
 * hour, and defaults come from an XML resource. When fetchAndActivate completes, a background
 * thread waits two seconds and then routes the user. Without a user it goes to registration. With
 * a user whose profile is not ready, it goes to the profile-created flow. When launched from a
 * notification carrying a contact, it opens that chat. Otherwise it opens the main screen. The
 * three-argument startActivity builds that notification intent with the contact and flag extras.
 */
package by.zenvelia.uaround.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.profile.EmptyProfileException;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.MessageUAround;
import by.zenvelia.uaround.entity.StoredProfileFinder;
import by.zenvelia.uaround.entity.contacts.UAContact;
import by.zenvelia.uaround.flawor.VersionControllerKt;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

public class SplashActivity extends AppCompatActivity {

    @Inject
    ProfileHelper profileHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build());
        remoteConfig.setDefaultsAsync(R.xml.remote_config);
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        // The wait runs on its own thread so the UI thread stays free. An
                        // interrupt only logs and then continues with routing.
                        new Thread(() -> {
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (!profileHelper.userExist()) {
                                RegistrationActivity.startActivity(getContext());
                            } else {
                                if (!profileHelper.userReady()) {
                                    VersionControllerKt.onProfileCreated(getContext());
                                } else {
                                    UAContact uaContact = (UAContact) getIntent().getSerializableExtra("contact");
                                    // A chat is opened only when both the notification flag and a
                                    // contact extra are present; otherwise the main screen opens.
                                    if (getIntent().getBooleanExtra("notification_e", false)
                                            && uaContact != null) {
                                        ChatActivity.startActivityToFront(getContext(), uaContact);
                                    } else {
                                        MainActivity.startActivity(getContext());
                                    }
                                }
                            }
                        }).start();
                    }
                });
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK with CLEAR_TASK replaces the existing task, and NO_HISTORY keeps the splash out
        // of the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Builds the intent without starting it. The contact is the stored profile found by the
     * message's object id. If none is found, or the current profile id throws
     * EmptyProfileException, a contact is built from the message's name, object id and image URL.
     */
    public static Intent startActivity(Context context, MessageUAround messageUAround,
                                       ProfileHelper profileHelper) {
        UAContact uaContact = null;
        Intent intent = new Intent(context, SplashActivity.class);
        try {
            uaContact = new StoredProfileFinder(messageUAround.getObjectID(), profileHelper.getCurrentProfileId()).findProfile();
        } catch (EmptyProfileException e) {
            e.printStackTrace();
        }
        if (uaContact == null) {
            uaContact = new UAContact();
            uaContact.setName(messageUAround.getName());
            uaContact.setObjectID(messageUAround.getObjectID());
            uaContact.setAvatar(messageUAround.getImage().getUrl());
            intent.putExtra("contact", uaContact);
        } else {
            intent.putExtra("contact", uaContact);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // This flag, together with the contact extra, makes onCreate open the chat instead of the
        // main screen.
        intent.putExtra("notification_e", true);
        return intent;
    }

    /**
     * Returns the activity itself, so the background routing thread can start activities from it.
     */
    private Context getContext() {
        return this;
    }
}
