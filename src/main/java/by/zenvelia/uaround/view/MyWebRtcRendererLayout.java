/*
 * Container for the two WebRTC video surfaces of a call. It switches the host call screen between
 * a voice and a video state, and between a normal and a full-screen constraint set. initCall must
 * run first: it inflates the renderers and creates the EGL context they share, and the other
 * methods dereference them. Visibility changes go through checkViewVisibility, which tells the
 * hosting CallActivity which state to show, and taps toggle the size.
 */
package by.zenvelia.uaround.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.ui.activity.call.CallActivity;
import by.zenvelia.uaround.utils.ContextKt;

import org.webrtc.EglBase;
import org.webrtc.SurfaceViewRenderer;

public class MyWebRtcRendererLayout extends ConstraintLayout implements View.OnClickListener{
    private SurfaceViewRenderer localRender, remoteRenderer;
    private EglBase eglBase;
    private ConstraintLayout root;
    /**
     * Tracks which of the two root layouts was applied last, so a tap knows which one to switch
     * to.
     */
    private boolean isFullScreen = false;

    public MyWebRtcRendererLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initCall(ConstraintLayout viewById) {
        root = viewById;
        inflate(getContext(), R.layout.webrtc_renderer_layout, this);
        localRender = findViewById(R.id.local_video_view);
        remoteRenderer = findViewById(R.id.remote_video_view);

        eglBase = EglBase.create();
        // Both renderers are initialised on the same EGL context, which getEglBase also returns.
        localRender.init(eglBase.getEglBaseContext(), null);
        remoteRenderer.init(eglBase.getEglBaseContext(), null);
        remoteRenderer.setEnableHardwareScaler(true);


        // The local surface is placed as a media overlay so it draws above the remote one.
        localRender.setZOrderMediaOverlay(true);
        localRender.setEnableHardwareScaler(true);

        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps resize only while at least one video surface shows; in a voice-only state they do
        // nothing.
        if (isRemoteRendererVisible() || isLocalRendererVisible()) {
            resizeVideoViews();
        }
    }

    public void setLocalRendererVisibility(int visibility){
        setRendererVisibility(localRender, visibility);
        checkViewVisibility();
    }

    public boolean isLocalRendererVisible() {
        return localRender.getVisibility() == View.VISIBLE;
    }

    public boolean isRemoteRendererVisible() {
        return remoteRenderer.getVisibility() == View.VISIBLE;
    }

    public void setRemoteRendererVisibility(int visibility){
        setRendererVisibility(remoteRenderer, visibility);
        checkViewVisibility();
    }

    private void checkViewVisibility() {
        // With no surface visible, the view hides and the activity is told it is a voice call. The
        // size also resets, so the next video starts at the default layout.
        if (localRender.getVisibility() != View.VISIBLE && remoteRenderer.getVisibility() != View.VISIBLE){
            setBackgroundColor(Color.TRANSPARENT);
            setVisibility(View.INVISIBLE);
            ((CallActivity)getContext()).onPhoneCall();
            setDefaultSize();
        }else {
            setBackgroundColor(Color.BLACK);
            setVisibility(View.VISIBLE);
            ((CallActivity)getContext()).onVideoCall();
        }
    }

    public void setRendererVisibility(SurfaceViewRenderer rendererView, int visibility){
        // Any non-visible value, INVISIBLE or GONE, disables the renderer; VISIBLE enables it.
        if (visibility != View.VISIBLE){
            rendererView.setEnabled(false);
        }else {
            rendererView.setEnabled(true);
        }
        rendererView.setVisibility(visibility);
    }

    private void setDefaultSize() {
        ContextKt.animateLayout(getContext(), root, R.layout.activity_call_idle);
        isFullScreen = false;
    }

    private void setFullScreen(){
        ContextKt.animateLayout(getContext(), root, R.layout.activity_call_fullscreen);
        isFullScreen = true;
    }

    private void resizeVideoViews(){
        if (isFullScreen){
            setDefaultSize();
        }else {
            setFullScreen();
        }
    }

    public SurfaceViewRenderer getLocalRender() {
        return localRender;
    }

    public SurfaceViewRenderer getRemoteRenderer() {
        return remoteRenderer;
    }

    public EglBase getEglBase() {
        return eglBase;
    }
}
