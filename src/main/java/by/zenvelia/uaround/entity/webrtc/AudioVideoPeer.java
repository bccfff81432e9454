/*
 * Runs one audio-and-video WebRTC call on Android. The constructor opens a camera (front-facing
 * preferred, Camera2 when supported) and builds a local video track and a local audio track into
 * one stream. It shows the local video in one renderer and adds the stream to the connection from
 * getPeer(). Remote video arrives through onAddStream and is drawn into the second renderer. Local
 * SDP and ICE candidates are wrapped in a JSON envelope addressed to getConnector() and handed to
 * WssManager. closeConnection first switches back to the front camera if needed and then tears
 * everything down; frontCamera is the state that swapCamera and that shutdown path share.
 */
package by.zenvelia.uaround.entity.webrtc;

import android.content.Context;
import android.util.Log;

import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.services.WssManager;
import by.zenvelia.uaround.utils.RandomString;
import by.zenvelia.uaround.utils.Utils;

import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.RendererCommon;
import org.webrtc.RtpReceiver;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

public class AudioVideoPeer extends AbstractPeer {

    /**
     * Set from the first video track of an added stream; it stays null until onAddStream sees one,
     * which is why complete() checks it.
     */
    private VideoTrack remoteVideoTrack;
    private VideoCapturer videoCapturer;
    private VideoSource videoSource;
    private SurfaceTextureHelper surfaceTextureHelper;
    /**
     * Starts true, changes only in swapCamera's callbacks, and decides whether closeConnection
     * switches cameras before teardown.
     */
    private boolean frontCamera = true;

    /**
     * Both renderers come from the caller: the local one receives the camera track, the remote one
     * the incoming track, and complete() releases both.
     */
    private SurfaceViewRenderer localVideoView;
    private SurfaceViewRenderer remoteVideoView;

    private VideoTrack localVideoTrack;
    private AudioTrack localAudioTrack;

    /**
     * Everything is built eagerly, so capture starts as soon as the object exists. The order
     * matters: the video source must exist before the capturer is initialized with its observer,
     * and both tracks must exist before the stream is added to the peer.
     */
    public AudioVideoPeer(Context ctx,
                          EglBase.Context eglCtx,
                          String messageId,
                          PEER_TYPE type,
                          SurfaceViewRenderer localRenderer,
                          SurfaceViewRenderer videoView,
                          ProfileHelper profileHelper) {
        super(ctx, messageId, type, profileHelper, eglCtx);

        localVideoView = localRenderer;
        remoteVideoView = videoView;

        //линкуем поток
        MediaStream mediastream = factory.createLocalMediaStream(new RandomString(16).nextString());

        // The texture helper runs on its own named thread with the given EGL context, and it must
        // exist before the capturer is initialized.
        surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", eglCtx);
        videoCapturer = createVideoCapturer();
        // The screencast flag is false whenever no camera was found, so the source and the track
        // below are still created, just with no capture started.
        videoSource = getFactory().createVideoSource(videoCapturer != null && videoCapturer.isScreencast());
        if (videoCapturer != null) {
            videoCapturer.initialize(surfaceTextureHelper, ctx, videoSource.getCapturerObserver());
            // The arguments are width, height and frame rate: a 600 by 600 request at 30 frames
            // per second.
            videoCapturer.startCapture(600, 600, 30);
        }

        // Each track and stream id comes from a new RandomString instance.
        localVideoTrack =
                getFactory().createVideoTrack(new RandomString(16).nextString(), videoSource);
        localVideoTrack.setEnabled(true);

        localVideoTrack.addSink(localRenderer);
        mediastream.addTrack(localVideoTrack);

        // The audio source is built from the constraints that initAudioCons adds.
        MediaConstraints adc = initAudioCons(new MediaConstraints());

        AudioSource audioSource = getFactory().createAudioSource(adc);
        localAudioTrack =
                getFactory().createAudioTrack(new RandomString(16).nextString(), audioSource);
        mediastream.addTrack(localAudioTrack);

        // Both local tracks reach the connection only through this one stream.
        getPeer().addStream(mediastream);
        updateVideoView();
    }

