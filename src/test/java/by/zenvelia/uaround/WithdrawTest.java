/*
 * Tests withdrawing coins through CoinsOutActivity, which is reached either from the referral
 * screen's sell button or by starting it directly. The server balance is set with
 * StandInServer.creditCash and read with CoinsTest's helpers. The first test asks for 5000 coins
 * when the account holds 4000 and cancels the need-coins dialog; after a 2000 credit the request
 * goes through, and the activity finishes with a toast, leaving 1000 coins. The second test fills
 * the form one field at a time and checks that each click stops at the first field that fails,
 * sending nothing.
 */
package by.zenvelia.uaround;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.task.requests.ReferralRequest;
import by.zenvelia.uaround.task.responses.BaseResponse;
import by.zenvelia.uaround.ui.activity.CoinsOutActivity;
import by.zenvelia.uaround.ui.activity.MainActivity;
import by.zenvelia.uaround.ui.fragment.ReferralFragment;
import stub.server.StandInServer;

import static by.zenvelia.uaround.CoinsTest.balance;
import static by.zenvelia.uaround.CoinsTest.current;
import static by.zenvelia.uaround.CoinsTest.needCoins;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Withdraw coins to a bank account (CoinsOutActivity, from the partner dashboard's sell button). */
public class WithdrawTest extends AppTest {

    @Test
    public void withdrawalFromTheDashboardIsTakenFromTheBalance() {
        String me = signUp("+1" + newPhone());
        ProfileHelper ph = profileHelper();
        AppTest.<BaseResponse>await(cb -> ph.acceptInvitation(new ReferralRequest(me, null, null), cb));
        MainActivity main = startMain();
        drawer(main, R.string.ref_cathegory_name);
        // The test waits until the referral fragment is current and has a view, since clicking
        // sell earlier would reach into a missing view.
        assertTrue(waitUntil(() -> current(main) instanceof ReferralFragment && current(main).getView() != null, 10000));
        current(main).getView().findViewById(R.id.sell).performClick();
        CoinsOutActivity out = (CoinsOutActivity) follow(main, 5000);
        fill(out, R.id.coins, "5000");
        fill(out, R.id.bank, "First Bank");
        fill(out, R.id.swift, "FIRSBY2X");
        fill(out, R.id.iban, "BY20OLMP31350000001000000933");
        fill(out, R.id.full_name, "Ivan Petrov");

        // 4000 is less than the 5000 asked for, so the need-coins dialog appears; cancelling it
        // keeps the form open.
        StandInServer.creditCash(me, 4000);
        out.findViewById(R.id.money_out).performClick();
        needCoins().findViewById(R.id.cancel).performClick();
        assertFalse(out.isFinishing());
        // 4000 + 2000 = 6000 covers the 5000, so this time the request is sent, and 6000 − 5000 =
        // 1000 is the balance awaited below.
        StandInServer.creditCash(me, 2000);
        out.findViewById(R.id.money_out).performClick();
        assertTrue(waitUntil(out::isFinishing, 10000));
        assertEquals(out.getString(R.string.ref_money_out_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(waitUntil(() -> balance() == 1000, 10000));
    }

    @Test
    public void withdrawalNeedsAtLeast5000CoinsAndTheBankDetails() {
        String me = signUp("+1" + newPhone());
        StandInServer.creditCash(me, 9000);
        CoinsOutActivity out = (CoinsOutActivity) start(new Intent(RuntimeEnvironment.getApplication(), CoinsOutActivity.class));
        // Each row is a field, the text put in it and the toast expected on the next click;
        // because each toast names the next field still wrong, the rows prove the check order:
        // coins (at least 5000), bank, SWIFT, IBAN, full name.
        Object[][] steps = {{R.id.coins, "4999", R.string.ref_valid_coins}, {R.id.coins, "5000", R.string.ref_valid_bank},
                {R.id.bank, "First Bank", R.string.ref_valid_bik}, {R.id.swift, "FIRSBY2X", R.string.ref_valid_acc},
                {R.id.iban, "BY20OLMP31350000001000000933", R.string.ref_valid_fio}};
        // With the form empty, the coins check fails first.
        out.findViewById(R.id.money_out).performClick();
        assertEquals(out.getString(R.string.ref_valid_coins), ShadowToast.getTextOfLatestToast());
        for (Object[] step : steps) {
            fill(out, (Integer) step[0], (String) step[1]);
            out.findViewById(R.id.money_out).performClick();
            assertEquals(out.getString((Integer) step[2]), ShadowToast.getTextOfLatestToast());
        }
        // nothing was sent: the server still holds all the coins
        AppTest.<BaseResponse>await(cb -> profileHelper().getAccount(1, cb));
        // Every click stopped at validation, the last one included, since full name was never
        // filled, so all 9000 coins remain.
        assertEquals(9000, balance());
        assertFalse(out.isFinishing());
    }

    /**
     * Only sets the text; nothing is sent until money_out is clicked.
     */
    private static void fill(CoinsOutActivity out, int id, String text) {
        ((EditText) out.findViewById(id)).setText(text);
    }
}
