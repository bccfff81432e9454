/*
 * Tests phone registration in RegistrationActivity: the country picker, the phone step, the code
 * step and the checks made before login. open() follows the launcher, with no session, to
 * RegistrationActivity. toCodeStep ticks the terms, sends the number, waits for the second-stage
 * token and advances the main looper 10 s, so the code field appears with the code the app fills
 * in. Results are read from the server by phone and from ProfileHelper. The last test starts from
 * RegistrationStart and also saves a social birthday.
 */
package by.zenvelia.uaround;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import by.zenvelia.uaround.entity.responses.FacebookLoginResponse;
import by.zenvelia.uaround.task.responses.BaseResponse;
import by.zenvelia.uaround.ui.activity.EditProfileActivity;
import by.zenvelia.uaround.ui.activity.RegistrationActivity;
import by.zenvelia.uaround.ui.fragment.RegistrationStart;
import stub.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration with a phone number and the code (RegistrationActivity and its steps). */
public class RegistrationTest extends AppTest {

    private RegistrationActivity open() {
        // With no session, the launcher leads to RegistrationActivity.
        Activity next = follow(launch(), 5000);
        assertTrue(String.valueOf(next), next instanceof RegistrationActivity);
        return (RegistrationActivity) next;
    }

    @Test
    public void newUserRegistersWithPickedCountryAndTheCode() throws Exception {
        RegistrationActivity reg = open();
        reg.findViewById(R.id.current_country).performClick();
        // Idling the main looper shows the picker dialog before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.country_search)).setText("Belar");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = picker.findViewById(R.id.country_list);
        // The dialog's list is measured and laid out by hand at 480 by 800 so its rows exist to be
        // clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(R.id.background).performClick();
        assertEquals("Belarus", ((TextView) reg.findViewById(R.id.current_country)).getText().toString());
        // Picking Belarus sets the shown code "+ 375", the prefix of the account's number below.
        assertEquals("+ 375", ((TextView) reg.findViewById(R.id.tv_country_code)).getText().toString());

        // "29" replaces the first three characters of a fresh number, keeping the rest unique.
        String phone = "29" + newPhone().substring(3);
        toCodeStep(reg, phone);
        // The code step holds the code the app filled in, and the button now reads confirm.
        assertEquals("991133", reg.getConfirmationEdit().getText().toString());
        assertEquals(reg.getString(R.string.confirm), reg.getSignup().getText().toString());

        reg.getSignup().performClick();
        Activity next = follow(reg, 10000);
        assertTrue(String.valueOf(next), next instanceof RegistrationStart);
        // The server keys the account by the full number with the picked code, and the app's
        // current profile must be that account.
        String id = StandInServer.userIdByPhone("+375" + phone);
        assertNotNull(id);
        assertEquals(id, profileHelper().getCurrentProfileId());
        assertTrue(profileHelper().userExist());
    }

    /** Step one with this number; the code step follows. */
    private static void toCodeStep(RegistrationActivity reg, String phone) {
        reg.getConfirmTerms().setChecked(true);
        reg.getPhone().setText(phone);
        reg.getSignup().performClick();
        // The token appears once the server accepts the number; until the delay runs out, the code
        // field stays hidden.
        assertTrue(waitUntil(() -> reg.getmSecondStageToken() != null, 10000));
        assertEquals(View.INVISIBLE, reg.getConfirmationEdit().getVisibility());
        // No SMS arrives here: after 10 s the app fills in its own code.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.VISIBLE, reg.getConfirmationEdit().getVisibility());
    }