    /**
     * Does nothing; remote video is wired up in onAddStream instead.
     */
    @Override
    public void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreams) {
    }

    /**
     * Mutates and returns the object it is given, adding two optional key-value pairs; the
     * constructor passes a fresh object, so nothing else shares it.
     */
    private MediaConstraints initAudioCons(MediaConstraints audioConstraints) {
        audioConstraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
        audioConstraints.optional.add(new MediaConstraints.KeyValuePair("internalSctpDataChannels", "true"));
        return audioConstraints;
    }


    @Override
    public void onRemoveStream(MediaStream mediaStream) {
        Log.d("peer", "pcob1 onRemoveStream");
    }

    /**
     * Only the first video track is used, and a stream with no video tracks leaves
     * remoteVideoTrack unchanged.
     */
    @Override
    public void onAddStream(MediaStream mediaStream) {
        Log.d("peer", "onAddStream()");
        if (mediaStream.videoTracks.size() >= 1) {
            remoteVideoTrack = mediaStream.videoTracks.get(0);
            remoteVideoTrack.setEnabled(true);
            remoteVideoTrack.addSink(remoteVideoView);
        }
    }

    /**
     * Builds a nested envelope: packet holds time, dst, data and attr; data holds payload, an
     * uppercase type and src; payload holds the SDP with a lowercase type. For an answer
     * description canonicalForm() gives "answer", so sdp.type becomes "answer" and data.type
     * becomes "ANSWER".
     */
    @Override
    public void sendLocalDescription(SessionDescription sdp) {
        JSONObject packet = new JSONObject();
        JSONObject payload = new JSONObject();
        JSONObject sdpS = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            sdpS.put("sdp", sdp.description);
            sdpS.put("type", sdp.type.canonicalForm().toLowerCase());

            payload.put("browser", "Chrome");
            payload.put("connectionId", connectionId);
            payload.put("type", "media");
            payload.put("sdp", sdpS);
            payload.put("serialization", "binary");

            data.put("payload", payload);
            data.put("type", sdp.type.canonicalForm().toUpperCase());
            data.put("src", profileHelper.getCurrentProfileId());

            packet.put("time", Utils.getUnixUTC());
            packet.put("dst", getConnector());
            packet.put("data", data);
            packet.put("attr", new JSONObject().put("checksum", "false"));

            // Sending is the last step inside the try, so if any put or lookup throws, the
            // exception is only printed and nothing is sent.
            WssManager.getInstance(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same envelope as sendLocalDescription, but data.type is fixed to CANDIDATE and the
     * payload carries the candidate object as given, with no sdp, browser or serialization fields.
     */
    @Override
    public void sendIce(JSONObject ice) {
        JSONObject packet = new JSONObject();
        JSONObject payload = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            payload.put("connectionId", connectionId);
            payload.put("type", "media");
            payload.put("candidate", ice);

            data.put("payload", payload);
            data.put("type", "CANDIDATE");
            data.put("src", profileHelper.getCurrentProfileId());

            packet.put("time", Utils.getUnixUTC());
            packet.put("dst", getConnector());
            packet.put("data", data);
            packet.put("attr", new JSONObject().put("checksum", "false"));

            WssManager.getInstance(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mandatory constraints ask to receive both audio and video and are handed to setConstraints.
     */
    @Override
    public void initConstraints() {
        MediaConstraints con = new MediaConstraints();
        con.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        con.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        setConstraints(con);
    }

    /**
     * Teardown waits until the camera is back on the front side. When frontCamera is false,
     * complete runs from the swap callback, which fires on success and on error alike.
     */
    @Override
    public void closeConnection() {
        if (!frontCamera) {
            swapCamera(this::complete);
        } else {
            complete();
        }
    }

    /**
     * Teardown runs in this order: renderers, tracks, capturer, video source, texture helper, then
     * the base connection and the WssManager peer reference. A stopCapture failure is only logged,
     * so the later steps still run.
     */
    private void complete() {
        localVideoView.release();
        remoteVideoView.release();
        if (localVideoTrack != null) {
            localVideoTrack.setEnabled(false);
        }

        if (remoteVideoTrack != null) {
            remoteVideoTrack.setEnabled(false);
        }


        if (videoCapturer != null) {
            try {
                videoCapturer.stopCapture();
                videoCapturer.dispose();
                Logging.d("peer", "stopCapture");
            } catch (Exception e) {
                Logging.d("peer", "error stop capture " + e.toString());
            }

        }

        if (videoSource != null) {
            videoSource.dispose();
        }

        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
            // Clearing the reference makes a second complete() skip disposing the helper again.
            surfaceTextureHelper = null;
        }
        super.closeConnection();
        WssManager.getInstance().setPeer(null);
    }

    //свап камеры
    public void swapCamera(SwapListener callback) {
        // The cast relies on the capturer coming from a CameraEnumerator, whose createCapturer
        // returns a CameraVideoCapturer.
        CameraVideoCapturer capturer = (CameraVideoCapturer) videoCapturer;
        capturer.switchCamera(new CameraVideoCapturer.CameraSwitchHandler() {
            @Override
            public void onCameraSwitchDone(boolean b) {
                Log.d("peer", "onCameraSwitchDone " + b);
                // The handler's boolean reports whether the camera now in use faces the front.
                frontCamera = b;
                if (callback != null) callback.onDone();
            }

            @Override
            public void onCameraSwitchError(String s) {
                Log.d("peer", "onCameraSwitchError " + s);
                // On error the flag is reset to true, so closeConnection won't try to switch
                // again; the callback still runs, so a pending teardown goes ahead.
                frontCamera = true;
                if (callback != null) callback.onDone();
            }
        });
    }

    /**
     * Both renderers fill their view while keeping the aspect ratio and crop any overflow;
     * requestLayout applies the change.
     */
    private void updateVideoView() {
        remoteVideoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        localVideoView.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);

        localVideoView.requestLayout();
        remoteVideoView.requestLayout();
    }

    public AudioTrack getLocalAudioTrack() {
        return localAudioTrack;
    }

    /**
     * Uses Camera2 when the device supports it, otherwise Camera1 with capture to texture enabled;
     * returns null when no camera can be opened.
     */
    private VideoCapturer createVideoCapturer() {
        final VideoCapturer videoCapturer;
        if (useCamera2()) {
            Logging.d("peer", "Creating capturer using camera2 API.");
            videoCapturer = createCameraCapturer(new Camera2Enumerator(ctx));
        } else {
            Logging.d("peer", "Creating capturer using camera1 API.");
            videoCapturer = createCameraCapturer(new Camera1Enumerator(true));
        }
        if (videoCapturer == null) {
            Logging.d("peer", "Failed to open camera");
            return null;
        }
        return videoCapturer;
    }

    /**
     * Makes two passes over the same device list: front-facing names first (with a logging event
     * handler), then the rest (with no handler), and returns the first non-null capturer. Example:
     * devices A (back) and B (front) give the capturer for B; an empty list returns null.
     */
    private VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
        final String[] deviceNames = enumerator.getDeviceNames();
        Logging.d("peer", "Looking for front facing cameras.");

        for (final String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {

                Logging.d("peer", "Creating front facing camera capturer. " + deviceName);
                final VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, new CameraVideoCapturer.CameraEventsHandler() {
                    @Override
                    public void onCameraError(String s) {
                        Logging.d("peer", "onCameraError " + s);
                    }

                    @Override
                    public void onCameraDisconnected() {
                        Logging.d("peer", "onCameraDisconnected");
                    }

                    @Override
                    public void onCameraFreezed(String s) {
                        Logging.d("peer", "onCameraFreezed " + s);
                    }

                    @Override
                    public void onCameraOpening(String s) {
                        Logging.d("peer", "onCameraOpening " + s);
                    }

                    @Override
                    public void onFirstFrameAvailable() {
                        Logging.d("peer", "onFirstFrameAvailable");
                    }

                    @Override
                    public void onCameraClosed() {
                        Logging.d("peer", "onCameraClosed");
                    }
                });

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        // Front facing camera not found, try something else
        Logging.d("peer", "Looking for other cameras.");
        for (final String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                Logging.d("peer", "Creating other camera capturer. " + deviceName);
                final VideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        return null;
    }

    private boolean useCamera2() {
        return Camera2Enumerator.isSupported(ctx);
    }


    /**
     * swapCamera calls onDone once a camera switch finishes, whether it succeeded or failed.
     */
    public interface SwapListener {
        void onDone();
    }

}
