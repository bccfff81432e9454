package by.zenvelia.uaround;

import android.app.Activity;

import org.junit.Test;

/**
 * The start: `mvn -q test -Dtest=LaunchApp`. Starts the stand-in server, lets Robolectric create
 * UaroundApplication, launches the launcher activity, follows it to the screen it routes to and
 * prints that screen. (Its name keeps it out of the plain `mvn test` run.)
 */
public class LaunchApp extends AppTest {

    @Test
    public void start() {
        Activity screen = launch();
        Activity next;
        while ((next = follow(screen, 5000)) != null) {
            screen = next;
        }
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : visibleTexts(screen)) {
            System.out.println("  " + text);
        }
    }
}