    @Test
    public void wrongCodeIsRefusedAndTheStepsStartOver() {
        RegistrationActivity reg = open();
        String phone = newPhone();
        toCodeStep(reg, phone);
        // A five-digit code that the server refuses.
        reg.getConfirmationEdit().setText("12345");
        reg.getSignup().performClick();
        // After the refusal the phone step is shown again, with the code field hidden.
        assertTrue(waitUntil(() -> reg.getPhone().getVisibility() == View.VISIBLE, 10000));
        assertEquals(reg.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, reg.getConfirmationEdit().getVisibility());
        // the refused session is dropped from the device
        assertEquals("", profileHelper().getSessionToken());
        // No screen was started.
        assertNull(ProfileFormTest.started(reg));
    }

    @Test
    public void termsAndPhoneNumberAreCheckedBeforeLogin() {
        RegistrationActivity reg = open();
        String phone = newPhone();
        // Before the terms are ticked, the terms toast comes ahead of any check on the number.
        reg.getPhone().setText(phone);
        reg.getSignup().performClick();
        assertEquals(reg.getString(R.string.must_confirm_terms), ShadowToast.getTextOfLatestToast());

        reg.getConfirmTerms().setChecked(true);
        // Each case pairs a number with the string resource name of its toast: six digits and
        // empty are too short, twelve digits are wrong, and a dash is not a digit.
        String[][] cases = {{"123456", "phone_number_too_short"}, {"", "phone_number_too_short"},
                {"555123456789", "error_wrong_phone_number"}, {"555-12345", "phone_number_non_digits"}};
        for (String[] c : cases) {
            reg.getPhone().setText(c[0]);
            reg.getSignup().performClick();
            int res = reg.getResources().getIdentifier(c[1], "string", reg.getPackageName());
            // The typed number is the failure message.
            assertEquals(c[0], reg.getString(res), ShadowToast.getTextOfLatestToast());
        }
        // The condition never holds, so this is a 300 ms pause that gives any request time to go
        // out before the checks that none did.
        waitUntil(() -> false, 300);
        assertNull(reg.getmSecondStageToken());
        // No account was created for that number.
        assertNull(StandInServer.userIdByPhone("+1" + phone));
    }

    /** RegistrationStart waits for a choice; Instagram reports that its sign-in failed, the phone goes on to the form. */
    @Test
    public void profileChoiceContinuesToTheForm() throws Exception {
        String phone = "+1" + newPhone();
        logIn(phone);
        Activity start = follow(launch(), 10000);
        assertTrue(String.valueOf(start), start instanceof RegistrationStart);
        // RegistrationStart starts nothing before a choice is made.
        assertNull(ProfileFormTest.started(start));

        start.findViewById(R.id.instagram_login).performClick();
        // Idling lets the Instagram attempt fail and post its toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(start.getString(R.string.login_unparsing_error), ShadowToast.getTextOfLatestToast());
        start.findViewById(R.id.uaround_login).performClick();
        Intent form = ProfileFormTest.started(start);
        assertEquals(EditProfileActivity.class.getName(), form.getComponent().getClassName());
        // The form is started with TO_MAIN set, and RegistrationStart finishes.
        assertTrue(form.getBooleanExtra("TO_MAIN", false));
        assertTrue(start.isFinishing());

        // a social sign-in's birthday, its month counted from 1, is saved as that day
        FacebookLoginResponse social = new FacebookLoginResponse(RemoteUser.json("id", "7", "first_name", "Anna",
                "last_name", "Social", "birthday", "03/09/94"));
        // The parsed parts are saved through saveBySocial, and the birthday is read back from the
        // server in seconds.
        AppTest.<BaseResponse>await(cb -> profileHelper().saveBySocial(social.getName(), social.getDay(),
                social.getMonth(), social.getYear(), null, null, 0, cb));
        Calendar birthday = Calendar.getInstance();
        birthday.setTimeInMillis(ProfileFormTest.account(new RemoteUser(phone)).getLong("birthday") * 1000);
        assertEquals(List.of(9, Calendar.MARCH, 1994), List.of(birthday.get(Calendar.DAY_OF_MONTH),
                birthday.get(Calendar.MONTH), birthday.get(Calendar.YEAR)));
    }
}
