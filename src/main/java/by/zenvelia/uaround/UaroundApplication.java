/*
 * Process-wide start-up: onCreate stores the instance for static access, builds the dependency
 * graph and injects this object's fields, then hands the application context to a set of
 * singletons and finally starts WorkManager with the injected worker factory. The order matters:
 * WssManager receives the injected ProfileHelper and WorkManager the injected factory, so both
 * come after injection. activityInjector and serviceInjector return the injected dispatchers,
 * which dagger.android asks the application for when an activity or service injects itself. LOG
 * sends debug output through android.util.Log only when the build enables logging.
 */
package by.zenvelia.uaround;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.util.Log;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import javax.inject.Inject;

import by.zenvelia.uaround.dagger.DaggerApplicationComponent;
import by.zenvelia.uaround.dagger.SampleWorkerFactory;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.MediaPlayerWraper;
import by.zenvelia.uaround.services.LocationTracker;
import by.zenvelia.uaround.services.WssManager;
import by.zenvelia.uaround.utils.Enums;
import by.zenvelia.uaround.utils.MyLittleCrypter;
import by.zenvelia.uaround.utils.SharedPreference;
import by.zenvelia.uaround.utils.video_cache.VideoCache;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasActivityInjector;
import dagger.android.HasServiceInjector;

/**
 * Builds the Dagger graph, hands out the activity and service injectors, and sets up the
 * app-wide singletons before any screen starts.
 */
public class UaroundApplication extends Application implements HasActivityInjector, HasServiceInjector {

    /**
     * Set at the start of onCreate; getInstance returns null before then, so anything that needs
     * the application as a context, such as the local store, must run after the application is
     * created.
     */
    private static UaroundApplication instance;

    // True while one of the app's screens is in front.
    public static boolean isRunning = false;

    @Inject
    DispatchingAndroidInjector<Activity> activityInjector;

    @Inject
    DispatchingAndroidInjector<Service> serviceInjector;

    @Inject
    ProfileHelper profileHelper;

    @Inject
    SampleWorkerFactory workerFactory;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Fills the @Inject fields below; until this line they are null.
        DaggerApplicationComponent.builder().application(this).build().inject(this);

        SharedPreference.with(this);
        VideoCache.with(this);
        MediaPlayerWraper.with(this);
        LocationTracker.with(this);
        MyLittleCrypter.with(this);
        WssManager.with(this, profileHelper);
        // AAR manifests are not merged, so WorkManager is set up here with the injected factory.
        WorkManager.initialize(this, new Configuration.Builder().setWorkerFactory(workerFactory).build());
    }

    public static UaroundApplication getInstance() {
        return instance;
    }

    public static void LOG(Enums.LOG_TYPE type, String tag, String msg) {
        if (BuildConfig.LOG_ENABLED) {
            // String.valueOf keeps a null message from reaching Log.d as null; it is logged as the
            // text "null".
            Log.d(type.getPrefix() + tag, String.valueOf(msg));
        }
    }

    @Override
    public AndroidInjector<Activity> activityInjector() {
        return activityInjector;
    }

    @Override
    public AndroidInjector<Service> serviceInjector() {
        return serviceInjector;
    }
}
