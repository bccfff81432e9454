package by.zenvelia.uaround;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import by.zenvelia.uaround.db.DBHelper;
import by.zenvelia.uaround.entity.MessageUAround;
import by.zenvelia.uaround.entity.message.BodyMessage;
import by.zenvelia.uaround.receiver.WiFiConnectionReceiver;
import by.zenvelia.uaround.services.WssManager;
import by.zenvelia.uaround.task.responses.BaseResponse;
import by.zenvelia.uaround.ui.activity.ChatActivity;
import by.zenvelia.uaround.ui.activity.MainActivity;
import by.zenvelia.uaround.ui.activity.ProfileActivity;
import stub.server.StandInServer;

import static by.zenvelia.uaround.RemoteUser.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat with a user in ChatActivity (text both ways, receipts, history, the paid gate). */
public class ChatTest extends AppTest {

    @Before
    public void permissions() {
        grant();
    }

    @Test
    public void paidChatSendsReceivesShowsReceiptsAndHistory() {
        RemoteUser far = RemoteUser.ready("Far Vera", false, 53.9, 27.56).connect();
        String me = signUp("+1" + newPhone());
        credit(me, 50);
        MainActivity main = startMain();
        ChatActivity chat = openFromProfile(main, far.id, true);
        assertTrue(visibleTexts(chat).contains("Far Vera"));

        send(chat, "Hello Vera");
        JSONObject got = far.event("M1", 10000);
        assertEquals("Hello Vera", got.optString("message"));
        assertEquals(me, got.optString("src"));
        // the server's receipt: sent; the far side's answer: delivered
        assertTrue(waitUntil(() -> chat.getString(R.string.chat_status_sent).equals(status(chat, "Hello Vera")), 10000));
        far.sendRaw(me + ";" + got.optLong("time"));
        assertTrue(waitUntil(() -> chat.getString(R.string.chat_status_delivered).equals(status(chat, "Hello Vera")), 10000));
        assertEquals(2, DBHelper.getInstance(me).getLastMessage(far.id).getMessageStatus());

        long time = far.send(me, json("type", "M1", "message", "Hi there", "zip", 0), true);
        assertTrue(waitUntil(() -> row(chat, "Hi there") != null, 10000));
        // sent at once, then delivered once the app confirms what it got
        assertEquals(me + ";" + time, receipt(far));
        assertEquals(me + ";" + time, receipt(far));

        // the history comes back from the store, and with a history the chat is free
        chat.finish();
        ChatActivity again = openFromProfile(main, far.id, false);
        assertTrue(waitUntil(() -> row(again, "Hello Vera") != null && row(again, "Hi there") != null, 5000));
        assertTrue(waitUntil(() -> balance() == 0, 5000));
        far.close();
    }

