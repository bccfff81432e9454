package by.zenvelia.uaround;

import android.app.Activity;

import org.junit.Test;

import by.zenvelia.uaround.ui.activity.MainActivity;
import by.zenvelia.uaround.ui.activity.RegistrationActivity;
import by.zenvelia.uaround.ui.activity.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The start: Splash routes by what the device stores and what the server still accepts. */
public class StartTest extends AppTest {

    @Test
    public void freshInstallStartsAtRegistration() {
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);
        Activity next = follow(splash, 5000);
        assertEquals(RegistrationActivity.class, next.getClass());
    }

    @Test
    public void returningUserGoesStraightToMain() {
        signUp("+1" + newPhone());
        MainActivity main = startMain();
        assertFalse(main.isFinishing());
    }

    @Test
    public void expiredTokenSendsUserBackToRegistration() throws Exception {
        signUp("+1" + newPhone());
        // The server ends the session (as a logout from elsewhere would): the stored token is now unknown.
        endSession(profileHelper().getSessionToken());
        MainActivity main = startMain();
        Activity splash = follow(main, 10000);
        assertTrue(String.valueOf(splash), splash instanceof SplashActivity);
        Activity next = follow(splash, 10000);
        assertEquals(RegistrationActivity.class, next.getClass());
        assertFalse(profileHelper().userExist());
    }
}
