// Stand-in for org.webrtc.VideoTrack (libwebrtc's Java API; no served build loads here). Capture and
// rendering are not rebuilt, so no frames reach the sinks it is given.
package org.webrtc;

public class VideoTrack extends MediaStreamTrack {
    VideoTrack(String id) {
        super(id);
    }

    public void addSink(VideoSink sink) {
    }
}
