/*
 * Checks three rules beneath the screens by driving the app's helpers directly: what the device
 * keeps of a login, the checkauth modes of getAccount, and the local message store. restart builds
 * a second AppProfileHelper over the same preferences, so a test can compare what a new process
 * would read against the live ProfileHelper from AppTest. error runs an asynchronous helper call
 * and blocks until its callback reports a failure. The message test works on the DBHelper instance
 * for the profile "me", filling it with messages made by incoming.
 */
package by.zenvelia.uaround;

import android.content.Context;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;

import by.zenvelia.uaround.db.DBHelper;
import by.zenvelia.uaround.db.prefs.AppPrefHelper;
import by.zenvelia.uaround.db.profile.AppProfileHelper;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.MessageUAround;
import by.zenvelia.uaround.entity.contacts.UAContact;
import by.zenvelia.uaround.task.Callback;
import by.zenvelia.uaround.task.ExceptionWrapper;
import by.zenvelia.uaround.task.NetHelper;
import by.zenvelia.uaround.task.responses.BaseResponse;
import by.zenvelia.uaround.utils.Enums;
import stub.server.StandInServer;

import static by.zenvelia.uaround.RemoteUser.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules under the jobs: what the device keeps of the login, the checkauth modes, the message store. */
public class DataRulesTest extends AppTest {

