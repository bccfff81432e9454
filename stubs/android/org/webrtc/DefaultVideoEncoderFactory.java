// Stand-in for org.webrtc.DefaultVideoEncoderFactory (libwebrtc's Java API; no served build loads here). The
// codecs are not rebuilt; the factory only names the shared EGL context.
package org.webrtc;

public class DefaultVideoEncoderFactory {
    public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
    }
}
