/*
 * Checks that a paid password encrypts one chat in both directions, and that switching it off
 * sends plain text again. Robolectric's package has no signing certificate, so a freshly generated
 * one is set on the package info before MyLittleCrypter.with builds its store. The test credits 50
 * and sets the password through MessageCryptoPasswordActivity, confirming the cost. It then checks
 * an outgoing M1 (zip 1, AES under the password) and decrypts an incoming one. Calling with again
 * after each change reloads the store, showing what was kept.
 */
package by.zenvelia.uaround;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Switch;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import by.zenvelia.uaround.ui.activity.ChatActivity;
import by.zenvelia.uaround.ui.activity.MessageCryptoPasswordActivity;
import by.zenvelia.uaround.utils.MyLittleCrypter;
import by.zenvelia.uaround.utils.MyMessageCrypter;
import okhttp3.tls.HeldCertificate;

import static by.zenvelia.uaround.ChatTest.balance;
import static by.zenvelia.uaround.ChatTest.event;
import static by.zenvelia.uaround.ChatTest.row;
import static by.zenvelia.uaround.ChatTest.send;
import static by.zenvelia.uaround.RemoteUser.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A chat encrypted with a password (CryptoDialog, paid Crypto, MyLittleCrypter's store). */
public class ChatCryptoTest extends AppTest {

    @Test
    public void paidPasswordEncryptsTheChatBothWays() throws Exception {
        ChatTest.grant();
        // the app's signing certificate, which the crypter's store is keyed on (Robolectric's package has none)
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{new Signature(new HeldCertificate.Builder().build().certificate().getEncoded())};
        // This must come after the certificate is set, because the store is keyed on it.
        MyLittleCrypter.with(app);
        RemoteUser far = RemoteUser.ready("Far Tanya", false, 53.9, 27.56).connect();
        String me = signUp("+1" + newPhone());
        // The credit equals the price, so the balance drops to exactly 0 after paying.
        ChatTest.credit(me, 50);
        ChatActivity chat = ChatTest.chatWith(startMain(), me, far);

        tapLock(chat);
        ((Switch) ShadowDialog.getLatestDialog().findViewById(R.id.switcher)).setChecked(true);
        // follow waits up to 5 s for the activity the switch starts.
        Activity password = follow(chat, 5000);
        assertTrue(password instanceof MessageCryptoPasswordActivity);
        ((EditText) password.findViewById(R.id.password)).setText("secret123");
        ((EditText) password.findViewById(R.id.repeat_password)).setText("secret123");
        password.findViewById(R.id.save).performClick();
        // The cost dialog's text is built as the cost message + " 50 " + the currency string.
        ChatTest.confirm(password.getString(R.string.sticker_cost_message) + " 50 " + password.getString(R.string.monet));
        assertTrue(waitUntil(password::isFinishing, 10000));
        assertEquals(0, balance());

        send(chat, "for your eyes");
        JSONObject sent = event(far, "M1");
        // A zip of 1 marks the message text as encrypted.
        assertEquals(1, sent.optInt("zip"));
        assertEquals("for your eyes", MyMessageCrypter.decryptAES(sent.optString("message"), "secret123"));
        // A message encrypted under the same password must show up decrypted in the chat.
        far.send(me, json("type", "M1", "message", MyMessageCrypter.encryptAES("only you", "secret123"), "zip", 1), true);
        assertTrue(waitUntil(() -> row(chat, "only you") != null, 10000));

        // the key is kept in the crypter's store across a restart; switched off, texts go plain again
        MyLittleCrypter.with(app);
        // The key is looked up by the peer's id.
        assertEquals("secret123", MyLittleCrypter.getInstance().findKey(far.id));
        tapLock(chat);
        ((Switch) ShadowDialog.getLatestDialog().findViewById(R.id.switcher)).setChecked(false);
        send(chat, "plain again");
        assertEquals("plain again", event(far, "M1").optString("message"));
        MyLittleCrypter.with(app);
        // After switching off, reloading the store finds no key for this peer.
        assertNull(MyLittleCrypter.getInstance().findKey(far.id));
        far.close();
    }

    /** Taps the lock at the right end of the input, which opens the crypto switch. */
    private static void tapLock(ChatActivity chat) {
        EditText input = ChatTest.input(chat);
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_UP is sent, at x = getRight() - 2 and at half the input's height.
        input.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, input.getRight() - 2, input.getHeight() / 2f, 0));
    }
}
