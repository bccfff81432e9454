// Stand-in for org.webrtc.VideoSource (libwebrtc's Java API; no served build loads here). Capture is not
// rebuilt: the capturer reports start and stop to it, and no frames flow.
package org.webrtc;

public class VideoSource {
    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            Logging.d("VideoSource", "capturer started: " + success);
        }

        @Override
        public void onCapturerStopped() {
            Logging.d("VideoSource", "capturer stopped");
        }
    };

    VideoSource() {
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    public void dispose() {
    }
}
