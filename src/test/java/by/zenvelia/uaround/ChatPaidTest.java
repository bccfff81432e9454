/*
 * Covers paid actions in a chat with a connected remote user: stickers that cost coins, coins sent
 * to the partner, and loyalty invitations in both directions. Each test starts from the setup
 * below and checks three things: the UI, the event the remote side receives, and the balance the
 * app holds. Sticker and transfer screens are started by hand from the intents the chat asks for.
 * Their results are handed back to the chat explicitly, so the chat sees what the picked screen
 * returned.
 */
package by.zenvelia.uaround;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import by.zenvelia.uaround.entity.MessageUAround;
import by.zenvelia.uaround.entity.message.BodyReferral;
import by.zenvelia.uaround.task.responses.BaseResponse;
import by.zenvelia.uaround.ui.activity.ChatActivity;
import by.zenvelia.uaround.ui.activity.StickerActivity;
import by.zenvelia.uaround.ui.activity.TransferActivity;
import by.zenvelia.uaround.utils.Enums;
import by.zenvelia.uaround.utils.SharedPreference;
import stub.server.StandInServer;

import static by.zenvelia.uaround.ChatTest.attach;
import static by.zenvelia.uaround.ChatTest.balance;
import static by.zenvelia.uaround.ChatTest.confirm;
import static by.zenvelia.uaround.ChatTest.event;
import static by.zenvelia.uaround.ChatTest.layout;
import static by.zenvelia.uaround.ChatTest.showing;
import static by.zenvelia.uaround.RemoteUser.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paid stickers, coins to the chat partner, referral invitations in the chat. */
public class ChatPaidTest extends AppTest {
    /**
     * The connected remote user; it receives the chat events and is the transfer target.
     */
    private RemoteUser far;
    /**
     * The id that signUp returns for the fresh account; the tests use it as the message
     * destination and the credit target.
     */
    private String me;
    private ChatActivity chat;
    /**
     * The intent the chat asked to start for a sticker; stickers() sets it and the result is later
     * delivered against it.
     */
    private Intent request;

    /**
     * Grants permissions, signs up with a fresh phone and credits 100 coins. Because the remote
     * user writes first, the chat opens without the paid-operation prompt.
     */
    @Before
    public void openChat() {
        ChatTest.grant();
        far = RemoteUser.ready("Far Irina", false, 53.9, 27.56).connect();
        me = signUp("+1" + newPhone());
        ChatTest.credit(me, 100);
        chat = ChatTest.chatWith(startMain(), me, far);
    }

    /**
     * Balance trace: 100 credited, the sticker at position 1 costs 50, so 50 remain. The VIP
     * sticker then costs 150, which is more than 50, so the need-coins offer shows.
     */
    @Test
    public void stickersArePaidAndSent() {
        StickerActivity stickers = stickers();
        pick(stickers, 1);
        confirm(chat.getString(R.string.sticker_cost_message) + " " + chat.getString(R.string.ftyCoins));
        // The sticker screen finishes only after the paid confirmation succeeds.
        assertTrue(waitUntil(stickers::isFinishing, 10000));
        // The finished screen's result is passed back to the chat by hand; without it the chat
        // would never send the sticker.
        shadowOf(chat).receiveResult(request, shadowOf(stickers).getResultCode(), shadowOf(stickers).getResultIntent());
        // The sticker event carries "1" as its message, the same as the position picked.
        assertEquals("1", event(far, "M7").optString("message"));
        assertEquals(50, balance());

        // a VIP sticker costs 150: not enough coins
        StickerActivity vip = stickers();
        pick(vip, 12);
        confirm(chat.getString(R.string.sticker_cost_message) + " " + chat.getString(R.string.hftyCoins));
        assertTrue(waitUntil(() -> showing(chat.getString(R.string.need_coins_desc)), 10000));
        // The sticker screen stays open when the coins do not cover the price.
        assertFalse(vip.isFinishing());
    }

