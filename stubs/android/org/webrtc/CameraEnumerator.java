// Stand-in for org.webrtc.CameraEnumerator (libwebrtc's Java API; no served build loads here).
package org.webrtc;

public interface CameraEnumerator {
    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
