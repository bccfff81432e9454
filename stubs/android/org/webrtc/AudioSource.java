// Stand-in for org.webrtc.AudioSource (libwebrtc's Java API; no served build loads here). The microphone is
// not rebuilt, so the source carries nothing.
package org.webrtc;

public class AudioSource {
    AudioSource() {
    }
}
