/*
 * Tracks device location through the Google Play services fused location API and passes each fix
 * to the profile store, an optional listener and the server. with() must create the singleton
 * before getInstance() is used. start() then connects a GoogleApiClient, and onConnected()
 * requests periodic updates and seeds the first fix from the last known location. Every non-null
 * fix passes through setLocation(), which also decides whether to upload; uploads are held to one
 * per ten minutes by a timestamp kept in SharedPreference. stop() removes the update request and
 * disconnects.
 */
package by.zenvelia.uaround.services;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import by.zenvelia.uaround.UaroundApplication;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.interfaces.IOnLocation;
import by.zenvelia.uaround.task.Callback;
import by.zenvelia.uaround.task.ExceptionWrapper;
import by.zenvelia.uaround.task.responses.BaseResponse;
import by.zenvelia.uaround.utils.SharedPreference;
import by.zenvelia.uaround.utils.Utils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class LocationTracker implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    /**
     * Smallest displacement for an update, in meters, so smaller moves produce no callback.
     */
    private static final long METERS_BETWEEN_UPDATES = 500; // 500 meters
    /**
     * The value is in milliseconds despite the name: 10 * 60 * 1000 = 600000 ms. It is used both
     * as the update interval and as the minimum gap between uploads.
     */
    private static final long MAX_MINUTES_BETWEEN_UPDATES = 10 * 60 * 1000; // 10 mins
    /**
     * 300000 ms, the fastest interval at which the fused provider may deliver updates.
     */
    private static final long MIN_MINUTES_BETWEEN_UPDATES = 5 * 60 * 1000; // 5 mins
    /**
     * Replaced by each with() call; the new tracker starts with no client, no listener and no
     * location.
     */
    private static LocationTracker instance;
    private final Context mContext;
    private GoogleApiClient mGoogleApiClient;
    private Location location;
    private IOnLocation iOnLocation;
    private ProfileHelper profileHelper;

    private LocationTracker(Context context) {
        this.mContext = context;
    }

    public static void with(Context context) {
        instance = new LocationTracker(context);
    }

    public static LocationTracker getInstance() {
        if (instance == null)
            throw new RuntimeException("instance==null, init it in app class");
        return instance;
    }

    /**
     * The helper is stored before the permission check, so it is set even when tracking cannot
     * start. Either fine or coarse permission is enough; with both denied the method returns
     * without connecting.
     */
    public void start(ProfileHelper ph) {
        profileHelper = ph;
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        GoogleApiClient.Builder googleApiClientBuilder = new GoogleApiClient.Builder(mContext);
        // The client is built once and reused across start() calls.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = googleApiClientBuilder
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        // connect() is asynchronous, so updates are requested only later, in onConnected().
        if (!mGoogleApiClient.isConnected())
            mGoogleApiClient.connect();
    }

    public void stop() {
        // Only a connected client is touched, so a client that is still connecting is left as it
        // is.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Null until the first non-null fix arrives.
     */
    public Location getLocation() {
        return location;
    }

    /**
     * Null fixes are ignored, so a failed lookup keeps the previous location. A fix is saved to
     * the profile, cached, passed to the listener, and then offered to the server, in that order.
     */
    private void setLocation(Location loc) {
        if (loc != null) {
            if (profileHelper != null)
                profileHelper.storeLocation(loc);
            location = loc;
            if (iOnLocation != null) {
                iOnLocation.onNewLocation(loc);
            }
            sendLocationToServer(loc);
        }
    }

    @Override
    public void onLocationChanged(Location loc) {
        setLocation(loc);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Checked again here; with both permissions denied, no updates are requested and no fix is
        // seeded.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(MAX_MINUTES_BETWEEN_UPDATES);
        locationRequest.setFastestInterval(MIN_MINUTES_BETWEEN_UPDATES);
        locationRequest.setSmallestDisplacement(METERS_BETWEEN_UPDATES);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);

        // The fused last location may be null. Utils.getLastKnownLocation is the fallback, and if
        // that is also null, setLocation() does nothing.
        Location loc = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (loc == null)
            loc = Utils.getLastKnownLocation(mContext);
        setLocation(loc);
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d("location_manager", "connection suspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.d("location_manager", "connection failed");
        // No update request is made on failure, so this one fallback fix is all the tracker gets.
        setLocation(Utils.getLastKnownLocation(mContext));
    }

    /**
     * Only one listener is held at a time: a new one replaces the old, and null stops
     * notifications.
     */
    public void setIOnLocation(IOnLocation iOn) {
        iOnLocation = iOn;
    }

    /**
     * Checks only the GPS provider, so network-based location does not count as active.
     */
    public boolean isGPSActive() {
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * The new sync timestamp is saved before the null and session checks, so a call that then
     * returns early still uses up the slot. For example, with the last sync at time T, a call at T
     * + 9 min returns at once, while a call at T + 11 min passes and records T + 11 min.
     */
    public void sendLocationToServer(Location loc) {
        //check time period for next sync
        if ((SharedPreference.getInstance().getLastSync() + MAX_MINUTES_BETWEEN_UPDATES) < System.currentTimeMillis()) {
            SharedPreference.getInstance().setLastSync(System.currentTimeMillis());
        } else {
            return;
        }

        //no location
        if (loc == null) {
            return;
        }

        // Uploads need a profile helper and a non-empty session token; a fix that arrives before
        // that is cached but not sent.
        if (profileHelper == null || TextUtils.isEmpty(profileHelper.getSessionToken()))
            return;

        // Both callbacks are empty, so the upload result is not acted on.
        profileHelper.setLocation(loc, new Callback<BaseResponse>() {
            @Override
            public void onError(ExceptionWrapper ex) {
            }

            @Override
            public void onSuccess(BaseResponse response) {
            }

            private void showSentToast() {
                try {
                    Toast.makeText(UaroundApplication.getInstance(),
                            "Отправлены координаты",
                            Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                }
            }

            private void showErrorToast(ExceptionWrapper ex) {
                try {
                    Toast.makeText(UaroundApplication.getInstance(), "Не отправлены координаты "
                            + ex.toString(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                }
            }
        });

    }

    private static void showNoCoordinatesToast() {
        try {
            Toast.makeText(UaroundApplication.getInstance(), "Нет координаты", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
        }
    }
}
