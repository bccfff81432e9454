/*
 * Wraps one private SharedPreferences file named "cert" in a process-wide singleton. with(context)
 * must run before getInstance, which otherwise returns null. Each setter writes through apply, so
 * the in-memory value changes at once and the disk write happens later. Simple values sit under
 * fixed keys. The ladder is stored as a size plus indexed keys, while the profile and the version
 * checker are stored as JSON through Gson.
 */
package by.zenvelia.uaround.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import by.zenvelia.uaround.entity.Profile;
import by.zenvelia.uaround.entity.VersionChecker;
import by.zenvelia.uaround.flawor.VersionControllerKt;

import com.google.gson.Gson;

public class SharedPreference {

    private static final String KEY_PREFERRED_NOTIFICATION = "preferred_sound";
    private static final String KEY_PREFERRED_WALLPAPER = "preferred_wallpaper";
    private static final String KEY_NOTIFY_NEW_MESSAGE = "new_messageKappa123";
    private static final String KEY_MUTE = "mute";
    private static final String KEY_NOTIFY_NEW_CONTACT = "new_contact";
    private static final String KEY_MESSAGE_PREVIEW = "message_preview";
    private static final String KEY_AUTO_LOAD_MOBILE = "auto_load_mobile";
    private static final String KEY_AUTO_LOAD_WIFI = "auto_load_wifi";
    private static final String KEY_UAR_WELCOME = "uar_welcome";
    private static final String KEY_COORD_SYNC = "coordinates_sync";
    private static final String KEY_STATUS_ONLINE = "status_online";
    private static final String KEY_VERSION_CHECKER = "version_checker";
    private static final String KEY_LAST_CATEGORY = "last_category";
    private static final String KEY_REFERRAL = "ref_is_registered";
    private static final String KEY_TOKEN = "token_key";
    /**
     * Each call to with replaces this instance. References obtained earlier keep their old object.
     */
    private static SharedPreference sharedPreference;
    private SharedPreferences prefs;

    public static void with(Context context) {
        sharedPreference = new SharedPreference(context);
    }

    public static SharedPreference getInstance() {
        return sharedPreference;
    }

    private SharedPreference(Context context) {
        prefs = context.getSharedPreferences("cert", Context.MODE_PRIVATE);
    }

    /**
     * If nothing was ever saved, the size defaults to 7, so seven pairs of empty strings come
     * back.
     */
    public Pair<String, String>[] getLastLadder() {
        int size = prefs.getInt("last_ladder_size", 7);
        Pair[] pairs = new Pair[size];
        for (int i = 0; i < size; i++) {
            pairs[i] = new Pair<>(
                    prefs.getString("last_ladder_first_" + i, ""),
                    prefs.getString("last_ladder_second_" + i, ""));
        }
        return pairs;
    }

