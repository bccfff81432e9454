/*
 * Tests calls between the signed-up user and a RemoteUser that talks to the in-process server over
 * its own socket. Each test starts MainActivity, then either opens CallActivity outgoing (action
 * callmemaybe) or lets the far side's AUDIOCALL open it incoming (action ringringhello).
 * Signalling is checked in both directions: far.send pushes events such as OFFER, ANSWER,
 * CANDIDATE and BYE to the app, and far.event waits for what the app sent. The @Before setup
 * supplies a camera, media info and permissions so the call screen can run, and @After clears the
 * static running flag that would otherwise leak into the next test.
 */
package by.zenvelia.uaround;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import by.zenvelia.uaround.db.DBHelper;
import by.zenvelia.uaround.entity.MessageUAround;
import by.zenvelia.uaround.entity.eventbus.PushParser;
import by.zenvelia.uaround.services.WssManager;
import by.zenvelia.uaround.ui.activity.MainActivity;
import by.zenvelia.uaround.ui.activity.ProfileActivity;
import by.zenvelia.uaround.ui.activity.call.CallActivity;
import stub.server.StandInServer;

import static by.zenvelia.uaround.RemoteUser.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Audio / video calls between the app's user and a far side on the stand-in server (CallActivity). */
public class CallTest extends AppTest {

    /** A phone with a front camera (the peer captures from it) that plays the ring tones; the call permissions are granted. */
    @Before
    public void phone() {
        // Each media source gets info with a 1000 ms duration, which ShadowMediaPlayer needs
        // before the ring tones can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Camera "1" is registered as front facing with FULL hardware level, so the peer has a
        // device to capture video from.
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf(front).set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL,
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL);
        shadowOf((CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE))
                .addCamera("1", front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
    }

    @After
    public void noCallLeft() {
        // isRunning is static and the JVM is shared between tests, so a call left open here would
        // make the next test's app look busy.
        CallActivity.isRunning = false;
    }

    @Test
    public void paidCallFromProfileConnectsTogglesMediaAndHangsUp() {
        // The far side connects its socket first, so it can hear the AUDIOCALL the app sends.
        RemoteUser far = RemoteUser.ready("Far Anna", false, 53.9, 27.56).connect();
        String me = signUp("+1" + newPhone());
        // 50 coins let the paid call pass the coin check; compare callWithoutCoinsOffersToBuyThem.
        StandInServer.creditCash(me, 50);
        MainActivity main = startMain();
        ProfileActivity.Companion.startActivityWithID(main, profileHelper(), far.id);
        Activity profile = opened(ProfileActivity.class, 10000);
        profile.findViewById(R.id.make_call).performClick();
        confirm(profile.getString(R.string.paid_operation));

        CallActivity call = opened(CallActivity.class, 10000);
        assertEquals("callmemaybe", call.getIntent().getAction());
        JSONObject ring = far.event("AUDIOCALL", 10000);
        assertEquals(me, ring.optString("src"));
        assertTrue(waitUntil(() -> visibleTexts(call).contains("Far Anna"), 10000));

        // The far side accepts the call, then offers media and one ICE candidate; all three share
        // connectionId mc_far.
        far.send(me, json("type", "AUDIOANSWER"), false);
        far.send(me, json("type", "OFFER", "payload", json("connectionId", "mc_far", "type", "media",
                "sdp", json("type", "offer", "sdp", FAR_SDP))), false);
        far.send(me, CANDIDATE, false);
        JSONObject answer = far.event("ANSWER", 10000);
        // FAR_SDP has a video m-line, so the app's answer must contain one too.
        assertTrue(answer.toString(), answer.optJSONObject("payload").optJSONObject("sdp").optString("sdp").contains("m=video"));
        assertNotNull(far.event("CANDIDATE", 10000));
        assertTrue(waitUntil(call::isConnected, 10000));
        assertEquals(View.VISIBLE, call.findViewById(R.id.chronometer).getVisibility());

        // The first click mutes the call: MEDIAPAUSE goes out and the local audio track is
        // disabled. The second click sends MEDIARESUME.
        call.findViewById(R.id.mute).performClick();
        assertNotNull(far.event("MEDIAPAUSE", 10000));
        assertFalse(WssManager.getInstance().getPeer().getLocalAudioTrack().enabled());
        call.findViewById(R.id.mute).performClick();
        assertNotNull(far.event("MEDIARESUME", 10000));
        // The video button also toggles. Turning video on shows the local renderer and sends
        // VIDEOCALL; turning it off sends VIDEOMUTE.
        call.findViewById(R.id.video_call).performClick();
        assertNotNull(far.event("VIDEOCALL", 10000));
        assertTrue(call.getWebRtcRenderer().isLocalRendererVisible());
        call.findViewById(R.id.video_call).performClick();
        assertNotNull(far.event("VIDEOMUTE", 10000));
        // The remote renderer appears only after the far side announces its own video.
        far.send(me, json("type", "VIDEOCALL"), false);
        assertTrue(waitUntil(() -> call.getWebRtcRenderer().isRemoteRendererVisible(), 10000));

        // A tap at the centre (x = 0.5 of the width) of the control hangs up, sending BYE with
        // code 200.
        tap(call.findViewById(R.id.operation_layout), 0.5f);
        assertEquals("200", far.event("BYE", 10000).optString("code"));
        assertTrue(call.isFinishing());
        assertFalse(CallActivity.isRunning);
        assertEquals(call.getString(R.string.call_ended), ShadowToast.getTextOfLatestToast());
        far.close();
    }

