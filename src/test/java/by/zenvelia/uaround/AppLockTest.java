/*
 * Drives the app-lock password through the real screens, using AppTest's launcher start and follow
 * helpers. The first test turns the lock on from the settings switch. A mismatched repeat keeps
 * the set_PASSWORD screen open with an unmatched toast. The next launch then routes to a PASSWORD
 * prompt that hides the repeat field. The second test stores a password directly and opens the
 * main screen past the check. Turning the screen off then brings up the prompt, and backing out of
 * it ends in ClearActivity clearing the task.
 */
package by.zenvelia.uaround;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import by.zenvelia.uaround.ui.activity.ClearActivity;
import by.zenvelia.uaround.ui.activity.CryptoPasswordActivity;
import by.zenvelia.uaround.ui.activity.MainActivity;
import by.zenvelia.uaround.utils.SharedPreference;
import by.zenvelia.uaround.view.settings.SRPassword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app-lock password, set in the settings and asked at start and after the screen goes off. */
public class AppLockTest extends AppTest {

    @Test
    public void passwordSetInSettingsIsAskedAtStart() {
        signUp("+1" + newPhone());
        SettingsTest.allowLocation();
        MainActivity main = startMain();
        ((SRPassword) SettingsTest.find(SettingsTest.settings(main), SRPassword.class::isInstance)).getSwitcher().performClick();
        // The switch starts the password screen asynchronously, so follow polls up to 5 s for the
        // started intent.
        Activity set = follow(main, 5000);
        assertEquals("set_PASSWORD", set.getIntent().getAction());
        enter(set, "1234", "4321");
        assertEquals(set.getString(R.string.unmatched), ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
        enter(set, "1234", "1234");
        assertTrue(set.isFinishing());

        // the next start asks for it; a wrong one keeps the prompt
        Activity ask = follow(startMain(), 5000);
        assertEquals("PASSWORD", ask.getIntent().getAction());
        assertEquals(View.GONE, ask.findViewById(R.id.repeat_password).getVisibility());
        // A null repeat leaves the repeat field untouched, because this prompt hides it.
        enter(ask, "0000", null);
        assertEquals(ask.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        assertFalse(ask.isFinishing());
        enter(ask, "1234", null);
        assertTrue(ask.isFinishing());
    }

    @Test
    public void screenOffAsksAgainAndBackLeavesTheApp() {
        signUp("+1" + newPhone());
        SettingsTest.allowLocation();
        SharedPreference.getInstance().setPassword("77");
        Context app = RuntimeEnvironment.getApplication();
        MainActivity.startActivityIgnorePasswordCheck(app);
        // startActivityIgnorePasswordCheck only records the intent with Robolectric, so the test
        // builds and sets up MainActivity from that intent itself.
        Intent unlocked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, unlocked).setup();
        // Because nothing further is started after setup, the password prompt was really skipped.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Marks the screen off before pausing, so MainActivity sees a non-interactive PowerManager
        // when onPause runs; the lock prompt is expected only then.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        main.pause();
        Activity ask = follow(main.get(), 5000);
        assertTrue(ask instanceof CryptoPasswordActivity);
        assertEquals("PASSWORD", ask.getIntent().getAction());

        // Leaving the prompt with back starts ClearActivity, which finishes at once and carries
        // FLAG_ACTIVITY_CLEAR_TASK.
        ask.onBackPressed();
        Activity clear = follow(ask, 5000);
        assertTrue(clear instanceof ClearActivity);
        assertTrue(clear.isFinishing());
        assertTrue((clear.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    private static void enter(Activity prompt, String password, String repeat) {
        ((EditText) prompt.findViewById(R.id.password)).setText(password);
        if (repeat != null) ((EditText) prompt.findViewById(R.id.repeat_password)).setText(repeat);
        prompt.findViewById(R.id.save).performClick();
    }
}
