/*
 * Tests the who-is-near screen from the device's place to the nearest users shown on a shake.
 * place() grants location and sets a last known network fix, accelerometer() gives MainActivity's
 * sensor manager an accelerometer, and shake() feeds strong readings to whatever listeners are
 * registered; a test must wait for the screen's listener before shaking, or the readings reach no
 * one. The main test checks that the detector is on only while the screen is resumed, that shakes
 * step from the nearest user outward with a one-second rest, and that a tap on the avatar opens
 * that profile. The static helpers are also used by other test classes.
 */
package by.zenvelia.uaround;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Random;

import by.zenvelia.uaround.services.LocationTracker;
import by.zenvelia.uaround.ui.activity.MainActivity;
import by.zenvelia.uaround.ui.activity.ProfileActivity;
import by.zenvelia.uaround.ui.fragment.WhoNearFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Who is near (WhoNearFragment): the device's place, getUsersNear, a shake shows the nearest one. */
public class WhoNearTest extends AppTest {
    /**
     * Sensor timestamp in nanoseconds, starting at 1 s; it is static and only grows, so every
     * reading is later than the previous one across shakes and across tests.
     */
    private static long shakeTime = 1_000_000_000L;

    @Test
    public void eachShakeShowsTheNextNearestUser() {
        // nextInt(60) gives 0 to 59, so each coordinate is a whole degree from 10 to 69.
        double lat = 10 + new Random().nextInt(60), lng = 10 + new Random().nextInt(60);
        // Both users are placed due north only, so their distances do not depend on the random
        // place: one degree of latitude is about 111.2 km, so 0.001° is about 111 m and 0.05°
        // about 5559 m.
        RemoteUser.ready("Far Fiona", false, lat + 0.05, lng);
        RemoteUser.ready("Near Nina", false, lat + 0.001, lng);
        signUp("+1" + newPhone());
        place(lat, lng, true);
        ActivityController<MainActivity> control = GroupsTest.open(launch(), MainActivity.class);
        MainActivity main = control.get();
        SensorManager sensors = accelerometer(main);
        WhoNearFragment near = drawer(main, R.string.near);
        View view = near.getView();
        // Up to 10 s for the screen's shake detector to register with the sensor manager.
        assertTrue(waitUntil(() -> !shadowOf(sensors).getListeners().isEmpty(), 10000));
        assertEquals(main.getString(R.string.can_shake), text(view, R.id.tv_bottom));
        // paused, the detector is off, and a reply to a new fix leaves it off until the screen resumes
        control.pause();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        // Feeds the tracker's current location back as a new fix while the screen is paused.
        LocationTracker.getInstance().onLocationChanged(LocationTracker.getInstance().getLocation());
        // This wait is expected to run out: the 3 s gives a late registration time to appear
        // before the check below.
        waitUntil(() -> !shadowOf(sensors).getListeners().isEmpty(), 3000);
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        control.resume();
        // Resuming registers the detector again without any wait.
        assertFalse(shadowOf(sensors).getListeners().isEmpty());

        shake(sensors);
        assertEquals("Near Nina", text(view, R.id.tv_user_name));
        // 0.001° of latitude is about 111.2 m, shown starting with "111 ".
        assertTrue(text(view, R.id.tv_user_distance), text(view, R.id.tv_user_distance).startsWith("111 "));
        assertEquals(View.VISIBLE, view.findViewById(R.id.avatar).getVisibility());
        assertEquals(main.getString(R.string.can_shake_again), text(view, R.id.tv_bottom));
        // one shake is one user: the detector rests for a second after each
        shake(sensors);
        assertEquals("Near Nina", text(view, R.id.tv_user_name));
        // Advances the main looper's clock by the one-second rest, so work posted for that time
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shake(sensors);
        assertEquals("Far Fiona", text(view, R.id.tv_user_name));
        // 0.05° is about 5559 m, which the screen splits into 5 km and 559 m.
        assertEquals("5 " + main.getString(R.string.km) + " 559 " + main.getString(R.string.m), text(view, R.id.tv_user_distance));

        view.findViewById(R.id.avatar).performClick();
        // The avatar opens the profile of the user on screen, the last one shaken to.
        ProfileActivity profile = (ProfileActivity) follow(main, 10000);
        assertEquals("Far Fiona", text(profile.getWindow().getDecorView(), R.id.name));
    }

