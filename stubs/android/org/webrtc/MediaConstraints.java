// Stand-in for org.webrtc.MediaConstraints (libwebrtc's Java API; no served build loads here).
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaConstraints {
    public static class KeyValuePair {
        private final String key;
        private final String value;

        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public final List<KeyValuePair> mandatory = new ArrayList<>();
    public final List<KeyValuePair> optional = new ArrayList<>();

    /** The value of the first mandatory, then optional, pair named key; null when absent. */
    String find(String key) {
        for (KeyValuePair p : mandatory) if (p.getKey().equals(key)) return p.getValue();
        for (KeyValuePair p : optional) if (p.getKey().equals(key)) return p.getValue();
        return null;
    }
}
