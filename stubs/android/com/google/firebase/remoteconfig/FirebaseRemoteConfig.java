// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (firebase-config, not served here). The
// Remote Config server is not rebuilt: the values are the in-app defaults (a <defaultsMap> XML resource), and
// fetchAndActivate completes at once with nothing new activated (false), so the defaults stay active.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

public class FirebaseRemoteConfig {
    private static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> values = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    /**
     * The settings are ignored here, while Firebase applies them to later fetches.
     */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** Reads <entry><key>k</key><value>v</value></entry> pairs from the running application's XML resource. */
    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> defaults = new HashMap<>();
        try (XmlResourceParser xml = ActivityThread.currentApplication().getResources().getXml(resourceId)) {
            String tag = null, key = null, value = null;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = xml.getName();
                } else if (event == XmlPullParser.TEXT && tag != null) {
                    if (tag.equals("key")) key = xml.getText();
                    else if (tag.equals("value")) value = xml.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if (xml.getName().equals("entry") && key != null) {
                        defaults.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        synchronized (this) {
            // The defaults are merged into any earlier ones, while Firebase replaces the whole set
            // of defaults with the ones from this resource.
            values.putAll(defaults);
        }
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public synchronized boolean getBoolean(String key) {
        String value = values.get(key);
        return value != null && TRUE.matcher(value).matches();
    }
}
