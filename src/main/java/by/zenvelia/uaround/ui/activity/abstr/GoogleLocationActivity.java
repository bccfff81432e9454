/*
 * Gives subclasses a Google Play services location client tied to the activity lifecycle, and
 * calls their init once the permission prompts are answered. onCreate builds the client. onStart
 * asks for the combined permission and connects the client only when it is granted. onConnected
 * then asks for coarse location and caches the last known fix. Every permission outcome ends in
 * init, so a subclass must cope with getmLastLocation returning null.
 */
package by.zenvelia.uaround.ui.activity.abstr;

import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import by.zenvelia.uaround.interfaces.IOnPermission;
import by.zenvelia.uaround.utils.Constants;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

public abstract class GoogleLocationActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {

  private GoogleApiClient mGoogleApiClient;
  private Location mLastLocation;
  /**
   * Set when the first permission callback runs and never cleared; onStop disconnects the client
   * only after that has happened.
   */
  private boolean isPermissionAsked = false;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mGoogleApiClient = new GoogleApiClient.Builder(getContext())
        .addConnectionCallbacks(this)
        .addOnConnectionFailedListener(this)
        .addApi(LocationServices.API)
        .build();
  }

  /**
   * Connects the client built in onCreate rather than building a new one; it does nothing if
   * onCreate has not run.
   */
  private void buildGoogleApiClient() {
    if (mGoogleApiClient != null) {
      mGoogleApiClient.connect();
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    requestPermissionIfNeeded(Constants.COMBINED_COARSE_LOCATION_AND_DEVICE_STATE, Constants.PERMISSION_COMBINED_COARSE_LOCATION_AND_DEVICE_STATE, new IOnPermission() {
      @Override
      public void onAccess() {
        isPermissionAsked = true;
        buildGoogleApiClient();
        init();
      }

      @Override
      public void onDenied() {
        isPermissionAsked = true;
        init();
      }
    });
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (isPermissionAsked) {
      if (mGoogleApiClient != null) {
        mGoogleApiClient.disconnect();
      }
    }
  }

  public abstract void init();

  @Override
  public void onConnected(@Nullable Bundle bundle) {
    // When this permission is granted, init runs a second time after the call from onStart, now
    // with the last location possibly filled in.
    requestPermissionIfNeeded(Constants.ACCESS_COARSE_LOCATION, Constants.PERMISSION_ACCESS_COARSE_LOCATION, new IOnPermission() {
      @Override
      public void onAccess() {
        try {
          // Can return null when the provider has no cached fix; a SecurityException is only
          // printed, and init still follows.
          mLastLocation = LocationServices.FusedLocationApi.
              getLastLocation(mGoogleApiClient);
        } catch (SecurityException ex) {
          ex.printStackTrace();
        }
        init();
      }

      @Override
      public void onDenied() {
        init();
      }
    });
  }

  @Override
  public void onConnectionSuspended(int i) {

  }

  @Override
  public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

  }

  public GoogleApiClient getmGoogleApiClient() {
    return mGoogleApiClient;
  }

  public Location getmLastLocation() {
    return mLastLocation;
  }
}
