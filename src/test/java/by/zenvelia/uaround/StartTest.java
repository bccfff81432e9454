package by.zenvelia.uaround;

import android.app.Activity;

import org.junit.Test;

import by.zenvelia.uaround.ui.activity.RegistrationActivity;
import by.zenvelia.uaround.ui.activity.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void freshInstallStartsAtRegistration() {
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);
        Activity next = follow(splash, 5000);
        assertEquals(RegistrationActivity.class, next.getClass());
    }
}