    /**
     * Only the new size and its indices are written. After saving 3 pairs over 5, keys 3 and 4
     * remain but are never read, because the getter loops only to the stored size.
     */
    public void setLastLadder(Pair<String, String>[] pairs) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("last_ladder_size", pairs.length);
        for (int i = 0; i < pairs.length; i++) {
            editor.putString("last_ladder_first_" + i, pairs[i].first);
            editor.putString("last_ladder_second_" + i, pairs[i].second);
        }
        editor.apply();
    }

    public Profile getProfile() {
        String pref = prefs.getString("profile_pref", null);
        if (pref != null) {
            return new Gson().fromJson(pref, Profile.class);
        }
        return null;
    }

    /**
     * The raw string is stored as it is, and getProfile later parses it as Profile JSON, so
     * callers must pass JSON in that shape.
     */
    public void setProfile(String profile) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("profile_pref", profile);
        editor.apply();
    }

    public void setFirstReg(boolean first) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("freg", first);
        editor.apply();
    }

    public boolean isFirstReg() {
        return prefs.getBoolean("freg", false);
    }

    /**
     * The ladder time is kept as a string and defaults to "0".
     */
    String getLadderTime() {
        return prefs.getString("ladder", String.valueOf(0));
    }

    public void setLadderTime(String pValue) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("ladder", pValue);
        editor.apply();
    }

    public String getPassword() {
        return prefs.getString("password", null);
    }

    public void setPassword(String pValue) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("password", pValue);
        editor.apply();
    }

    public String getAuthToken() {
        return prefs.getString("token", null);
    }

    public void setAuthToken(String pValue) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("token", pValue);
        editor.apply();
    }

    String getCert() {
        return prefs.getString("cert", null);
    }

    public void setCert(String pValue) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("cert", pValue);
        editor.apply();
    }

    /**
     * Callers supply the key, and it shares the file with the fixed keys here, so it must not
     * match any of them.
     */
    public String getUnsentText(String pKEY) {
        return prefs.getString(pKEY, "");
    }

    public void setUnsentText(String pKEY, String pText) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(pKEY, pText);
        editor.apply();
    }

    public void setPreferredNotification(String value) {
        prefs.edit().putString(KEY_PREFERRED_NOTIFICATION, value).apply();
    }

    public String getPreferredNotification() {
        // The default follows the "sounds/<name>.mp3" asset path form that Sound.listSounds
        // produces and playSound opens.
        return prefs.getString(KEY_PREFERRED_NOTIFICATION, "sounds/solemn.mp3");
    }

    void setPreferredWallpaper(String value) {
        prefs.edit().putString(KEY_PREFERRED_WALLPAPER, value).apply();
    }

    public String getPreferredWallpaper() {
        return prefs.getString(KEY_PREFERRED_WALLPAPER, null);
    }

    public void setMute(boolean value) {
        setBooleanProperty(KEY_MUTE, value);
    }

    public boolean isMute() {
        return getBooleanProperty(KEY_MUTE);
    }

    public void setNotifyNewMessage(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_NOTIFY_NEW_MESSAGE, value);
        editor.apply();
    }

    public boolean isNotifyNewMessage() {
        // Unlike the flags read through getBooleanProperty, this flag defaults to true.
        return prefs.getBoolean(KEY_NOTIFY_NEW_MESSAGE, true);
    }

    public void setNotifyNewContact(boolean value) {
        setBooleanProperty(KEY_NOTIFY_NEW_CONTACT, value);
    }

    public boolean isNotifyNewContact() {
        return getBooleanProperty(KEY_NOTIFY_NEW_CONTACT);
    }

    public void setMessagePreview(boolean value) {
        setBooleanProperty(KEY_MESSAGE_PREVIEW, value);
    }

    public boolean isMessagePreview() {
        return getBooleanProperty(KEY_MESSAGE_PREVIEW);
    }

    public void setAutoLoadMobile(boolean value) {
        setBooleanProperty(KEY_AUTO_LOAD_MOBILE, value);
    }

    public boolean isAutoLoadMobile() {
        return getBooleanProperty(KEY_AUTO_LOAD_MOBILE);
    }

    public void setAutoLoadWifi(boolean value) {
        setBooleanProperty(KEY_AUTO_LOAD_WIFI, value);
    }

    public boolean isAutoLoadWifi() {
        return getBooleanProperty(KEY_AUTO_LOAD_WIFI);
    }

    private void setBooleanProperty(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private boolean getBooleanProperty(String key) {
        return prefs.getBoolean(key, false);
    }

    private boolean getBooleanPropertyDefaultTrue(String key) {
        return prefs.getBoolean(key, true);
    }

    /**
     * This clears every key in the file, including the token, password, cert and profile.
     */
    void clearSharedPreference() {
        prefs.edit().clear().apply();
    }

    public void setShowUArWelcomeDialog(boolean value) {
        prefs.edit().putBoolean(KEY_UAR_WELCOME, value).apply();
    }

    public boolean getShowUarWelcomeDialog() {
        return prefs.getBoolean(KEY_UAR_WELCOME, false);
    }

    public void setLastSync(long value) {
        prefs.edit().putLong(KEY_COORD_SYNC, value).apply();
    }

    public long getLastSync() {
        return prefs.getLong(KEY_COORD_SYNC, 0);
    }

    public VersionChecker getVersionChecker() {
        String pref = prefs.getString(KEY_VERSION_CHECKER, null);
        // Gson returns null for a null string, so when nothing is stored a fresh VersionChecker is
        // returned instead.
        VersionChecker checker = new Gson().fromJson(pref, VersionChecker.class);
        if (checker == null) {
            checker = new VersionChecker();
        }
        return checker;
    }

    public void saveVersionChecker(Context context, VersionChecker versionChecker) {
        prefs.edit().putString(KEY_VERSION_CHECKER, new Gson().toJson(versionChecker)).apply();
    }

    public void setLastCategory(int value) {
        prefs.edit().putInt(KEY_LAST_CATEGORY, value).apply();
    }

    public int getLastCategory() {
        // The default comes from getMenuDefaultItem on every call, even when a stored value
        // exists.
        return prefs.getInt(KEY_LAST_CATEGORY, VersionControllerKt.getMenuDefaultItem(this));
    }

    public boolean isRegisteredReferral() {
        return getBooleanProperty(KEY_REFERRAL);
    }

    public void setRegisteredReferral(boolean value) {
        setBooleanProperty(KEY_REFERRAL, value);
    }
}
