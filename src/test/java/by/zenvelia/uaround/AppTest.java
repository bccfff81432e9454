package by.zenvelia.uaround;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import by.zenvelia.uaround.db.profile.EmptyProfileException;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.Profile;
import by.zenvelia.uaround.services.WssManager;
import by.zenvelia.uaround.task.Callback;
import by.zenvelia.uaround.task.ExceptionWrapper;
import by.zenvelia.uaround.task.responses.BaseResponse;
import by.zenvelia.uaround.task.responses.ConfirmResponse;
import by.zenvelia.uaround.task.responses.LoginResponse;
import by.zenvelia.uaround.ui.activity.MainActivity;
import by.zenvelia.uaround.utils.materialfilepicker.ui.FilePickerActivity;
import by.zenvelia.uaround.workers.UploadAvatarWorker;
import io.reactivex.disposables.Disposable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import stub.server.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stand-in server runs in-process before Robolectric creates
 * UaroundApplication from the manifest, and the app is started as the launcher starts it.
 */
@RunWith(RobolectricTestRunner.class)
// With Robolectric's Conscrypt first among the JVM's security providers, the JDK's TLS (the
// in-process server's side) fails to start (ECFieldF2m); both sides use the JDK's TLS instead.
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    /**
     * The device is online: Robolectric's default network on SDK 35 is not connected, and the
     * app's WorkManager jobs wait for a connected, validated network.
     */
    @Before
    public void online() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /**
     * Robolectric makes a new Application for every test in one JVM, while WorkManager keeps its
     * instance in statics; UaroundApplication initialises it once per process, as a device does.
     */
    @After
    public void resetWorkManager() throws Exception {
        Class<?> impl = Class.forName("androidx.work.impl.WorkManagerImpl");
        for (String name : new String[]{"sDefaultInstance", "sDelegatedInstance"}) {
            Field field = impl.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * The app of a finished test is gone, as on a device: its socket would otherwise stay online
     * and hand broadcasts (the top ladder) to the next test's app through the shared EventBus,
     * and its manager, still subscribed to the shared Observers, would reconnect with its old
     * token and pass the server's 403 to the next test's WssManager (which logs that user out).
     */
    @After
    public void closeSocket() throws Exception {
        Field instance = WssManager.class.getDeclaredField("instance");
        Field subscription = WssManager.class.getDeclaredField("subscription");
        instance.setAccessible(true);
        subscription.setAccessible(true);
        WssManager manager = (WssManager) instance.get(null);
        if (manager != null) {
            ((Disposable) subscription.get(manager)).dispose();
            manager.closeConnection("TEST END");
        }
    }

    /** Runs the main looper and waits (the app's network and socket work runs on real threads). */
    public static boolean waitUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Starts the manifest's launcher activity. */
    public static Activity launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** Creates, starts and resumes the activity an intent names. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Waits for the activity to start another one and starts that one. Intents without a
     * component (permission requests, links) are skipped.
     */
    public static Activity follow(Activity from, long timeoutMs) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null,
                timeoutMs);
        if (next[0] == null || next[0].getComponent() == null) return null;
        return start(next[0]);
    }

    /** The texts a user sees on the activity's screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** Picks a file by name in the file picker the host started for its result, and hands the result back. */
    static void pickFile(Activity host, String name) {
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        Activity picker = start(request.intent);
        assertTrue(picker instanceof FilePickerActivity);
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(list.getItemAtPosition(i))) list.performItemClick(null, i, i);
        }
        assertTrue(picker.isFinishing());
        shadowOf(host).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The drawer's row with this label (0: the profile header), laid out as the open drawer shows it. */
    static View drawerRow(MainActivity main, int label) {
        RecyclerView drawer = main.findViewById(R.id.left_drawer);
        drawer.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 480, 4000);
        if (label == 0) return drawer.getChildAt(0);
        for (int i = 1; i < drawer.getChildCount(); i++) {
            View row = drawer.getChildAt(i);
            TextView text = row.findViewById(R.id.option_text);
            text = text != null ? text : row.findViewById(R.id.button_text);
            if (text.getText().toString().equals(main.getString(label))) return row;
        }
        throw new AssertionError("no drawer entry " + main.getString(label));
    }

    /** Clicks the drawer entry with this label (0: the profile header); returns what the main screen then shows. */
    @SuppressWarnings("unchecked")
    static <F> F drawer(MainActivity main, int label) {
        drawerRow(main, label).performClick();
        waitUntil(() -> false, 200);
        return (F) main.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    /** The visible texts in a view, hints left out. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** The app's own ProfileHelper (injected into UaroundApplication). */
    public static ProfileHelper profileHelper() {
        return ((UaroundApplication) RuntimeEnvironment.getApplication()).profileHelper;
    }

    /** A 10-digit number (after the default country's +1) that no user on the server has yet. */
    public static String newPhone() {
        String phone;
        do {
            phone = "555" + (1000000 + new Random().nextInt(9000000));
        } while (StandInServer.userIdByPhone("+1" + phone) != null);
        return phone;
    }

    /**
     * A new user, logged in and ready (name, e-mail, avatar) through the app's own calls, as the
     * registration and profile screens make them. phone is sent as is, e.g. "+15551234567".
     * Returns the user's objectID.
     */
    public static String signUp(String phone) {
        try {
            return signUp(profileHelper(), phone);
        } catch (EmptyProfileException e) {
            throw new AssertionError(e);
        }
    }

    private static String signUp(ProfileHelper ph, String phone) throws EmptyProfileException {
        logIn(phone);
        Profile p = ph.getProfile();
        p.setName("User " + phone.substring(phone.length() - 4));
        p.setEmail("u" + phone.replaceAll("[^0-9]", "") + "@mail.example");
        p.setSex(1);
        p.getBirthDate().set(1990, Calendar.MAY, 17);
        p.setCity("Minsk");
        p.setAbout("Hello");
        AppTest.<BaseResponse>await(cb -> ph.saveCurrent(cb));
        UUID work = UploadAvatarWorker.Companion.upload(RuntimeEnvironment.getApplication(), image("avatar.jpg", Color.BLUE));
        WorkInfo[] info = new WorkInfo[1];
        waitUntil(() -> (info[0] = workInfo(work)) != null && info[0].getState().isFinished(), 20000);
        if (!ph.userReady()) throw new AssertionError("user not ready, avatar upload " + info[0]);
        return ph.getCurrentProfileId();
    }

    /** Logs in (registering a new phone) as RegistrationActivity does; the profile may still be empty. */
    public static void logIn(String phone) {
        ProfileHelper ph = profileHelper();
        LoginResponse login = await(cb -> ph.login(phone, "test-device", cb));
        AppTest.<ConfirmResponse>await(cb -> ph.confirm("991133", login.getRequestToken(), cb));
        AppTest.<BaseResponse>await(cb -> ph.getAccount(0, cb));
    }

    /** The server ends this session, as a logout on another device would: the token is unknown from now on. */
    public static void endSession(String token) {
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url("https://uas.api.service.example/logout")
                .header("Authorization", "Bearer " + token).post(RequestBody.create(null, new byte[0])).build()).execute()) {
            if (!r.isSuccessful()) throw new AssertionError("logout " + r.code());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Taps a view that asks for a photo, chooses the gallery and hands back this file. */
    public static void pick(Activity activity, View asker, File photo) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        asker.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_from_gallery).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** Starts the app from its launcher and returns the MainActivity it routes a ready user to. */
    public static MainActivity startMain() {
        Activity next = follow(launch(), 10000);
        if (!(next instanceof MainActivity)) throw new AssertionError("started " + next);
        return (MainActivity) next;
    }

    /** The WorkInfo of a WorkManager request, or null. */
    public static WorkInfo workInfo(UUID id) {
        try {
            return WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfoById(id).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small solid-colour JPEG in the app's cache directory, as a picked photo would be. */
    public static File image(String name, int color) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    /** Makes one of the app's Callback calls and waits for its answer; an error fails the test. */
    @SuppressWarnings("unchecked")
    public static <T> T await(Consumer<Callback<T>> call) {
        Object[] out = new Object[2];
        call.accept(new Callback<T>() {
            @Override
            public void onSuccess(T result) {
                out[0] = result;
                out[1] = true;
            }

            @Override
            public void onError(ExceptionWrapper e) {
                out[0] = e;
                out[1] = false;
            }
        });
        if (!waitUntil(() -> out[1] != null, 20000)) throw new AssertionError("no answer");
        if (!(Boolean) out[1]) throw new AssertionError("error " + ((ExceptionWrapper) out[0]).getCode() + " " + out[0]);
        return (T) out[0];
    }
}
