/*
 * Compares the server's required version string with the installed app's versionName and turns the
 * result into errorCode: 0 when the first part is behind, 1 when only the second part is behind,
 * and -1 otherwise. Callers pass the server string to the public onNewCode(Context, String), which
 * stores it and runs check. The private onNewCode(Context, int) records the code, posts this
 * object on the default EventBus and saves it through SharedPreference when something changed.
 */
package by.zenvelia.uaround.entity;

import android.content.Context;
import android.text.format.DateUtils;

import by.zenvelia.uaround.UaroundApplication;
import by.zenvelia.uaround.utils.Enums;
import by.zenvelia.uaround.utils.SharedPreference;

import java.util.StringTokenizer;

import org.greenrobot.eventbus.EventBus;

public class VersionChecker {
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Only the first two dot-separated parts are compared, stopping at the first where the server
     * or device is greater. Server "2.1" against device "1.9" gives 0. Server "1.5" against device "1.4.7"
     * gives 1. A non-numeric part or an unset serverVersion only logs and leaves errorCode
     * unchanged.
     */
    public void check(Context context) {
        try {
            String currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            StringTokenizer serverToken = new StringTokenizer(serverVersion, ".");
            StringTokenizer deviceToken = new StringTokenizer(currentVersion, ".");
            int limit = 2;
            // Parts are compared only while both strings still have one, so server 1 against
            // device 1.3 never compares a second part and ends as -1.
            for (int i = 0; i < limit; i++) {
                UaroundApplication.LOG(Enums.LOG_TYPE.VERSION_CONTROLLER, "VERSION_CHECKER", "root: " + i);
                if (serverToken.hasMoreTokens() && deviceToken.hasMoreTokens()) {
                    int serverVersion = Integer.valueOf(serverToken.nextToken());
                    int deviceVersion = Integer.valueOf(deviceToken.nextToken());
                    UaroundApplication.LOG(Enums.LOG_TYPE.VERSION_CONTROLLER, "VERSION_CHECKER", "serverPrimary: " + serverVersion + ", device primary: " + deviceVersion);
                    if (serverVersion > deviceVersion) {
                        UaroundApplication.LOG(Enums.LOG_TYPE.VERSION_CONTROLLER, "VERSION_CHECKER", "event triggered");
                        onNewCode(context, i);
                        return;
                    }
                    if (serverVersion < deviceVersion) {
                        // A newer device part settles the result, and later parts are not read.
                        break;
                    }
                }
            }
            // Reached when every compared part is equal or the device is ahead.
            onNewCode(context, -1);
        } catch (Exception e) {
            UaroundApplication.LOG(Enums.LOG_TYPE.VERSION_CONTROLLER, "VERSION_CHECKER", "some error happened while parsing versions: " + e.getMessage());
        }
    }

    public void onNewCode(Context context, String code) {
        serverVersion = code;
        check(context);
    }

    private void onNewCode(Context ctx, int code) {
        UaroundApplication.LOG(Enums.LOG_TYPE.VERSION_CONTROLLER, "VERSION_CHECKER", "new code: " + code + ", old code: " + this.errorCode);

        // save is decided before errorCode is overwritten, so any change of code is saved.
        boolean save = this.errorCode != code;
        this.errorCode = code;
        switch (code) {
            // A code of 0 posts on every check, with no daily limit.
            case 0:
                UaroundApplication.LOG(Enums.LOG_TYPE.VERSION_CONTROLLER, "VERSION_CHECKER", "sending critical error event!");
                EventBus.getDefault().post(this);
                break;
            case 1:
                long now = System.currentTimeMillis();
                // A code of 1 posts at most once per DateUtils.DAY_IN_MILLIS. lastShow starts at
                // 0, so the first notice always posts, and a post forces a save even when the code
                // did not change.
                if (now - lastShow > DateUtils.DAY_IN_MILLIS) {
                    UaroundApplication.LOG(Enums.LOG_TYPE.VERSION_CONTROLLER, "VERSION_CHECKER", "sending uncritical error event!");
                    lastShow = now;
                    EventBus.getDefault().post(this);
                    save = true;
                }
                break;
        }

        if (save) {
            UaroundApplication.LOG(Enums.LOG_TYPE.VERSION_CONTROLLER, "VERSION_CHECKER", "new data was saved");
            SharedPreference.getInstance().saveVersionChecker(ctx, this);
        }

    }

    /**
     * Starts at -1, the same value as the no-update result.
     */
    private int errorCode = -1;
    private long lastShow = 0;
    private String serverVersion;
}