    /** The app's helpers as a new process builds them from what the device stored. */
    private static AppProfileHelper restart() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The live helper's private netHelper and gson fields are read by reflection, so the new
        // helper shares its network client and JSON mapper and only the preferences are read again
        // from storage.
        Object live = profileHelper();
        Field net = AppProfileHelper.class.getDeclaredField("netHelper"), gson = AppProfileHelper.class.getDeclaredField("gson");
        net.setAccessible(true);
        gson.setAccessible(true);
        Gson g = (Gson) gson.get(live);
        // The new AppPrefHelper reads the "uaround_pref" store; the assertions after a restart
        // pass only if the live helper wrote its login there.
        return new AppProfileHelper(ctx, new AppPrefHelper(ctx, "uaround_pref", g), (NetHelper) net.get(live), g);
    }

    private static ExceptionWrapper error(Consumer<Callback<BaseResponse>> call) {
        // A one-element array lets the anonymous callback hand the error back to this method,
        // since a local captured by an inner class must be effectively final.
        ExceptionWrapper[] out = new ExceptionWrapper[1];
        call.accept(new Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                // A success is a test failure: the call was expected to be refused.
                throw new AssertionError("succeeded");
            }

            @Override
            public void onError(ExceptionWrapper e) {
                out[0] = e;
            }
        });
        // Polls for up to 10000 ms; if no error arrives in time the assertion fails, so the
        // returned wrapper is never null.
        assertTrue(waitUntil(() -> out[0] != null, 10000));
        return out[0];
    }

    @Test
    public void loginAndProfileOutliveARestartUntilTheUserIsCleared() throws Exception {
        // A fresh phone number per run gives a new account, and signUp returns its profile id for
        // the comparison below.
        String id = signUp("+1" + newPhone());
        ProfileHelper live = profileHelper();
        // Nothing has been cleared yet, so everything asserted on this helper has to come from the
        // stored preferences.
        AppProfileHelper again = restart();
        assertTrue(again.userExist());
        assertTrue(again.userReady());
        assertEquals(id, again.getCurrentProfileId());
        assertEquals(live.getSessionToken(), again.getSessionToken());
        assertEquals(live.getWebImage().getUrl(), again.getWebImage().getUrl());
        Calendar born = again.getProfile().getBirthDate();
        // Day, month and year are compared as one list so a single failure shows all three;
        // Calendar months count from 0, so MAY is 4.
        assertEquals(List.of(17, Calendar.MAY, 1990), List.of(born.get(Calendar.DAY_OF_MONTH), born.get(Calendar.MONTH), born.get(Calendar.YEAR)));
        // the stored token is the server's: the restarted helper loads the account with it
        AppTest.<BaseResponse>await(cb -> again.getAccount(1, cb));

        // Each restart() after this builds yet another helper, so both checks read the store as
        // clearUser(true) left it.
        live.clearUser(true);
        assertFalse(restart().userExist());
        assertEquals("", restart().getSessionToken());
    }

    @Test
    public void checkauthModesLoadUserOrGroupAndReportALostSession() throws Exception {
        String phone = "+1" + newPhone();
        String id = signUp(phone);
        ProfileHelper ph = profileHelper();
        // The server credits 75 to the account; the app only learns of it when getAccount with
        // mode 1 reloads the user.
        StandInServer.creditCash(id, 75);
        AppTest.<BaseResponse>await(cb -> ph.getAccount(1, cb));
        assertEquals(75, ph.getCurrentProfileBalance());

        // Mode 2 loads the group: with no group made yet the type is MINE_NOT_CREATED.
        AppTest.<BaseResponse>await(cb -> ph.getAccount(2, cb));
        assertEquals(Enums.GROUP_TYPE.MINE_NOT_CREATED, ph.getMyGroup().getGroupType());
        // A second session of the same phone creates the group straight on the server, so the app
        // sees it only through the next getAccount(2).
        RemoteUser sameUser = new RemoteUser(phone);
        sameUser.request("PUT", "https://uds.api.service.example/api/v1/groups", json("group", json("name", "Chess club")));
        AppTest.<BaseResponse>await(cb -> ph.getAccount(2, cb));
        assertEquals(Enums.GROUP_TYPE.MINE, ph.getMyGroup().getGroupType());
        assertEquals("Chess club", ph.getMyGroup().getName());

        // the session ends on the server: 401, and the device keeps the user for the screens to handle
        endSession(ph.getSessionToken());
        // Once endSession ends the token on the server, the same mode-1 call fails with code 401
        // in the ExceptionWrapper.
        assertEquals(401, error(cb -> ph.getAccount(1, cb)).getCode());
        assertTrue(ph.userExist());
    }

    private static MessageUAround incoming(String from, String text, long time) {
        // The sender's id goes into objectID and the type is TO_ME, so the store files the message
        // under that sender as received.
        MessageUAround m = new MessageUAround();
        m.setObjectID(from);
        m.setType(MessageUAround.TYPE.TO_ME);
        m.setCreatedAt(time);
        m.setMessageStatus(2);
        m.setMessageBody(MessageUAround.CONTENT.MESSAGE, text, null);
        return m;
    }

    @Test
    public void messageStoreCountsUnreadByPhoneBookAndPagesTheHistory() {
        // "me" names this store and is passed again as the owner to saveMessage and createContact.
        DBHelper db = DBHelper.getInstance("me");
        long t0 = 1_700_000_000_000L;
        // Twenty-five messages from anna, one millisecond apart from t0 to t0 + 24, so their
        // creation times put them in a fixed order.
        for (int i = 0; i < 25; i++) {
            db.saveMessage(incoming("anna", "a" + i, t0 + i), "me");
        }
        db.saveMessage(incoming("bob", "b", t0 + 100), "me");
        // The reply comes last, and its creation time is where the history paging starts; the
        // unread count of 25 for anna does not include it.
        MessageUAround reply = db.saveMessage(new MessageUAround("anna", "reply", MessageUAround.CONTENT.MESSAGE), "me");
        UAContact bob = new UAContact();
        bob.setObjectID("bob");
        bob.setName("Bob");
        // Bob is in the phone book and anna is not, so bob's single message counts in chats (1)
        // and anna's 25 in relations.
        db.createContact(bob, "me");

        assertEquals(25, db.countUnreadMessagesByProfileID("anna"));
        assertEquals(1, db.getUnreadMessagesInChats());
        assertEquals(25, db.getUnreadMessagesInRelations());
        assertEquals(List.of("anna", "bob"), db.getAllUsersThatHaveMessages());
        assertEquals(reply.getID(), db.getLastMessage("anna").getID());
        // From the reply's time the page holds the 20 newest earlier messages, newest first: t0 +
        // 24 down to t0 + 5.
        List<MessageUAround> page = db.getTwentyMessagesByProfileIDFromMS("anna", reply.getCreatedAt());
        assertEquals(20, page.size());
        assertEquals(t0 + 24, page.get(0).getCreatedAt());
        assertEquals(t0 + 5, page.get(19).getCreatedAt());
        // Paging from t0 + 5 leaves t0 to t0 + 4, five messages, so the start time itself is not
        // included.
        assertEquals(5, db.getTwentyMessagesByProfileIDFromMS("anna", t0 + 5).size());
        // getMessageByMS looks a message up by its creation time given as a string; t0 + 10 is the
        // eleventh message, "a10".
        assertEquals("a10", String.valueOf(db.getMessageByMS(String.valueOf(t0 + 10)).getMessageBody().toJSON()));

        // Removing anna's history takes her reply with it, so only bob still has messages and anna
        // has no last message.
        db.removeChatHistory("anna");
        assertEquals(List.of("bob"), db.getAllUsersThatHaveMessages());
        assertNull(db.getLastMessage("anna"));
    }
}