    @Test
    public void callWithoutCoinsOffersToBuyThem() {
        // The far side is not connected, and the new user has no coins credited.
        RemoteUser far = RemoteUser.ready("Far Olga", false, 53.9, 27.56);
        signUp("+1" + newPhone());
        MainActivity main = startMain();
        ProfileActivity.Companion.startActivityWithID(main, profileHelper(), far.id);
        Activity profile = opened(ProfileActivity.class, 10000);
        profile.findViewById(R.id.make_call).performClick();
        confirm(profile.getString(R.string.paid_operation));
        assertTrue(waitUntil(() -> isShowing(profile.getString(R.string.need_coins_desc)), 10000));
        // Within 1 s no CallActivity was started, so the coin dialog replaced the call.
        assertNull(opened(CallActivity.class, 1000));
    }

    @Test
    public void incomingCallRingsIsAnsweredAndEndedByTheFarSide() {
        String me = signUp("+1" + newPhone());
        startMain();
        // caller waits for the app's socket first; an AUDIOCALL sent before it is open would not
        // reach the app.
        RemoteUser far = caller("Far Ivan");
        far.send(me, json("type", "AUDIOCALL"), false);
        CallActivity call = incoming();
        assertEquals(far.id, call.getIntent().getStringExtra("profile_id"));
        assertTrue(waitUntil(() -> visibleTexts(call).contains("Far Ivan"), 10000));

        View control = call.findViewById(R.id.operation_layout);
        // Answering is a drag: press at the centre, then move to 99 % of the width. A tap at the
        // centre hangs up instead, as in the first test.
        touch(control, MotionEvent.ACTION_DOWN, 0.5f);
        touch(control, MotionEvent.ACTION_MOVE, 0.99f);
        assertNotNull(far.event("AUDIOANSWER", 10000));
        // This time the app is the side that makes the OFFER, and the far side answers with the
        // same FAR_SDP.
        JSONObject offer = far.event("OFFER", 10000);
        assertEquals("offer", offer.optJSONObject("payload").optJSONObject("sdp").optString("type"));
        far.send(me, json("type", "ANSWER", "payload", json("connectionId", "mc_far", "type", "media",
                "sdp", json("type", "answer", "sdp", FAR_SDP))), false);
        far.send(me, CANDIDATE, false);
        assertTrue(waitUntil(call::isConnected, 10000));

        far.send(me, json("type", "BYE", "code", "200"), false);
        assertTrue(waitUntil(call::isFinishing, 10000));
        assertEquals(call.getString(R.string.call_ended), ShadowToast.getTextOfLatestToast());
        // An answered call stores no message for this user; only an unanswered one is saved, as
        // the next test shows.
        assertTrue(messagesFrom(me, far.id).isEmpty());
        far.close();
    }

    @Test
    public void callThatEndsBeforeAnswerIsSavedAsMissed() {
        String me = signUp("+1" + newPhone());
        startMain();
        RemoteUser far = caller("Far Petr");
        far.send(me, json("type", "AUDIOCALL"), false);
        CallActivity call = incoming();
        far.send(me, json("type", "BYE", "code", "200"), false);
        assertTrue(waitUntil(call::isFinishing, 10000));
        List<MessageUAround> missed = messagesFrom(me, far.id);
        assertEquals(1, missed.size());
        // The missed call is stored as one TO_ME message whose notification text is the
        // missed_call string.
        assertEquals(call.getString(R.string.missed_call), missed.get(0).getMessageForNotification(call));
        assertEquals(MessageUAround.TYPE.TO_ME, missed.get(0).getType());
        far.close();
    }

