// Stand-in for org.webrtc.DefaultVideoDecoderFactory (libwebrtc's Java API; no served build loads here). The
// codecs are not rebuilt; the factory only names the shared EGL context.
package org.webrtc;

public class DefaultVideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }
}
