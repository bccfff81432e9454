// Stand-in for org.webrtc.Logging (libwebrtc's Java API; no served build loads here): writes to the Android log.
package org.webrtc;

import android.util.Log;

public class Logging {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
