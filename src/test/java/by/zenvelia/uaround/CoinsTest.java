package by.zenvelia.uaround;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import by.zenvelia.uaround.ui.activity.MainActivity;
import by.zenvelia.uaround.ui.dialog.confirm.ConfirmDialogPattern;
import by.zenvelia.uaround.ui.fragment.FragmentCoins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buy coins in FragmentCoins (drawer "Coins"), through Play billing as this build is set. */
public class CoinsTest extends AppTest {

    @After
    public void unpaid() {
        IInAppBillingService.Stub.paid = false;
    }

    @Test
    public void playPurchaseEndsUnpaidUntilTheStoreIsPaidThenTheServerCreditsIt() throws Exception {
        String me = signUp("+1" + newPhone());
        MainActivity main = startMain();
        drawer(main, R.string.coins);
        assertTrue(waitUntil(() -> current(main) instanceof FragmentCoins && current(main).getView() != null, 5000));
        View shop = current(main).getView();
        assertEquals("0", badge(main));
        // the Play path offers the 50, 150 and 500 packs only
        assertEquals(View.GONE, shop.findViewById(R.id.coins_2000).getVisibility());
        assertEquals(View.GONE, shop.findViewById(R.id.coins_2500).getVisibility());

        // the billing stand-in answers unpaid: no purchase screen, a toast says buying is not available
        shop.findViewById(R.id.coins_150).performClick();
        assertTrue(waitUntil(() -> main.getString(R.string.buy_not_available).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertNull(shadowOf(main).getLastIntentSenderRequest());

        // paid (set by this test): the store's purchase screen opens for the pack and answers with the purchase
        IInAppBillingService.Stub.paid = true;
        shop.findViewById(R.id.coins_150).performClick();
        assertTrue(waitUntil(() -> shadowOf(main).getLastIntentSenderRequest() != null, 5000));
        ShadowActivity.IntentSenderRequest buy = shadowOf(main).getLastIntentSenderRequest();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("coins150", store.getStringExtra("sku"));
        String purchase = new JSONObject().put("productId", store.getStringExtra("sku"))
                .put("purchaseToken", "token-" + me).put("developerPayload", store.getStringExtra("developerPayload")).toString();
        shadowOf(main).callOnActivityResult(buy.requestCode, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", purchase).putExtra("INAPP_DATA_SIGNATURE", "signature"));
        // the server validates the receipt and credits the pack; the drawer shows the new balance
        assertTrue(waitUntil(() -> "150".equals(badge(main)), 10000));
        assertEquals(150, balance());
    }

    // ---- helpers shared by the coin, promotion, referral and withdrawal tests

    /** The fragment shown in MainActivity's content frame. */
    static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    /** The user's balance as the app holds it. */
    static int balance() {
        try {
            return profileHelper().getCurrentProfileBalance();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The balance the drawer's "Coins" entry shows. */
    static String badge(MainActivity main) {
        return ((TextView) drawerRow(main, R.string.coins).findViewById(R.id.unread_messages)).getText().toString();
    }

    /** True when a view or one of its children shows exactly this text. */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Waits for the "need coins" offer and returns it. */
    static Dialog needCoins() {
        assertTrue(waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialogPattern
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(offer.getContext().getString(R.string.need_coins_desc),
                ((TextView) offer.findViewById(R.id.subj)).getText().toString());
        return offer;
    }
}
