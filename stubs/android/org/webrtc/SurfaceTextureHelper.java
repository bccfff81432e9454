// Stand-in for org.webrtc.SurfaceTextureHelper (libwebrtc's Java API; no served build loads here). Capture is
// not rebuilt, so no texture or thread is made.
package org.webrtc;

public class SurfaceTextureHelper {
    private SurfaceTextureHelper() {
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper();
    }

    public void dispose() {
    }
}
