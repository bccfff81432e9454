/*
 * Checks the settings hub end to end: each row opening its screen, the sound and wallpaper
 * choices, the public-search switch reaching the server, the local switches, and logout. It also
 * covers unblocking from the black list and the notification and automatic-time prompts the main
 * screen raises. The static helpers find, text, click and dialog search the live view tree and
 * Robolectric's shown dialogs. A RemoteUser made with the signed-up phone logs into the same
 * account to read server state the app has changed.
 */
package by.zenvelia.uaround;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.function.Predicate;

import by.zenvelia.uaround.db.DBHelper;
import by.zenvelia.uaround.task.requests.BanRequest;
import by.zenvelia.uaround.task.responses.BaseResponse;
import by.zenvelia.uaround.ui.activity.BlackListActivity;
import by.zenvelia.uaround.ui.activity.MainActivity;
import by.zenvelia.uaround.ui.activity.SettingsAboutActivity;
import by.zenvelia.uaround.ui.activity.SettingsSoundActivity;
import by.zenvelia.uaround.ui.activity.SplashActivity;
import by.zenvelia.uaround.ui.activity.WallpapersLibraryActivity;
import by.zenvelia.uaround.ui.dialog.confirm.ConfirmDialogPattern;
import by.zenvelia.uaround.ui.dialog.confirm.UnBlockUserDialog;
import by.zenvelia.uaround.ui.fragment.EditProfileFragment;
import by.zenvelia.uaround.utils.SharedPreference;
import by.zenvelia.uaround.utils.Wallpapers;
import by.zenvelia.uaround.view.settings.SRNewMessage;
import by.zenvelia.uaround.view.settings.SRPublicSearch;
import by.zenvelia.uaround.view.settings.SRPublicViewed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings hub, unblocking users, the system prompts. */
public class SettingsTest extends AppTest {
    /**
     * Root of the account REST paths, used by viewInSearch() and the black-list check.
     */
    private static final String BASE = "https://uds.api.service.example/api/v1";

    @Test
    public void settingsHubRowsDoTheirJobs() throws Exception {
        String phone = "+1" + newPhone();
        signUp(phone);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        allowLocation();
        MainActivity main = startMain();
        View hub = settings(main);

        // Each opened() call clicks a row and takes the next started intent, so these rows must
        // start activities rather than swap fragments.
        assertEquals(SettingsSoundActivity.class.getName(), opened(main, hub, R.string.sound));
        // muted, a tap on another sound unmutes and that sound stays checked
        SharedPreference.getInstance().setMute(true);
        Activity sound = start(new Intent(main, SettingsSoundActivity.class));
        RadioGroup sounds = sound.findViewById(R.id.sound_radio_group);
        // The radio buttons are tagged with their asset path, and the same string is stored as the
        // preferred notification.
        RadioButton other = sounds.findViewWithTag("sounds/soft-bell.mp3");
        other.performClick();
        assertFalse(SharedPreference.getInstance().isMute());
        assertEquals("sounds/soft-bell.mp3", SharedPreference.getInstance().getPreferredNotification());
        assertEquals(other.getId(), sounds.getCheckedRadioButtonId());
        assertEquals(WallpapersLibraryActivity.class.getName(), opened(main, hub, R.string.wallpapers_library));
        assertEquals(SettingsAboutActivity.class.getName(), opened(main, hub, R.string.settings_about));
        assertEquals(BlackListActivity.class.getName(), opened(main, hub, R.string.block_users));

        // own photo as wallpaper: the gallery (1107), stored and made the preferred one
        click(hub, main.getString(R.string.text_photo));
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the choice dialog starts a chooser for a result, which receiveResult answers
        // below with a file Uri.
        choice.getListView().performItemClick(null, 1, 1);
        Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, gallery.getAction());
        File photo = image("wall.jpg", 0xFF336699);
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Wallpapers are kept in the current profile's database. Exactly one non-empty copy must
        // exist, and its path becomes the preferred wallpaper.
        List<Wallpapers.Wallpaper> stored = DBHelper.getInstance(profileHelper().getCurrentProfileId()).getAllWallpapers(main);
        assertEquals(1, stored.size());
        assertTrue(new File(stored.get(0).getFile()).length() > 0);
        assertEquals(stored.get(0).getFile(), SharedPreference.getInstance().getPreferredWallpaper());

