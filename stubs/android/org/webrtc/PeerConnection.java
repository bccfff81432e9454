// Stand-in for org.webrtc.PeerConnection (libwebrtc's Java API; no served build loads here). Media transport
// is not rebuilt. What runs for real is the signalling: it writes SDP offers and answers (one m-line per media
// kind, with ICE credentials, direction and the local stream's msid) and reads the remote one (its media,
// streams and credentials), gathers one host candidate per m-line once its local description is set, checks
// remote candidates against the remote description, and "connects" ICE (CHECKING, then CONNECTED) once the
// offer/answer exchange is complete and a remote candidate is in. Callbacks run on one signaling thread.
package org.webrtc;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PeerConnection {
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    /**
     * Lacks libwebrtc's HAVE_LOCAL_PRANSWER and HAVE_REMOTE_PRANSWER states, so no provisional
     * answer can be set here.
     */
    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_REMOTE_OFFER, CLOSED }

    /** A STUN/TURN server; the app names none, so only host candidates are gathered. */
    public static class IceServer {
    }

    /**
     * Has fewer callbacks than libwebrtc's Observer, which also reports removed candidates, data
     * channels and the need to renegotiate, among others.
     */
    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);
    }

    /** One m-line of a session description. */
    private static class Section {
        String kind, mid, direction = "sendrecv", ufrag, streamId, trackId;

        boolean sends() {
            return direction.equals("sendrecv") || direction.equals("sendonly");
        }

        boolean receives() {
            return direction.equals("sendrecv") || direction.equals("recvonly");
        }
    }

    /**
     * One daemon thread serves every connection in the process, whereas libwebrtc gives each
     * factory its own signaling thread.
     */
    private static final ExecutorService SIGNALING = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "signaling_thread");
        t.setDaemon(true);
        return t;
    });
    private static final Random RANDOM = new Random();

    private final Observer observer;
    private final List<MediaStream> localStreams = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private final String iceUfrag = token(4);
    private final String icePwd = token(24);
    private final long sessionId = Math.abs(RANDOM.nextLong());
    private SessionDescription localDescription;
    private List<Section> remoteSections;
    private SignalingState signalingState = SignalingState.STABLE;
    private IceConnectionState iceConnectionState = IceConnectionState.NEW;
    private boolean gathered;
    private boolean closed;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public synchronized boolean addStream(MediaStream stream) {
        if (closed || localStreams.contains(stream)) return false;
        return localStreams.add(stream);
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        SIGNALING.execute(() -> {
            String sdp;
            synchronized (this) {
                if (closed) sdp = null;
                else {
                    List<Section> sections = new ArrayList<>();
                    for (String kind : new String[]{MediaStreamTrack.AUDIO_TRACK_KIND, MediaStreamTrack.VIDEO_TRACK_KIND}) {
                        boolean send = localTrack(kind) != null;
                        String wanted = constraints == null ? null
                                : constraints.find(kind.equals(MediaStreamTrack.AUDIO_TRACK_KIND) ? "OfferToReceiveAudio" : "OfferToReceiveVideo");
                        boolean receive = wanted != null ? Boolean.parseBoolean(wanted) : send;
                        if (send || receive) sections.add(localSection(kind, send, receive));
                    }
                    sdp = write(sections);
                }
            }
            if (sdp == null) sdpObserver.onCreateFailure("The peer connection is closed.");
            else sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp));
        });
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        SIGNALING.execute(() -> {
            String sdp = null;
            synchronized (this) {
                if (!closed && signalingState == SignalingState.HAVE_REMOTE_OFFER) {
                    List<Section> sections = new ArrayList<>();
                    for (Section remote : remoteSections) {
                        Section local = localSection(remote.kind, remote.receives() && localTrack(remote.kind) != null, remote.sends());
                        local.mid = remote.mid;
                        sections.add(local);
                    }
                    sdp = write(sections);
                }
            }
            if (sdp == null) sdpObserver.onCreateFailure("CreateAnswer can't be called before SetRemoteDescription.");
            else sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp));
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        SIGNALING.execute(() -> {
            String error = null;
            List<Section> sections = parse(sdp.description);
            SignalingState state;
            boolean gather = false;
            synchronized (this) {
                if (closed) error = "The peer connection is closed.";
                else if (sections.isEmpty()) error = "SessionDescription has no media.";
                else if (sdp.type == SessionDescription.Type.OFFER ? signalingState != SignalingState.STABLE
                        : signalingState != SignalingState.HAVE_REMOTE_OFFER) {
                    error = "Called in wrong state: " + signalingState;
                } else {
                    localDescription = sdp;
                    signalingState = sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE;
                    gather = !gathered;
                    gathered = true;
                }
                state = signalingState;
            }
            if (error != null) {
                sdpObserver.onSetFailure("Failed to set local " + sdp.type.canonicalForm() + " sdp: " + error);
                return;
            }
            observer.onSignalingChange(state);
            sdpObserver.onSetSuccess();
            if (gather) {
                observer.onIceGatheringChange(IceGatheringState.GATHERING);
                // The only candidate offered is the loopback address, with a random foundation and
                // a port from 49152 to 65535 (49152 + nextInt(16384)); libwebrtc gathers the
                // device's network addresses and, given servers, reflexive and relay candidates.
                String host = InetAddress.getLoopbackAddress().getHostAddress();
                for (int i = 0; i < sections.size(); i++) {
                    observer.onIceCandidate(new IceCandidate(sections.get(i).mid, i, "candidate:" + (1000000000L + RANDOM.nextInt(1000000000))
                            + " 1 udp 2122260223 " + host + " " + (49152 + RANDOM.nextInt(16384))
                            + " typ host generation 0 ufrag " + iceUfrag));
                }
                observer.onIceGatheringChange(IceGatheringState.COMPLETE);
            }
            checkIce();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        SIGNALING.execute(() -> {
            String error = null;
            List<Section> sections = parse(sdp.description);
            SignalingState state;
            synchronized (this) {
                if (closed) error = "The peer connection is closed.";
                else if (sections.isEmpty()) error = "SessionDescription has no media.";
                else if (sdp.type == SessionDescription.Type.OFFER ? signalingState != SignalingState.STABLE
                        : signalingState != SignalingState.HAVE_LOCAL_OFFER) {
                    error = "Called in wrong state: " + signalingState;
                } else {
                    remoteSections = sections;
                    signalingState = sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE;
                }
                state = signalingState;
            }
            if (error != null) {
                sdpObserver.onSetFailure("Failed to set remote " + sdp.type.canonicalForm() + " sdp: " + error);
                return;
            }
            observer.onSignalingChange(state);
            sdpObserver.onSetSuccess();
            // The remote streams are the ones its sending m-lines name.
            Map<String, MediaStream> streams = new LinkedHashMap<>();
            for (Section s : sections) {
                if (!s.sends() || s.streamId == null) continue;
                MediaStream stream = streams.get(s.streamId);
                if (stream == null) streams.put(s.streamId, stream = new MediaStream(s.streamId));
                if (s.kind.equals(MediaStreamTrack.AUDIO_TRACK_KIND)) stream.addTrack(new AudioTrack(s.trackId));
                else stream.addTrack(new VideoTrack(s.trackId));
            }
            for (MediaStream stream : streams.values()) {
                observer.onAddStream(stream);
                for (int i = 0; i < stream.audioTracks.size() + stream.videoTracks.size(); i++) {
                    observer.onAddTrack(new RtpReceiver(), new MediaStream[]{stream});
                }
            }
            checkIce();
        });
    }

    /**
     * Takes a remote candidate for an m-line of the remote description, from the remote session (its ufrag);
     * false when there is no remote description yet or the candidate matches none of it.
     */
    public boolean addIceCandidate(IceCandidate candidate) {
        synchronized (this) {
            if (closed || remoteSections == null || candidate.sdp == null || !candidate.sdp.startsWith("candidate:")) return false;
            Section section = null;
            for (Section s : remoteSections) if (s.mid.equals(candidate.sdpMid)) section = s;
            if (section == null && candidate.sdpMLineIndex >= 0 && candidate.sdpMLineIndex < remoteSections.size()) {
                section = remoteSections.get(candidate.sdpMLineIndex);
            }
            if (section == null) return false;
            String[] parts = candidate.sdp.split(" ");
            for (int i = 0; i + 1 < parts.length; i++) {
                if (parts[i].equals("ufrag") && !parts[i + 1].equals(section.ufrag)) return false;
            }
            remoteCandidates.add(candidate);
        }
        SIGNALING.execute(this::checkIce);
        return true;
    }

    public synchronized IceConnectionState iceConnectionState() {
        return iceConnectionState;
    }

    /** Stops the connection; no callback follows. */
    public synchronized void close() {
        closed = true;
        iceConnectionState = IceConnectionState.CLOSED;
        signalingState = SignalingState.CLOSED;
    }

    public void dispose() {
        close();
    }

    /**
     * No candidate pair is checked: the state goes straight to CONNECTED, never holds CHECKING and
     * never reaches FAILED or DISCONNECTED, unlike libwebrtc, whose connectivity checks can fail.
     */
    private void checkIce() {
        synchronized (this) {
            if (closed || iceConnectionState != IceConnectionState.NEW || signalingState != SignalingState.STABLE
                    || localDescription == null || remoteSections == null || !gathered || remoteCandidates.isEmpty()) {
                return;
            }
            iceConnectionState = IceConnectionState.CONNECTED;
        }
        observer.onIceConnectionChange(IceConnectionState.CHECKING);
        observer.onIceConnectionChange(IceConnectionState.CONNECTED);
    }

    private MediaStreamTrack localTrack(String kind) {
        for (MediaStream stream : localStreams) {
            if (kind.equals(MediaStreamTrack.AUDIO_TRACK_KIND) && !stream.audioTracks.isEmpty()) return stream.audioTracks.get(0);
            if (kind.equals(MediaStreamTrack.VIDEO_TRACK_KIND) && !stream.videoTracks.isEmpty()) return stream.videoTracks.get(0);
        }
        return null;
    }

    private Section localSection(String kind, boolean send, boolean receive) {
        Section s = new Section();
        s.kind = kind;
        s.direction = send ? (receive ? "sendrecv" : "sendonly") : (receive ? "recvonly" : "inactive");
        MediaStreamTrack track = send ? localTrack(kind) : null;
        if (track != null) {
            for (MediaStream stream : localStreams) {
                if (stream.audioTracks.contains(track) || stream.videoTracks.contains(track)) s.streamId = stream.getId();
            }
            s.trackId = track.id();
        }
        return s;
    }

    private String write(List<Section> sections) {
        StringBuilder sdp = new StringBuilder("v=0\r\no=- " + sessionId + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\na=group:BUNDLE");
        for (int i = 0; i < sections.size(); i++) {
            if (sections.get(i).mid == null) sections.get(i).mid = String.valueOf(i);
            sdp.append(' ').append(sections.get(i).mid);
        }
        sdp.append("\r\n");
        for (Section s : sections) {
            boolean audio = s.kind.equals(MediaStreamTrack.AUDIO_TRACK_KIND);
            // Each m-line carries one codec, Opus or VP8, and has no DTLS fingerprint or setup
            // attribute, unlike libwebrtc's descriptions, which list many codecs and a
            // fingerprint.
            sdp.append("m=").append(s.kind).append(" 9 UDP/TLS/RTP/SAVPF ").append(audio ? "111" : "96").append("\r\n")
                    .append("c=IN IP4 0.0.0.0\r\n")
                    .append("a=ice-ufrag:").append(iceUfrag).append("\r\n")
                    .append("a=ice-pwd:").append(icePwd).append("\r\n")
                    .append("a=mid:").append(s.mid).append("\r\n")
                    .append("a=").append(s.direction).append("\r\n");
            if (s.streamId != null) sdp.append("a=msid:").append(s.streamId).append(' ').append(s.trackId).append("\r\n");
            sdp.append("a=rtpmap:").append(audio ? "111 opus/48000/2" : "96 VP8/90000").append("\r\n");
        }
        return sdp.toString();
    }

    private static List<Section> parse(String sdp) {
        List<Section> sections = new ArrayList<>();
        String sessionUfrag = null;
        Section s = null;
        for (String line : sdp == null ? new String[0] : sdp.split("\r?\n")) {
            if (line.startsWith("m=")) {
                sections.add(s = new Section());
                s.kind = line.substring(2).split(" ")[0];
                s.mid = String.valueOf(sections.size() - 1);
                s.ufrag = sessionUfrag;
            } else if (line.startsWith("a=ice-ufrag:")) {
                if (s == null) sessionUfrag = line.substring(12);
                else s.ufrag = line.substring(12);
            } else if (s == null) {
                continue;
            } else if (line.startsWith("a=mid:")) {
                s.mid = line.substring(6);
            } else if (line.startsWith("a=msid:")) {
                String[] ids = line.substring(7).split(" ");
                s.streamId = ids[0];
                s.trackId = ids.length > 1 ? ids[1] : ids[0];
            } else if (line.equals("a=sendrecv") || line.equals("a=sendonly") || line.equals("a=recvonly") || line.equals("a=inactive")) {
                s.direction = line.substring(2);
            }
        }
        // libwebrtc rejects a malformed description, but here unknown lines are ignored and
        // m-lines of other kinds, such as data channels, are left out of the result.
        List<Section> media = new ArrayList<>();
        for (Section section : sections) {
            if (section.kind.equals(MediaStreamTrack.AUDIO_TRACK_KIND) || section.kind.equals(MediaStreamTrack.VIDEO_TRACK_KIND)) media.add(section);
        }
        return media;
    }

    private static String token(int length) {
        String symbols = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) s.append(symbols.charAt(RANDOM.nextInt(symbols.length())));
        return s.toString();
    }
}
