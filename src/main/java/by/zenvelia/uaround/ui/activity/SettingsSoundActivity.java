/*
 * Lets the user choose a notification sound from radio buttons built at runtime and turn a mute
 * toggle on or off, storing both in SharedPreference. The two controls stay linked. Turning mute
 * on unchecks every sound. Turning it off re-checks the stored sound. Picking a sound while muted
 * turns mute off. Whenever the code checks or unchecks buttons itself, it detaches the group
 * listener, so onCreateChecked changes made by code do not store or play a sound; only user picks
 * reach onCheckedChanged.
 */
package by.zenvelia.uaround.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatRadioButton;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity;
import by.zenvelia.uaround.utils.SharedPreference;
import by.zenvelia.uaround.utils.Sound;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

public class SettingsSoundActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @Inject
    ProfileHelper profileHelper;

    private RadioGroup mRadioGroup;
    private ToggleButton mMute;
    private boolean isMuted = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so the injected field is set before any base-class
        // setup uses the activity.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_settings_sound);
        mMute = findViewById(R.id.mute);
        mRadioGroup = findViewById(R.id.sound_radio_group);

        // The assignment stores the saved mute state in isMuted, which the button loop below also
        // reads; the toggle's listener is not attached yet, so checking it here has no side
        // effects.
        if (isMuted = SharedPreference.getInstance().isMute()) {
            mMute.setChecked(true);
        }
        mMute.setOnCheckedChangeListener((view, isChecked) -> {
            SharedPreference.getInstance().setMute(isChecked);
            mMute.setChecked(isChecked);
            // The count is read when the toggle changes, so it includes every sound button added
            // by the loop further down.
            final int childCount = mRadioGroup.getChildCount();
            if (isChecked) {
                // Unchecking buttons with the group listener attached would run onCheckedChanged,
                // which stores and plays a sound; detaching it keeps the clear silent.
                mRadioGroup.setOnCheckedChangeListener(null);
                for (int i = 0; i < childCount; i++) {
                    final AppCompatRadioButton child = (AppCompatRadioButton) mRadioGroup.getChildAt(i);
                    child.setChecked(false);
                }
                mRadioGroup.setOnCheckedChangeListener(this);
            } else {
                // re-check the preferred sound
                mRadioGroup.setOnCheckedChangeListener(null);
                for (int i = 0; i < childCount; i++) {
                    final AppCompatRadioButton child =  (AppCompatRadioButton)mRadioGroup.getChildAt(i);
                    // Each sound button carries its sound path as a String tag, set in the loop
                    // below, so the tag is compared against the stored preferred sound.
                    if (child.getTag().equals(SharedPreference.getInstance().getPreferredNotification())) {
                        child.setChecked(true);
                    }
                }
                mRadioGroup.setOnCheckedChangeListener(this);
            }
        });

        // Adds one radio button per available sound. Its tag is the sound path, and its label is
        // derived from that path.
        for (final String sound : Sound.listSounds(getContext())) {
            final RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(R.layout.item_sound_radio, null);
            radioButton.setTag(sound);
            // The label is the text after the last '/', with its first letter upper-cased and
            // hyphens turned into spaces; for example "tones/soft-bell" becomes "Soft bell". With
            // no '/', lastIndexOf gives -1, so the whole string is used.
            radioButton.setText((Character.toUpperCase(sound.charAt(sound.lastIndexOf('/') + 1))
                + sound.substring(sound.lastIndexOf('/') + 2))
            .replace('-', ' '));
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
            // Layout margins are in pixels, so this spacing is not scaled for screen density.
            lp.bottomMargin = 40;
            mRadioGroup.addView(radioButton, lp);
            // A sound is pre-checked only when not muted; while muted, the toggle is checked and
            // no sound is selected.
            if (!isMuted && sound.equals(SharedPreference.getInstance().getPreferredNotification())) {
                radioButton.setChecked(true);
            }
        }

        // The listener is attached only after the buttons are built, so the pre-check above does
        // not store or replay the sound.
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked id belongs to a child of the group, and its tag holds the chosen sound path.
        final AppCompatRadioButton radioButton = group.findViewById(checkedId);
        SharedPreference.getInstance().setPreferredNotification((String) radioButton.getTag());
        // Picking a sound while muted turns the toggle off, and the toggle's listener then stores
        // mute as false and re-checks the sound just stored.
        if (SharedPreference.getInstance().isMute()) {
            mMute.setChecked(false);
        }
        // Playing after the store means the sound just picked is the one heard.
        Sound.playPreferredNotification(getContext());
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SettingsSoundActivity.class));
    }
}
