// Stand-in for org.webrtc.AudioTrack (libwebrtc's Java API; no served build loads here).
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id);
    }
}