        // public search goes to the server; seen status and notifications stay on the device
        RemoteUser me = new RemoteUser(phone);
        SRPublicSearch search = (SRPublicSearch) find(hub, SRPublicSearch.class::isInstance);
        assertTrue(search.getSwitcher().isChecked());
        search.getSwitcher().performClick();
        // viewInSearch returns -1 when the field is absent, so only an explicit 0 from the server
        // passes.
        assertTrue(waitUntil(() -> viewInSearch(me) == 0, 5000));
        // The two local switches are checked by flipping: whatever the stored value was, one click
        // must invert it.
        boolean seen = profileHelper().isSeenInLocal();
        ((SRPublicViewed) find(hub, SRPublicViewed.class::isInstance)).getSwitcher().performClick();
        assertEquals(!seen, profileHelper().isSeenInLocal());
        boolean notify = SharedPreference.getInstance().isNotifyNewMessage();
        ((SRNewMessage) find(hub, SRNewMessage.class::isInstance)).getSwitcher().performClick();
        assertEquals(!notify, SharedPreference.getInstance().isNotifyNewMessage());

        click(hub, main.getString(R.string.profile));
        // The wait does not assert, so the next line fails with the fragment check if the wait
        // times out.
        waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof EditProfileFragment, 2000);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.flContent) instanceof EditProfileFragment);

        // logout: confirmed, the session ends on the server and the app starts over
        View hub2 = settings(main);
        click(hub2, main.getString(R.string.exit));
        dialog(ConfirmDialogPattern.class).findViewById(R.id.confirm).performClick();
        Activity splash = follow(main, 5000);
        assertTrue(String.valueOf(splash), splash instanceof SplashActivity);
        // An empty session token in the local profile shows that logout completed.
        assertEquals("", profileHelper().getSessionToken());
    }

    @Test
    public void blockedUserIsUnblocked() throws Exception {
        // Carl is made before the local sign-up and Gina after it. Both go on the ban list through
        // the app's profile helper, each callback awaited, with different first arguments to
        // BanRequest. The list must then show them under the blocked chats and blocked groups
        // headings.
        RemoteUser carl = RemoteUser.ready("Carl Blocked", true, 53.9, 27.5);
        String phone = "+1" + newPhone();
        signUp(phone);
        RemoteUser gina = RemoteUser.ready("Gina Group", false, 53.9, 27.5);
        AppTest.<BaseResponse>await(cb -> profileHelper().insertToBanList(new BanRequest(1, carl.id), cb));
        AppTest.<BaseResponse>await(cb -> profileHelper().insertToBanList(new BanRequest(2, gina.id), cb));
        allowLocation();
        MainActivity main = startMain();
        click(settings(main), main.getString(R.string.block_users));
        Activity list = follow(main, 5000);
        assertTrue(waitUntil(() -> visibleTexts(list).contains("Carl Blocked"), 10000));
        assertTrue(visibleTexts(list).contains(main.getString(R.string.blocked_chats)));
        assertTrue(visibleTexts(list).containsAll(List.of(main.getString(R.string.blocked_groups), "Gina Group")));

        for (String name : List.of("Carl Blocked", "Gina Group")) {
            View row = find(list.getWindow().getDecorView(), text(name));
            while (row.findViewById(R.id.unblock) == null) row = (View) row.getParent();
            // Clears toasts so the toast from the previous loop pass cannot satisfy the wait
            // below.
            ShadowToast.reset();
            row.findViewById(R.id.unblock).performClick();
            dialog(UnBlockUserDialog.class).findViewById(R.id.confirm).performClick();
            assertTrue(waitUntil(() -> main.getString(R.string.user_unblocked).equals(ShadowToast.getTextOfLatestToast()), 5000));
            assertFalse(visibleTexts(list).contains(name));
        }
        // A fresh login with the same phone reads the server's list at /acl/blacklist/1, which
        // must be empty once both unblocks have gone through.
        JSONObject banned = new RemoteUser(phone).request("GET", BASE + "/acl/blacklist/1", null);
        assertEquals(0, banned.getJSONArray("data").length());
    }

    @Test
    public void systemPromptsLeadToTheSystemSettings() {
        signUp("+1" + newPhone());
        Context app = RuntimeEnvironment.getApplication();
        // With notifications off, the main screen opens with a prompt whose positive button starts
        // a system screen with an action naming notifications.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        allowLocation();
        MainActivity main = startMain();
        AlertDialog push = dialog(AlertDialog.class);
        push.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent settings = ContactsTest.started(main);
        assertTrue(settings.getAction(), settings.getAction().contains("NOTIFICATION"));

        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(true);
        // Notifications are enabled again so that prompt stays away. Automatic time turned off
        // makes the next main screen show the time dialog, whose positive button opens the date
        // settings.
        Settings.System.putString(app.getContentResolver(), Settings.Global.AUTO_TIME, "0");
        MainActivity again = startMain();
        AlertDialog time = dialog(AlertDialog.class);
        assertEquals(again.getString(R.string.settings_time_text), ((TextView) time.findViewById(android.R.id.message)).getText().toString());
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_DATE_SETTINGS, ContactsTest.started(again).getAction());
    }

    /** Location was allowed before: the main screen asks for nothing at start. */
    static void allowLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The last shown dialog of this type that is still showing. */
    static <T extends Dialog> T dialog(Class<T> type) {
        T found = null;
        // Scans every dialog shown so far and keeps the last one that matches and still shows, so
        // earlier dismissed dialogs of the same type are passed over.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) found = type.cast(d);
        }
        assertNotNull("no " + type.getSimpleName(), found);
        return found;
    }

    private static int viewInSearch(RemoteUser me) {
        // checkauth with settings=true returns the account settings, and -1 marks a missing field.
        return me.request("GET", BASE + "/auth/checkauth?settings=true", null).optJSONObject("data")
                .optJSONObject("settings").optInt("viewInSearch", -1);
    }

    /** Clicks a settings row and returns the screen it starts. */
    private static String opened(MainActivity main, View hub, int label) {
        click(hub, main.getString(label));
        // getNextStartedActivity takes the oldest unconsumed start off the shadow's queue. The
        // result names this click's screen only if nothing else started since the last call.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /** Opens the settings hub from the drawer and returns its view. */
    static View settings(MainActivity main) {
        drawer(main, R.string.settings);
        View hub = main.getSupportFragmentManager().findFragmentById(R.id.flContent).getView();
        // Seeing the public-search row confirms the hub is shown; the failure message lists every
        // visible text.
        assertTrue(visibleTexts(main).toString(), visibleTexts(main).contains(main.getString(R.string.public_search)));
        return hub;
    }

    /** Clicks the first visible view showing exactly this text. */
    static void click(View root, String text) {
        View view = find(root, text(text));
        if (view == null) throw new AssertionError("no " + text);
        view.performClick();
        // The condition never holds, so this waits the full 50 ms after the click.
        waitUntil(() -> false, 50);
    }

    static Predicate<View> text(String text) {
        return v -> v instanceof TextView && text.equals(((TextView) v).getText().toString());
    }

    /** The first visible view (depth first) that matches. */
    static View find(View v, Predicate<View> match) {
        // A view that is not VISIBLE ends the search of its whole subtree, so views inside hidden
        // containers never match.
        if (v.getVisibility() != View.VISIBLE) return null;
        // The order is depth first, parent before child and earlier children first, so a matching
        // parent wins over its children.
        if (match.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }
}
