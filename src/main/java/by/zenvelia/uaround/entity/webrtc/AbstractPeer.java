/*
 * Sets up a WebRTC peer connection with its own factory and drives the SDP offer/answer exchange
 * for one call. Each description created here goes through the shared localSdpObserver, which sets
 * it locally and then passes it to the subclass's sendLocalDescription. Subclasses supply the
 * signaling transport and the media constraints, which must be set before createOffer runs or an
 * offer arrives. closeConnection disposes both the connection and the factory, after which the
 * object cannot be used again.
 */
package by.zenvelia.uaround.entity.webrtc;

import android.content.Context;
import android.util.Log;

import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.eventbus.CallEventBusEntity;
import by.zenvelia.uaround.utils.RandomString;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * One WebRTC connection to the connector. The side that answered the call (INITIATOR) makes the offer;
 * the caller (WOMEN) answers it. Local descriptions and ICE candidates go out through sendLocalDescription
 * and sendIce; the remote ones come in through setRemoteDescription and addIceCandidate. ICE connecting
 * posts CONNECTED, ICE failing or dropping posts DISCONNECTED.
 */
public abstract class AbstractPeer implements PeerConnection.Observer {

    public enum PEER_TYPE {INITIATOR, WOMEN}

    protected PeerConnectionFactory factory;
    protected Context ctx;
    protected String connectionId;
    protected ProfileHelper profileHelper;
    protected PEER_TYPE type;

    private PeerConnection peer;
    private String connector;
    private MediaConstraints constraints;
    // Candidates that arrive before the remote description is applied wait here.
    private List<IceCandidate> pendingCandidates = new ArrayList<>();
    private boolean remoteDescriptionSet = false;

