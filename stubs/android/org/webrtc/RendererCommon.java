// Stand-in for org.webrtc.RendererCommon (libwebrtc's Java API; no served build loads here).
package org.webrtc;

public class RendererCommon {
    public enum ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED }

    /** Renderer callbacks; no frames are rendered here, so none is ever called. */
    public interface RendererEvents {
    }
}
