// Stand-in for org.webrtc.SdpObserver (libwebrtc's Java API; no served build loads here).
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