    public AbstractPeer(Context ctx, String connector, PEER_TYPE type, ProfileHelper profileHelper, EglBase.Context eglContext) {
        this.ctx = ctx;
        this.connector = connector;
        this.type = type;
        this.profileHelper = profileHelper;
        // The id gets an "mc_" prefix followed by a random part from RandomString.
        connectionId = "mc_" + new RandomString(12).nextString();

        // The library has to be initialized before PeerConnectionFactory.builder can create a
        // factory. This runs on every construction.
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(ctx.getApplicationContext())
                .createInitializationOptions());
        factory = PeerConnectionFactory.builder()
                .setVideoEncoderFactory(new DefaultVideoEncoderFactory(eglContext, true, true))
                .setVideoDecoderFactory(new DefaultVideoDecoderFactory(eglContext))
                .createPeerConnectionFactory();
        // No ICE servers are configured: host candidates only.
        peer = factory.createPeerConnection(new ArrayList<>(), this);
        // This runs inside the base constructor, before any subclass field initializers or
        // constructor body. An initConstraints override can only rely on the fields assigned
        // above.
        initConstraints();
    }

    public abstract void sendLocalDescription(SessionDescription sdp);

    public abstract void sendIce(JSONObject ice);

    public abstract void initConstraints();

    public PeerConnectionFactory getFactory() {
        return factory;
    }

    public PeerConnection getPeer() {
        return peer;
    }

    public String getConnector() {
        return connector;
    }

    public void setConstraints(MediaConstraints constraints) {
        this.constraints = constraints;
    }

    public void createOffer() {
        // The created offer goes through localSdpObserver, which sets it locally and then sends
        // it. Constraints stay null unless setConstraints has been called.
        peer.createOffer(localSdpObserver, constraints);
    }

    /**
     * The remote offer or answer (MessageParser, on OFFER and ANSWER). An offer is answered once it is
     * applied.
     */
    public void setRemoteDescription(SessionDescription sdp) {
        peer.setRemoteDescription(new SdpObserver() {
            @Override
            public void onCreateSuccess(SessionDescription sessionDescription) {
            }

            @Override
            public void onSetSuccess() {
                List<IceCandidate> candidates;
                // Setting the flag and swapping the list under the same lock as addIceCandidate
                // means no candidate is queued after the drain. Every candidate is then either
                // queued and drained here, or added directly.
                synchronized (AbstractPeer.this) {
                    remoteDescriptionSet = true;
                    candidates = pendingCandidates;
                    pendingCandidates = new ArrayList<>();
                }
                // The drained candidates are applied outside the lock, in the order they arrived.
                for (IceCandidate candidate : candidates) {
                    peer.addIceCandidate(candidate);
                }
                // Only an applied offer triggers an answer. An applied answer finishes the
                // exchange on this side.
                if (sdp.type == SessionDescription.Type.OFFER) {
                    peer.createAnswer(localSdpObserver, constraints);
                }
            }

            @Override
            public void onCreateFailure(String s) {
            }

            @Override
            public void onSetFailure(String s) {
                Log.d("peer", "remote description failed " + s);
            }
        }, sdp);
    }

    /**
     * A remote ICE candidate (MessageParser, on CANDIDATE).
     */
    public void addIceCandidate(IceCandidate candidate) {
        // The lock is held only for the check and the queuing. A candidate that arrives after the
        // drain goes straight to the peer.
        synchronized (this) {
            if (!remoteDescriptionSet) {
                pendingCandidates.add(candidate);
                return;
            }
        }
        // A rejected candidate is only logged and then dropped.
        if (!peer.addIceCandidate(candidate)) {
            Log.d("peer", "ice candidate rejected " + candidate);
        }
    }

    public boolean isConnected() {
        PeerConnection.IceConnectionState state = peer.iceConnectionState();
        // COMPLETED counts as connected too, since ICE moves there from CONNECTED once checks
        // finish.
        return state == PeerConnection.IceConnectionState.CONNECTED || state == PeerConnection.IceConnectionState.COMPLETED;
    }

    public void closeConnection() {
        // The connection is disposed before the factory that created it.
        peer.dispose();
        factory.dispose();
    }

    /**
     * Sets each created description as local, and sends it once it is set.
     */
    private final SdpObserver localSdpObserver = new SdpObserver() {
        // Holds the description between the create and set callbacks. Offers and answers share
        // this one observer.
        private SessionDescription created;

        @Override
        public void onCreateSuccess(SessionDescription sdp) {
            created = sdp;
            // Passing this observer again means the onSetSuccess below follows a successful set.
            peer.setLocalDescription(this, sdp);
        }

        @Override
        public void onSetSuccess() {
            // The description is sent only once it has been applied locally.
            sendLocalDescription(created);
        }

        @Override
        public void onCreateFailure(String s) {
            Log.d("peer", "create description failed " + s);
        }

        @Override
        public void onSetFailure(String s) {
            Log.d("peer", "local description failed " + s);
        }
    };

    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {
        Log.d("peer", "onSignalingChange " + signalingState);
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
        Log.d("peer", "onIceConnectionChange " + state);
        // Only CONNECTED, DISCONNECTED and FAILED post events. Both failure states post the same
        // DISCONNECTED event, and every other state is only logged.
        switch (state) {
            case CONNECTED:
                EventBus.getDefault().post(new CallEventBusEntity(CallEventBusEntity.CALL_EVENT.CONNECTED));
                break;
            case DISCONNECTED:
            case FAILED:
                EventBus.getDefault().post(new CallEventBusEntity(CallEventBusEntity.CALL_EVENT.DISCONNECTED));
                break;
        }
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
        Log.d("peer", "onIceGatheringChange " + iceGatheringState);
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        try {
            JSONObject ice = new JSONObject();
            // The candidate travels as a JSON object with the fields candidate, sdpMid and
            // sdpMLineIndex.
            ice.put("candidate", candidate.sdp);
            ice.put("sdpMid", candidate.sdpMid);
            ice.put("sdpMLineIndex", candidate.sdpMLineIndex);
            sendIce(ice);
        } catch (JSONException e) {
            // A JSON error is only printed, and that candidate is never sent.
            e.printStackTrace();
        }
    }
}
