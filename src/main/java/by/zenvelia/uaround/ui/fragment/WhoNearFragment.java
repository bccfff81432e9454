/*
 * Shows users near the device one at a time, nearest first, each revealed by shaking the phone or
 * tapping the shaker image. Location permission is asked for in onStart. onResume, or a granted
 * permission result, leads to start, which either fetches through init or reuses a list already
 * held. init registers the fragment with the LocationTracker singleton and, if GPS is on and a
 * location is known, requests nearby profiles from ProfileHelper; fresh locations arriving through
 * onNewLocation also trigger a request. Each reply replaces mUsers, onUsersReady sorts it and
 * starts the ShakeDetector, and hearShake moves the nearest profile into the card views, fetching
 * again once the list runs dry.
 */
package by.zenvelia.uaround.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.beans.User;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.WebImage;
import by.zenvelia.uaround.entity.WhoNearProfile;
import by.zenvelia.uaround.interfaces.IOnLocation;
import by.zenvelia.uaround.observer.Observers;
import by.zenvelia.uaround.observer.messages.TimerTrigger;
import by.zenvelia.uaround.services.LocationTracker;
import by.zenvelia.uaround.task.Callback;
import by.zenvelia.uaround.task.ExceptionWrapper;
import by.zenvelia.uaround.task.responses.UserResponse;
import by.zenvelia.uaround.ui.activity.ProfileActivity;
import by.zenvelia.uaround.utils.Constants;
import by.zenvelia.uaround.utils.Utils;

import com.bumptech.glide.Glide;
import com.squareup.seismic.ShakeDetector;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