    @Test
    public void chatWithAStrangerWithoutCoinsAsksToBuyThem() {
        RemoteUser far = RemoteUser.ready("Far Nina", false, 53.9, 27.56);
        signUp("+1" + newPhone());
        MainActivity main = startMain();
        ProfileActivity.Companion.startActivityWithID(main, profileHelper(), far.id);
        Activity profile = follow(main, 10000);
        profile.findViewById(R.id.chat).performClick();
        confirm(profile.getString(R.string.paid_operation));
        assertTrue(waitUntil(() -> showing(profile.getString(R.string.need_coins_desc)), 10000));
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    /** A message sent while the app is away waits on the server; on connect it is stored and confirmed, and its notification opens the chat. */
    @Test
    public void messageWhileAwayArrivesOnConnectAndItsNotificationOpensTheChat() {
        RemoteUser far = RemoteUser.ready("Far Olya", false, 53.9, 27.56).connect();
        String me = signUp("+1" + newPhone());
        assertFalse(WssManager.getInstance(false).isConnected());
        long time = far.send(me, json("type", "M1", "message", "Are you there?", "zip", 0), true);
        assertEquals(me + ";" + time, receipt(far));
        MainActivity main = startMain();
        assertTrue(waitUntil(() -> history(me, far.id).size() == 1, 10000));
        assertEquals(me + ";" + time, receipt(far));

        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification note = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Far Olya", note.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(main.getString(R.string.new_message), note.extras.getString(Notification.EXTRA_TEXT));
        Activity chat = follow(start(shadowOf(note.contentIntent).getSavedIntent()), 10000);
        assertTrue(chat instanceof ChatActivity);
        assertTrue(waitUntil(() -> row((ChatActivity) chat, "Are you there?") != null, 5000));
        far.close();
    }

    /** A text sent while the socket is down (a Wi-Fi change closes it) is kept and goes out once it is back. */
    @Test
    public void textSentWhileTheSocketIsDownGoesOutWhenItIsBack() {
        RemoteUser far = RemoteUser.ready("Far Zoya", false, 53.9, 27.56).connect();
        String me = signUp("+1" + newPhone());
        ChatActivity chat = chatWith(startMain(), me, far);
        assertTrue(waitUntil(() -> WssManager.getInstance(false).isConnected(), 10000));
        new WiFiConnectionReceiver().onReceive(chat, new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        assertFalse(WssManager.getInstance(false).isConnected());
        send(chat, "Still there?");
        assertEquals("Still there?", event(far, "M1").optString("message"));
        assertTrue(waitUntil(() -> chat.getString(R.string.chat_status_sent).equals(status(chat, "Still there?")), 10000));
        far.close();
    }

    /** The chat opens on the newest twenty stored messages; scrolling to the top loads the older ones. */
    @Test
    public void olderHistoryLoadsAtTheTop() {
        RemoteUser far = RemoteUser.ready("Far Lida", false, 53.9, 27.56).connect();
        String me = signUp("+1" + newPhone());
        MainActivity main = startMain();
        for (int i = 1; i <= 24; i++) {
            receive(far, me, json("type", "M1", "message", "Line " + i, "zip", 0));
        }
        ChatActivity chat = chatWith(main, me, far);
        assertEquals(20, chat.getmChatAdapter().getItemCount());
        assertEquals("Line 6", ((BodyMessage) chat.getmChatAdapter().getData().get(0).getMessageBody()).getMessageText());
        layout(chat.getChatView());
        chat.getChatView().scrollBy(0, -100000);
        assertEquals(25, chat.getmChatAdapter().getItemCount());
        assertEquals("Line 1", ((BodyMessage) chat.getmChatAdapter().getData().get(0).getMessageBody()).getMessageText());
        far.close();
    }

    // ---- helpers shared by the chat tests

    /** The permissions the chat screens ask for (location, storage, camera) are granted. */
    static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /** far writes to me first, so the chat is free (a history); then I open it from far's profile. */
    static ChatActivity chatWith(Activity from, String me, RemoteUser far) {
        receive(far, me, json("type", "M1", "message", "Hello from " + far.name, "zip", 0));
        return openFromProfile(from, far.id, false);
    }

    /** far sends me a chat message; waits until the app has stored it. */
    static void receive(RemoteUser far, String me, JSONObject data) {
        int stored = history(me, far.id).size();
        far.send(me, data, true);
        assertTrue(waitUntil(() -> history(me, far.id).size() > stored, 10000));
    }

    /** Opens the attach dialog and taps its options in turn. */
    static void attach(ChatActivity chat, int... options) {
        chat.findViewById(R.id.attach).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int option : options) {
            dialog.findViewById(option).performClick();
            waitUntil(() -> false, 50);
        }
    }

    /** The next event of this type the far side gets, skipping receipts and other events. */
    static JSONObject event(RemoteUser far, String type) {
        JSONObject e = far.event(type, 15000);
        if (e == null) throw new AssertionError("no " + type);
        return e;
    }

    /** Opens the chat from the user's profile; paid: the paid-operation dialog is confirmed. */
    static ChatActivity openFromProfile(Activity from, String userId, boolean paid) {
        ProfileActivity.Companion.startActivityWithID(from, profileHelper(), userId);
        Activity profile = follow(from, 10000);
        profile.findViewById(R.id.chat).performClick();
        if (paid) confirm(profile.getString(R.string.paid_operation));
        Activity chat = follow(profile, 10000);
        if (!(chat instanceof ChatActivity)) throw new AssertionError("started " + chat);
        return (ChatActivity) chat;
    }

    /** Types a text in the chat's input and taps send. */
    static void send(ChatActivity chat, String text) {
        input(chat).setText(text);
        chat.findViewById(R.id.send_message).performClick();
    }

    /** The chat's text input. */
    static EditText input(ChatActivity chat) {
        return chat.findViewById(R.id.message_layout).findViewById(R.id.message_body);
    }

    /** Credits coins on the server and lets the app load its balance. */
    static void credit(String me, int coins) {
        StandInServer.creditCash(me, coins);
        AppTest.<BaseResponse>await(cb -> profileHelper().getAccount(0, cb));
    }

    /** The chat row that shows this text, or null. */
    static View row(ChatActivity chat, String text) {
        RecyclerView list = chat.getChatView();
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** Lays a list out as the screen would. */
    static void layout(View list) {
        int width = list.getWidth() > 0 ? list.getWidth() : 480, height = list.getHeight() > 0 ? list.getHeight() : 1600;
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getLeft() + width, list.getTop() + height);
    }

    /** The delivery status a row shows. */
    static String status(ChatActivity chat, String text) {
        View row = row(chat, text);
        return row == null ? null : ((TextView) row.findViewById(R.id.message_status)).getText().toString();
    }

    /** The next receipt string the far side gets. */
    static String receipt(RemoteUser far) {
        for (Object item; (item = far.receive(10000)) != null; ) {
            if (item instanceof String) return (String) item;
        }
        return null;
    }

    static void confirm(String text) {
        waitUntil(() -> false, 50);
        assertTrue(showing(text));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
    }

    static boolean showing(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && text.equals(((TextView) dialog.findViewById(R.id.subj)).getText().toString());
    }

    /** The user's balance as the app holds it. */
    static int balance() {
        try {
            return profileHelper().getCurrentProfileBalance();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static List<MessageUAround> history(String me, String far) {
        return DBHelper.getInstance(me).getMessagesByProfileID(far);
    }
}
