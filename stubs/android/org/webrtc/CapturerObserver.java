// Stand-in for org.webrtc.CapturerObserver (libwebrtc's Java API; no served build loads here). No frames are
// captured here, so only the start and stop callbacks exist.
package org.webrtc;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();
}
