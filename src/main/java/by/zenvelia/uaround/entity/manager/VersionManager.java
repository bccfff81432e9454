/*
 * Lazily created holder for the VersionChecker read from SharedPreference.
 */
package by.zenvelia.uaround.entity.manager;

import android.content.Context;

import by.zenvelia.uaround.entity.VersionChecker;
import by.zenvelia.uaround.utils.SharedPreference;

public class VersionManager {

    private static VersionManager instance;

    private VersionChecker versionChecker;

    private VersionManager() {
        // Read once, when the instance is first created. Later calls return the same reference.
        versionChecker = SharedPreference.getInstance().getVersionChecker();
    }

    /**
     * The context is not used. Both overloads return the same instance.
     */
    public static VersionManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new VersionManager();
        }
        return instance;
    }

    public static VersionManager getInstance() {
        if (instance == null) {
            instance = new VersionManager();
        }
        return instance;
    }

    public VersionChecker getVersionChecker() {
        return versionChecker;
    }
}
