// Stand-in for org.webrtc.CameraCapturer (libwebrtc's Java API; no served build loads here). The camera is
// not opened (the device is not rebuilt): the capturer reports opening, start, stop and close, and switches
// between the devices its enumerator lists; no frames are produced.
package org.webrtc;

import android.content.Context;

class CameraCapturer implements CameraVideoCapturer {
    private final CameraEnumerator enumerator;
    private final CameraEventsHandler eventsHandler;
    private String deviceName;
    private CapturerObserver capturerObserver;
    private boolean capturing;

    CameraCapturer(CameraEnumerator enumerator, String deviceName, CameraEventsHandler eventsHandler) {
        this.enumerator = enumerator;
        this.deviceName = deviceName;
        this.eventsHandler = eventsHandler;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext,
                           CapturerObserver capturerObserver) {
        this.capturerObserver = capturerObserver;
    }

    /**
     * libwebrtc opens the camera on its own thread and reports the start only once the camera
     * opens, or reports a failure; this reports success at once, on the caller's thread.
     */
    @Override
    public synchronized void startCapture(int width, int height, int framerate) {
        if (capturerObserver == null) throw new IllegalStateException("CameraCapturer must be initialized before startCapture");
        if (eventsHandler != null) eventsHandler.onCameraOpening(deviceName);
        capturing = true;
        capturerObserver.onCapturerStarted(true);
    }

    @Override
    public synchronized void stopCapture() {
        if (!capturing) return;
        capturing = false;
        capturerObserver.onCapturerStopped();
        if (eventsHandler != null) eventsHandler.onCameraClosed();
    }

    @Override
    public void dispose() {
        stopCapture();
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    @Override
    public synchronized void switchCamera(CameraSwitchHandler switchEventsHandler) {
        String[] names = enumerator.getDeviceNames();
        if (names.length < 2) {
            if (switchEventsHandler != null) switchEventsHandler.onCameraSwitchError("No camera to switch to.");
            return;
        }
        int index = 0;
        while (index < names.length && !names[index].equals(deviceName)) index++;
        deviceName = names[(index + 1) % names.length];
        if (switchEventsHandler != null) switchEventsHandler.onCameraSwitchDone(enumerator.isFrontFacing(deviceName));
    }
}