    @Test
    public void withGpsOffTheScreenOffersLocationSettings() {
        signUp("+1" + newPhone());
        // Location and the network provider stay on; only GPS is off, which is what brings up the
        // no_gps text and the settings button.
        place(50, 50, false);
        MainActivity main = startMain();
        View view = ((Fragment) drawer(main, R.string.near)).getView();
        View settings = view.findViewById(R.id.btn_settings);
        assertEquals(View.VISIBLE, settings.getVisibility());
        assertEquals(main.getString(R.string.no_gps), text(view, R.id.tv_bottom));
        settings.performClick();
        // Robolectric only records this intent; no settings screen is opened.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next.getAction());
    }

    @Test
    public void refusedLocationIsExplainedByTheMainScreenAndTheNearScreen() {
        // Without place() no location permission is granted, so MainActivity's request is left
        // pending for answerPermissions.
        signUp("+1" + newPhone());
        MainActivity main = startMain();
        answerPermissions(main, PackageManager.PERMISSION_DENIED);
        assertEquals(main.getString(R.string.no_location_acess), ShadowToast.getTextOfLatestToast());
        // Clearing the toasts makes the second check see only a toast raised by the near screen's
        // own request.
        ShadowToast.reset();
        drawer(main, R.string.near);
        answerPermissions(main, PackageManager.PERMISSION_DENIED);
        assertEquals(main.getString(R.string.no_location_acess), ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers shared by the people tests

    /** From the start, at this place: the near-by screen, one shake, a tap on the avatar shown. */
    static ProfileActivity nearestProfile(double lat, double lng) {
        place(lat, lng, true);
        MainActivity main = startMain();
        SensorManager sensors = accelerometer(main);
        View view = ((Fragment) drawer(main, R.string.near)).getView();
        // The shake is sent only after the detector has registered, since
        // sendSensorEventToListeners reaches registered listeners alone.
        assertTrue(waitUntil(() -> !shadowOf(sensors).getListeners().isEmpty(), 10000));
        shake(sensors);
        view.findViewById(R.id.avatar).performClick();
        return (ProfileActivity) follow(main, 10000);
    }

    /** Grants location and gives the device a place; gps: whether the GPS provider is on. */
    static void place(double lat, double lng, boolean gps) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        // The fix is reported under the network provider, which place() always enables, so it is
        // there even with GPS off.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Stamped with the current time; a new Location otherwise carries time 0.
        location.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    /** Answers the activity's pending permission request as the system's dialog does. */
    static void answerPermissions(Activity activity, int result) {
        ShadowActivity.IntentForResult request;
        // Skips other activities started for a result until the permission request; if none is
        // pending, getNextStartedActivityForResult returns null and the loop condition throws
        // NullPointerException.
        do {
            request = shadowOf(activity).getNextStartedActivityForResult();
        } while (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(request.intent.getAction()));
        String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Every requested permission gets the same answer, all granted or all denied.
        int[] results = new int[names.length];
        Arrays.fill(results, result);
        // Sent back with the extras the system's permission screen returns, so the activity
        // handles it as an ordinary permission result.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        // The condition is never true, so this only spends its 50 ms timeout before returning to
        // the caller.
        waitUntil(() -> false, 50);
    }

    /** The activity's sensor manager, given an accelerometer. */
    static SensorManager accelerometer(MainActivity main) {
        SensorManager sensors = main.getSystemService(SensorManager.class);
        // Without this sensor, getDefaultSensor in shake() has no accelerometer to return.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        return sensors;
    }

    /** Half a second of strong acceleration, as a shaken phone reports it. */
    static void shake(SensorManager sensors) {
        Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Ten readings 50 ms (50_000_000 ns) apart; 15 m/s² on each axis gives a magnitude of
        // about 26 m/s², roughly 2.65 g.
        for (int i = 0; i < 10; i++) {
            shakeTime += 50_000_000L;
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                    .setValues(new float[]{15, 15, 15}).setTimestamp(shakeTime).build());
        }
        // Spends 50 ms after the readings, with a condition that never holds, before the caller
        // reads the screen.
        waitUntil(() -> false, 50);
    }

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
     * is not under root.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
