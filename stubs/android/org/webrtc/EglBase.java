// Stand-in for org.webrtc.EglBase (libwebrtc's Java API; no served build loads here). Rendering is not
// rebuilt: the shared context is only a token that renderers and codecs are handed.
package org.webrtc;

public class EglBase {
    public interface Context {
    }

    private final Context eglBaseContext = new Context() {
    };

    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return eglBaseContext;
    }
}