    /**
     * Balance trace: of 100 coins, 500 is refused, then 30 goes out; the partner's server cash
     * becomes 30 and the app's balance 70.
     */
    @Test
    public void coinsGoToTheChatPartner() throws Exception {
        attach(chat, R.id.mCoin);
        // The row count before the transfer, so the check after resume can find exactly one new
        // row.
        int rows = chat.getmChatAdapter().getItemCount();
        Activity transfer = follow(chat, 10000);
        assertTrue(transfer instanceof TransferActivity);
        // The chat is paused while the transfer screen is in front; the resume below is what makes
        // it pick up the new coins row.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(chat);
        // more than I have: the offer to buy coins
        ((EditText) transfer.findViewById(R.id.coins)).setText("500");
        transfer.findViewById(R.id.money_out).performClick();
        assertTrue(waitUntil(() -> showing(chat.getString(R.string.need_coins_desc)), 10000));
        ((EditText) transfer.findViewById(R.id.coins)).setText("30");
        transfer.findViewById(R.id.money_out).performClick();
        assertTrue(waitUntil(() -> "30".equals(((TextView) transfer.findViewById(R.id.coins_transfered)).getText().toString()), 10000));
        JSONObject sent = event(far, "M6");
        JSONObject money = sent.getJSONArray("attach").getJSONObject(0);
        assertEquals("money", money.optString("type"));
        assertEquals(30, money.optInt("amount"));
        // the same payload, read back as mine, is a transfer from me
        assertEquals(Enums.REFERRAL_BODY_STATE.MONEY_TRANSFER_FROM_ME,
                ((BodyReferral) new MessageUAround(chat, sent, profileHelper()).getMessageBody()).getWhatIsGoingOn());
        assertEquals(30, cash(far));
        assertEquals(70, balance());
        // back in the open chat: the coins row, once, at the end
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(chat);
        assertEquals(rows + 1, chat.getmChatAdapter().getItemCount());
        assertEquals(MessageUAround.CONTENT.REFERRAL, chat.getmChatAdapter().getData().get(rows).getContent());
    }

    /**
     * The user's own invitation gives the partner no coins. The partner then funds a deferred
     * 500-coin transfer to this user and sends an invitation that names its transaction id.
     */
    @Test
    public void referralInvitationIsPaidSentAndAcceptedByTheInvitee() throws Exception {
        ChatTest.credit(me, 400);
        attach(chat, R.id.mAgent);
        JSONObject invite = event(far, "M6").getJSONArray("attach").getJSONObject(0);
        assertEquals("invitationToLoyalty", invite.optString("type"));
        assertEquals(0, cash(far));

        // the invitee's side: far invites me in turn, I accept and get the deferred 500
        StandInServer.creditCash(far.id, 500);
        String tx = far.request("POST", "https://ups.api.service.example/api/v1/payment/transaction", json("operation", "transfer",
                "data", json("dst", me, "amount", 500, "deferred", true, "transactionID", ""))).getJSONObject("data").getString("transactionID");
        far.send(me, json("type", "M6", "message", "", "attach", new JSONArray().put(json("operation", "transfer500",
                "transactionID", tx, "amount", 0, "type", "invitationToLoyalty")), "zip", 0), true);
        // Three rows show once the partner's invitation arrives; the newest, at position 2,
        // carries the accept button.
        assertTrue(waitUntil(() -> chat.getmChatAdapter().getItemCount() == 3, 10000));
        ChatMediaTest.holder(chat, 2).itemView.findViewById(R.id.accept).performClick();
        // Accepting removes the invitation row, bringing the list back to two.
        assertTrue(waitUntil(() -> chat.getmChatAdapter().getItemCount() == 2, 10000));
        assertTrue(SharedPreference.getInstance().isRegisteredReferral());
        // The account is reloaded so that balance() reflects the deferred transfer.
        AppTest.<BaseResponse>await(cb -> profileHelper().getAccount(0, cb));
        assertEquals(500, balance());
    }

    /**
     * Taps the present option, checks the request code the chat uses for stickers, keeps the
     * intent for the later result and starts the sticker screen from it.
     */
    private StickerActivity stickers() {
        attach(chat, R.id.mPresent);
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(1108, started.requestCode);
        request = started.intent;
        return (StickerActivity) start(request);
    }

    /**
     * A RecyclerView creates view holders only for laid-out positions, so the grid is scrolled and
     * laid out first; otherwise the holder lookup would return null.
     */
    private static void pick(StickerActivity stickers, int position) {
        RecyclerView grid = stickers.findViewById(R.id.default_stickers);
        grid.scrollToPosition(position);
        layout(grid);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.sticker).performClick();
    }

    /** The far user's coins on the server. */
    private static int cash(RemoteUser user) throws Exception {
        // Reads the remote user's account through its own session and returns the data.user.cash
        // value.
        return user.request("GET", "https://uds.api.service.example/api/v1/auth/checkauth?userInfo=true", null)
                .getJSONObject("data").getJSONObject("user").getInt("cash");
    }
}