public class WhoNearFragment extends Fragment implements
                ShakeDetector.Listener,
                IOnLocation, View.OnClickListener {

    /**
     * Set only in init; the delayed restart in hearShake skips while it is still null.
     */
    private SensorManager mSensorManager;
    private ShakeDetector mShakeDetector;

    private Button gpsSettings;

    private TextView mBottomText;
    /**
     * Candidates still to be shown, sorted by WhoNearComparator. hearShake removes them from the
     * end, and each server reply clears and refills the list.
     */
    private List<WhoNearProfile> mUsers;
    private AppCompatImageView mUserAvatar;
    private TextView mUserName;
    private TextView mUserAge;
    private TextView mUserDistance;
    /**
     * Bound to the main looper so the detector restart posted by hearShake runs on the UI thread;
     * onPause clears every pending callback.
     */
    private Handler mHandler;
    /**
     * The profile last shown by hearShake. It is kept after its removal from mUsers so a tap on
     * the avatar can still open it.
     */
    private WhoNearProfile currentProfile;

    @Inject
    ProfileHelper profileHelper;

    public WhoNearFragment() {
        mUsers = new ArrayList<>();
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so profileHelper is set before any later lifecycle
        // step reaches the server.
        AndroidSupportInjection.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reports this screen to the observers, tagged with the class name, each time the fragment
        // is attached.
        Observers.Companion.timerTriggerFired(new TimerTrigger("WhoNearFragment"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.activity_who_near, container, false);

        // A new detector is built with each view. It is stopped in onPause and started only from
        // onUsersReady or from the delayed restart in hearShake.
        mShakeDetector = new ShakeDetector(this);
        mBottomText = view.findViewById(R.id.tv_bottom);
        mUserAvatar = view.findViewById(R.id.avatar);
        mUserName = view.findViewById(R.id.tv_user_name);
        mUserAge = view.findViewById(R.id.tv_user_age);
        mUserDistance = view.findViewById(R.id.tv_user_distance);

        mUserAvatar.setOnClickListener(view1 -> viewProfile());

        gpsSettings = view.findViewById(R.id.btn_settings);
        gpsSettings.setOnClickListener(this);

        return view;
    }

    /**
     * Does nothing until a shake has chosen a profile; after that it opens that profile's screen
     * by object ID.
     */
    private void viewProfile() {
        if (currentProfile == null) {
            return;
        }

        ProfileActivity.Companion.startActivityWithID(getContext(), profileHelper, currentProfile.getObjectID());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // location permission request
            case 2:
                // A grant leads to init, which fetches profiles; the shake detector is not started
                // until users arrive.
                if (isUserAllowed(grantResults)) {
                    init();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_location_acess), Toast.LENGTH_LONG).show();
                }
                break;

            // sensor permission request
            case 7:
                if (isUserAllowed(grantResults)) {
                    init();
                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_sensor_acess), Toast.LENGTH_LONG).show();
                }
                break;

            default:
        }
    }

    /**
     * The fragment registers as the tracker's listener before GPS is checked, so a later fix still
     * reaches onNewLocation even when no location is known yet. With GPS off, the settings button
     * is shown instead and no request is made.
     */
    private void init() {
        mSensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        LocationTracker locationTracker = LocationTracker.getInstance();
        locationTracker.setIOnLocation(this);
        if (locationTracker.isGPSActive()) {
            gpsSettings.setVisibility(View.GONE);
            mBottomText.setText(R.string.can_shake);
            Location location = locationTracker.getLocation();
            if (location != null) {
                requestProfilesFromServer(location);
            }
        } else {
            gpsSettings.setVisibility(View.VISIBLE);
            mBottomText.setText(R.string.no_gps);
        }
    }

    /**
     * An empty list means nothing has been fetched yet or everything has been shown, so a fresh
     * fetch runs. Otherwise the held list is sorted again and the detector restarted without a
     * network call.
     */
    private void start() {
        if (mUsers.isEmpty()) {
            init();
        } else {
            onUsersReady();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Before Android 6.0 permissions are granted at install time, so only newer versions ask
        // here. The result comes back to onRequestPermissionsResult with code 2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(Constants.ACCESS_COARSE_LOCATION, 2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors the check in onStart, so start runs only once the permission is held. On first
        // launch it runs from the permission result instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
            start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dropping pending callbacks keeps a delayed restart from hearShake from starting the
        // detector after the screen has paused.
        mHandler.removeCallbacksAndMessages(null);
        mShakeDetector.stop();
    }

    @Override
    public void onStop() {
        super.onStop();
        LocationTracker locationTracker = LocationTracker.getInstance();
        // Clears the listener set in init, so this fragment is no longer the tracker's location
        // callback while stopped.
        locationTracker.setIOnLocation(null);
    }

    private void onUsersReady() {
        // The list is sorted farthest first on every call, including when start reuses a list
        // already held.
        Collections.sort(mUsers, new WhoNearComparator());
        if (mUsers.size() > 0) {
            // The detector is only started when there is someone to show, and only while the
            // screen is resumed; onResume starts it for a reply that came in while paused.
            if (isResumed()) mShakeDetector.start(mSensorManager);
        } else {
            mBottomText.setText(R.string.nobody_near);
        }
    }

    @Override
    public void hearShake() {
        // The detector is paused for one second after a shake, so further shakes within that
        // second are ignored. It is then restarted, but only if init has provided a SensorManager.
        mShakeDetector.stop();
        mHandler.postDelayed(() -> {
            if (mSensorManager != null) {
                mShakeDetector.start(mSensorManager);
            }
        }, 1000);
        if (getContext() != null) {
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // Vibrates for 300 ms as feedback.
                vibrator.vibrate(300);
            }
        }

        mBottomText.setText(R.string.can_shake_again);

        // With no profiles left, only the bottom text changes and no card is shown.
        if (mUsers.size() < 1) {
            return;
        }

        // list is sorted farthest first, so the nearest user is taken from the end
        currentProfile = mUsers.get(mUsers.size() - 1);
        mUsers.remove(currentProfile);

        // Once the last candidate is taken, a new fetch starts from the tracker's current
        // location. Its reply refills mUsers through onSuccess.
        if (mUsers.size() < 1) {
            LocationTracker locationTracker = LocationTracker.getInstance();
            Location location = locationTracker.getLocation();
            if (location != null) {
                requestProfilesFromServer(location);
            }
        }

        if (currentProfile != null) {
            WebImage webImage = currentProfile.getWebImage();

            mUserAvatar.setVisibility(View.VISIBLE);
            FragmentActivity activity = getActivity();
            // The avatar is made visible either way, but Glide is asked to load and the text
            // fields are filled only while the activity exists and is not finishing.
            if (activity != null && !activity.isFinishing()) {
                Glide.with(mUserAvatar)
                        .load(currentProfile.getWebImage().getUrl(WebImage.RESIZE_VALUE.VALUE500))
                        .optionalCircleCrop()
                        .placeholder(R.drawable.no_av_contacts)
                        .into(mUserAvatar);

                mUserName.setText(currentProfile.getName());
                mUserAge.setText(currentProfile.getAgeAsText());
                mUserDistance.setText(Utils.getFormattedDistance(currentProfile.distance));
            }
        }
    }

    /**
     * ANDs every grant flag together, starting from true. For example, {GRANTED, DENIED} gives
     * false, while an empty array gives true.
     */
    private boolean isUserAllowed(int[] grantResult) {
        boolean result = true;
        for (int grant : grantResult) {
            result &= grant == PackageManager.PERMISSION_GRANTED;
        }
        return result;
    }

    private void enableGps() {
        Intent intent = new Intent("android.location.GPS_ENABLED_CHANGE");
        intent.putExtra("enabled", true);
        getActivity().sendBroadcast(intent);
    }

    private void disableGps() {
        Intent intent = new Intent("android.location.GPS_ENABLED_CHANGE");
        intent.putExtra("enabled", false);
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onNewLocation(Location location) {
        if (location != null) {
            requestProfilesFromServer(location);
        }
    }

    /**
     * Each successful reply replaces the whole list, leaving out the entry whose object ID equals
     * the current user's profile ID, and then hands the list to onUsersReady. A reply with no user
     * data leaves the existing list as it is.
     */
    private void requestProfilesFromServer(Location location) {
        profileHelper.getUsersNear(location, new Callback<UserResponse>() {
            @Override
            public void onSuccess(@Nullable UserResponse data) {
                if (data.getUsers() != null && data.getUsers().getData() != null) {
                    mUsers.clear();
                    for (int i = 0; i < data.getUsers().getData().size(); i++) {
                        WhoNearProfile whoNearProfile = new WhoNearProfile((User) data.getUsers().getData().get(i));
                        try {
                            // A profile whose ID check throws is logged and left out, and the loop
                            // goes on with the rest.
                            if (!whoNearProfile.getObjectID().equals(profileHelper.getCurrentProfileId())) {
                                mUsers.add(whoNearProfile);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    onUsersReady();
                }
            }

            @Override
            public void onError(@NonNull ExceptionWrapper error) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_settings:
                try {
                    // Opens the system location settings, and a failure to start them is only
                    // logged. Coming back from that screen triggers onResume, which runs start
                    // again.
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.shaker_image:
                hearShake();
                break;

            default:
                break;
        }
    }

    /**
     * Orders by distance, largest first. For example, distances 5, 20 and 12 sort to 20, 12, 5, so
     * hearShake takes from the end and shows 5 first. Equal distances compare as 0.
     */
    private static class WhoNearComparator implements Comparator<WhoNearProfile> {

        @Override
        public int compare(WhoNearProfile who1, WhoNearProfile who2) {
            if (who1.distance > who2.distance) {
                return -1;
            }
            return who1.distance < who2.distance ? 1 : 0;
        }
    }

}
