// Stand-in for org.webrtc.RtpReceiver (libwebrtc's Java API; no served build loads here): the receiving side
// of one remote track.
package org.webrtc;

public class RtpReceiver {
    RtpReceiver() {
    }
}