    @Test
    public void busyBothWays() {
        RemoteUser far = RemoteUser.ready("Far Busy", false, 53.9, 27.56).connect();
        RemoteUser other = RemoteUser.ready("Far Other", true, 53.9, 27.56).connect();
        String me = signUp("+1" + newPhone());
        MainActivity main = startMain();
        CallActivity call = outgoing(main, far);
        // A second caller while a call runs hears busy.
        other.send(me, json("type", "AUDIOCALL"), false);
        // Code 101 is the busy code: the running call is kept and the second caller gets BYE 101.
        assertEquals("101", other.event("BYE", 10000).optString("code"));
        assertFalse(call.isFinishing());
        // The called side is busy.
        far.send(me, json("type", "BYE", "code", "101"), false);
        assertTrue(waitUntil(call::isFinishing, 10000));
        assertEquals(call.getString(R.string.user_busy), ShadowToast.getTextOfLatestToast());
        far.close();
        other.close();
    }

    @Test
    public void unansweredCallTimesOutAfter40Seconds() {
        RemoteUser far = RemoteUser.ready("Far Silent", false, 53.9, 27.56).connect();
        signUp("+1" + newPhone());
        MainActivity main = startMain();
        CallActivity call = outgoing(main, far);
        // Robolectric's main-looper clock is advanced by hand. At 39 s the call is still ringing;
        // one more second reaches the 40 s timeout, which ends the call with user_not_available
        // and sends BYE 101 to the far side.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(39));
        assertFalse(call.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(waitUntil(call::isFinishing, 10000));
        assertEquals(call.getString(R.string.user_not_available), ShadowToast.getTextOfLatestToast());
        assertEquals("101", far.event("BYE", 10000).optString("code"));
        far.close();
    }

    /**
     * FAR_SDP holds two sendrecv m-lines, audio (mid 0) and video (mid 1), with ICE ufrag farU.
     * The app therefore has both tracks to answer.
     */
    private static final String FAR_SDP = "v=0\r\no=- 7 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
            + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=ice-ufrag:farU\r\na=mid:0\r\na=sendrecv\r\na=msid:farS farA\r\n"
            + "m=video 9 UDP/TLS/RTP/SAVPF 96\r\na=ice-ufrag:farU\r\na=mid:1\r\na=sendrecv\r\na=msid:farS farV\r\n";
    private static final JSONObject CANDIDATE = json("type", "CANDIDATE", "payload", json("connectionId", "mc_far",
            "type", "media", "candidate", json("candidate", "candidate:1 1 udp 2122260223 127.0.0.1 50000 typ host"
                    + " generation 0 ufrag farU", "sdpMid", "0", "sdpMLineIndex", 0)));

    /** Starts a call to far as the profile and contact screens do once the gate lets it through. */
    private static CallActivity outgoing(Activity from, RemoteUser far) {
        try {
            // startCall declares checked exceptions, so any exception is rethrown unchecked to
            // fail the test.
            PushParser.startCall(from, "callmemaybe", far.id, far.name, profileHelper().getProfile());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        CallActivity call = opened(CallActivity.class, 10000);
        // The call screen has opened; the far side must also have heard the ring before the caller
        // goes on.
        assertNotNull(far.event("AUDIOCALL", 10000));
        return call;
    }

    /** The far side, once the app's socket is open to hear it. */
    private static RemoteUser caller(String name) {
        assertTrue(waitUntil(() -> WssManager.getInstance(false).isConnected(), 10000));
        return RemoteUser.ready(name, true, 53.9, 27.56).connect();
    }

    /** The ringing screen the socket's AUDIOCALL opens. */
    private static CallActivity incoming() {
        CallActivity call = opened(CallActivity.class, 10000);
        assertEquals("ringringhello", call.getIntent().getAction());
        return call;
    }

    /** Starts the next activity of this class that the app started (skipping others, such as permission requests), or null. */
    private static <T extends Activity> T opened(Class<T> cls, long timeoutMs) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so intents for other classes are
        // consumed and lost while this loop waits.
        boolean found = waitUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(cls.getName()), timeoutMs);
        // On a timeout the result is null, which callers use to assert that nothing opened.
        return found ? cls.cast(start(next[0])) : null;
    }

    private static List<MessageUAround> messagesFrom(String me, String far) {
        return DBHelper.getInstance(me).getMessagesByProfileID(far);
    }

    private static void confirm(String text) {
        // Idling first lets a dialog posted to the main looper appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The text is checked in the dialog's R.id.subj view before confirm is clicked.
        assertTrue(isShowing(text));
        dialog.findViewById(R.id.confirm).performClick();
    }

    private static boolean isShowing(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && text.equals(((TextView) dialog.findViewById(R.id.subj)).getText().toString());
    }

    private static void tap(View view, float x) {
        touch(view, MotionEvent.ACTION_DOWN, x);
        touch(view, MotionEvent.ACTION_UP, x);
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // The view must already be laid out; a zero width would put every touch at x = 0.
        assertTrue(view.getWidth() > 0);
        // x is a fraction of the width and y is always the vertical middle. For example, with a
        // width of 400, x = 0.99 lands at 396.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() * x, view.getHeight() / 2f, 0));
        // Idling runs whatever the touch posted to the main looper before the next event or
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
