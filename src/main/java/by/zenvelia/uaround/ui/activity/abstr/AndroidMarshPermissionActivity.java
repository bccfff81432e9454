/*
 * Provides the runtime-permission flow shared by the app's activities, plus a relogin helper and a
 * getContext accessor. requestPermissionIfNeeded saves one callback, checks every permission and
 * either asks the system or calls onAccess at once; the system later answers in
 * onRequestPermissionsResult, which picks an error message by request code and calls handleResult.
 * handleResult then calls onAccess or onDenied on the saved callback. Only one callback is held,
 * so a second request made before the first result arrives replaces the callback the first result
 * will reach.
 */
package by.zenvelia.uaround.ui.activity.abstr;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.interfaces.IOnPermission;
import by.zenvelia.uaround.ui.activity.SplashActivity;

public abstract class AndroidMarshPermissionActivity extends AppCompatActivity {

    private IOnPermission onPermission;

    public void requestPermissionIfNeeded( String[] permissions, int permissionCode, IOnPermission onPermission ) {
        this.onPermission = onPermission;
        // All permissions must be granted: for [granted, denied] the flag ends false and the
        // system dialog is requested.
        boolean hasPermission = true;
        for ( String permission : permissions ) {
            int permissionCheck = ContextCompat.checkSelfPermission( this, permission );
            hasPermission = hasPermission && (permissionCheck == PackageManager.PERMISSION_GRANTED);
        }

        // Below Android M there is no runtime request, so onAccess is called without checking the
        // result.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPermission ) {
            ActivityCompat.requestPermissions( this, permissions, permissionCode );
        } else {
            if ( onPermission != null ) {
                onPermission.onAccess( );
            }
        }
    }

    private void requestPermissionsAfterRationale( final String[] permissions, final int permissionCode, DialogInterface dialogInterface, int i ) {
        ActivityCompat.requestPermissions( this, permissions, permissionCode );
    }

    private void onRationaleDenied( final IOnPermission iOnPermission, DialogInterface dialogInterface, int i ) {
        if ( iOnPermission != null ) {
            iOnPermission.onDenied( );
        }
        Toast.makeText( this, getString( R.string.no_contacts_acess ), Toast.LENGTH_LONG ).show();
    }

    /**
     * Results are ANDed, so [GRANTED, DENIED] gives false and the denial path runs; a null
     * errorMessage skips the toast.
     */
    private void handleResult(int[] grantResults, String errorMessage) {
        boolean permissionGranted = true;
        for (int result : grantResults) {
            permissionGranted &= (result == PackageManager.PERMISSION_GRANTED);
        }

        if (permissionGranted) {
            if ( onPermission != null ) {
                onPermission.onAccess( );
            }
        } else {
            if ( onPermission != null ) {
                onPermission.onDenied( );
            }
            if ( errorMessage != null ) {
                Toast.makeText( this, errorMessage,
                        Toast.LENGTH_LONG ).show( );
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Hands the results of fragments' own requests (WhoNearFragment's) on to them.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was cancelled, and then neither callback is
        // called.
        if (grantResults.length == 0){
            return;
        }
        // Each known request code has its own denial message; code 9 reports with no toast, and
        // any other code calls no callback.
        switch (requestCode) {
            case 1:
                handleResult( grantResults, getString(R.string.no_mic_acess) );
                break;
            case 2:
                handleResult( grantResults, getString(R.string.no_location_acess) );
                break;
            case 4:
                handleResult( grantResults, getString(R.string.no_camera_acess) );
                break;
            case 5:
                handleResult( grantResults, getString(R.string.no_call_acess) );
                break;
            case 6:
                handleResult( grantResults, getString(R.string.no_storage_acess) );
                break;
            case 7:
                handleResult( grantResults, getString(R.string.no_sensor_acess) );
                break;
            case 8:
                handleResult( grantResults, getString(R.string.no_phone_state_access) );
                break;
            case 9:
                handleResult( grantResults, null );
                break;
            default:
                break;
        }
    }

    /**
     * Shows the no-auth message and sends the user to SplashActivity.
     */
    public void relogin( ) {
        Toast.makeText( AndroidMarshPermissionActivity.this, getString( R.string.no_auth ),
                Toast.LENGTH_LONG ).show( );
        SplashActivity.startActivity( AndroidMarshPermissionActivity.this );
    }

    public Context getContext() {
        return this;
    }
}
