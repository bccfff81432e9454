/*
 * Tests the update prompts the app shows when the server announces a newer version. Each test
 * signs up, allows location, opens MainActivity and has StandInServer announce a release; prompt()
 * then polls Robolectric's shown dialogs for one owned by that activity whose subj text is the
 * wanted message. Taken together, the versions used imply that the app's own major part is 6: 7.0
 * forces an update, 6.99 is only offered, and 5.99 brings nothing. The @After method resets the
 * announced and remembered versions, so one test's release cannot prompt in the next.
 */
package by.zenvelia.uaround;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import by.zenvelia.uaround.entity.manager.VersionManager;
import by.zenvelia.uaround.ui.activity.ClearActivity;
import by.zenvelia.uaround.ui.activity.MainActivity;
import stub.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The server announces a newer version; behind in the major part forces the update. */
public class VersionPromptTest extends AppTest {

    /**
     * Runs after every test, passed or failed, so the release announced here cannot carry over
     * into the next test.
     */
    @After
    public void thisVersionIsTheNewest() throws Exception {
        StandInServer.releaseVersion(null);
        // the app keeps the last version it was told about: tell it its own
        String own = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
        VersionManager.getInstance().getVersionChecker().onNewCode(RuntimeEnvironment.getApplication(), own);
    }

    @Test
    public void majorUpdateIsForcedAndLeavesTheApp() {
        signUp("+1" + newPhone());
        SettingsTest.allowLocation();
        MainActivity main = startMain();
        StandInServer.releaseVersion("7.0");
        Dialog forced = prompt(main, R.string.version_error, 10000);
        assertNotNull("no forced update prompt", forced);
        // The forced prompt offers no way to stay: its cancel button is labelled exit.
        assertEquals(main.getString(R.string.exit), ((TextView) forced.findViewById(R.id.cancel)).getText().toString());
        forced.findViewById(R.id.confirm).performClick();
        // the store page, then the app clears its task (the latest start comes back first)
        Intent clear = shadowOf(main).getNextStartedActivity();
        Intent market = shadowOf(main).getNextStartedActivity();
        // The expected store link is built from the running package name, so the check does not
        // depend on a fixed application id.
        assertEquals("market://details?id=" + main.getPackageName(), String.valueOf(market.getData()));
        // Robolectric only records started intents, so the clear intent is started here by hand;
        // ClearActivity must already be finishing once it is up.
        Activity cleared = start(clear);
        assertTrue(cleared instanceof ClearActivity);
        assertTrue(cleared.isFinishing());
    }

    @Test
    public void minorUpdateIsOfferedOnceADay() {
        signUp("+1" + newPhone());
        SettingsTest.allowLocation();
        MainActivity main = startMain();
        // an older major part settles it, whatever the minor part
        StandInServer.releaseVersion("5.99");
        // Only 2 s is allowed because no dialog is expected here; the wait simply runs out and
        // prompt returns null.
        assertNull("an older version offered", prompt(main, R.string.version_warning, 2000));
        StandInServer.releaseVersion("6.99");
        Dialog optional = prompt(main, R.string.version_warning, 10000);
        assertNotNull("no update offer", optional);
        optional.findViewById(R.id.cancel).performClick();
        // Declining the optional offer starts nothing, unlike confirming the forced one.
        assertNull(shadowOf(main).getNextStartedActivity());

        MainActivity again = startMain();
        // The 6.99 offer was already declined today, so a new MainActivity must not show it again.
        assertNull("offered twice a day", prompt(again, R.string.version_warning, 2000));
    }

    /** The confirm dialog with this text shown on the activity's behalf, or null after timeoutMs. */
    private static Dialog prompt(Activity activity, int text, long timeoutMs) {
        // A one-element array lets the lambda store the match, since a local it captures must stay
        // effectively final.
        Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Dialogs that are no longer showing are skipped, and the subj view tells one
                // prompt from another; if several match, the last one in the list wins.
                TextView subj = d.isShowing() ? d.findViewById(R.id.subj) : null;
                // Matching on the owning activity keeps a prompt shown for one MainActivity from
                // counting for another.
                if (subj != null && owner(d.getContext()) == activity && subj.getText().toString().equals(activity.getString(text))) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        }, timeoutMs);
        return found[0];
    }

    /**
     * Unwraps ContextWrapper layers until it reaches an Activity, because a dialog's context can
     * be a wrapper such as a theme wrapper; if no activity is found, it returns the innermost
     * non-wrapper.
     */
    private static Context owner(Context c) {
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return c;
    }
}
