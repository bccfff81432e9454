// Stand-in for org.webrtc.VideoSink (libwebrtc's Java API; no served build loads here). No frames are produced
// here, so it has no frame callback.
package org.webrtc;

public interface VideoSink {
}
