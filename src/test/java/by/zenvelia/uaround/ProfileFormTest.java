/*
 * Drives the registration profile form against the server, from a freshly logged-in phone to the
 * photo step. openForm passes RegistrationStart and returns once the form's loading dialog has
 * closed. Tests then fill fields, pick an avatar and press save, and read the results through
 * account(), a second RemoteUser session of the same phone, so they see what the server stored
 * rather than what the form holds. type() moves focus away to trigger a field's autosave, while
 * fill() only sets text. started() removes the intents it reads from the activity's queue, so a
 * later call sees only screens started after it.
 */
package by.zenvelia.uaround;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import by.zenvelia.uaround.ui.activity.ActivityEditPhotos;
import by.zenvelia.uaround.ui.activity.EditProfileActivity;
import by.zenvelia.uaround.ui.activity.MainActivity;
import by.zenvelia.uaround.ui.fragment.RegistrationStart;
import by.zenvelia.uaround.view.AvatarView;
import by.zenvelia.uaround.view.GalleryView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile form of registration (EditProfileActivity): autosave, avatar, save and its errors. */
public class ProfileFormTest extends AppTest {

    /** A logged-in user without a profile, from the launcher through RegistrationStart to the form. */
    static EditProfileActivity openForm(String phone) {
        // The session must exist before launch; the launcher then leads this profile-less account
        // to RegistrationStart.
        logIn(phone);
        Activity start = follow(launch(), 10000);
        assertTrue(String.valueOf(start), start instanceof RegistrationStart);
        start.findViewById(R.id.uaround_login).performClick();
        Activity form = follow(start, 5000);
        assertTrue(String.valueOf(form), form instanceof EditProfileActivity);
        // The dialog is captured right after the form opens, and the helper returns only after it
        // closes, so no test types into a form that is still loading.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(waitUntil(() -> !wait.isShowing(), 10000));
        return (EditProfileActivity) form;
    }

    /** The account as the server holds it, read in another session of the same user. */
    static JSONObject account(RemoteUser user) {
        // With userInfo=true the response carries the user object under data.user, which is what
        // is returned.
        return user.request("GET", "https://uds.api.service.example/api/v1/auth/checkauth?userInfo=true", null)
                .optJSONObject("data").optJSONObject("user");
    }

    /** Types into a field as a user does: focus, text, then focus moves on to the city (which autosaves once). */
    static void type(Activity form, int id, String text) {
        EditText field = form.findViewById(id);
        // Focus goes into the field before the text changes, so the later move to the city counts
        // as leaving this field.
        field.requestFocus();
        field.setText(text);
        form.findViewById(R.id.city_output).requestFocus();
    }

    /** Fills the form without moving the focus, so that nothing autosaves yet. */
    static void fill(EditProfileActivity form, String name) {
        // Each row pairs a view id name, resolved through getIdentifier, with its text; the
        // birthday is split over day, month and year, here 9, 3 and 1994.
        String[][] fields = {{"edit_name", name}, {"edit_email", "anna.form@mail.example"}, {"edit_day", "9"},
                {"edit_month", "3"}, {"edit_year", "1994"}, {"city_output", "Minsk"}, {"about", "Likes tests"}};
        for (String[] f : fields) {
            ((EditText) form.findViewById(form.getResources().getIdentifier(f[0], "id", form.getPackageName()))).setText(f[1]);
        }
    }

    /** The next screen the activity started, skipping permission requests; null when none. */
    static Intent started(Activity from) {
        // getNextStartedActivity pops the queue on each call, so the loop consumes entries;
        // intents with no component, such as permission requests, are skipped, and null ends the
        // loop once the queue is empty.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) return i;
        }
        return null;
    }

    @Test
    public void formAutosavesUploadsAvatarAndSavesIntoThePhotoStep() throws Exception {
        // A fresh number gives each test its own account.
        String phone = "+1" + newPhone();
        EditProfileActivity form = openForm(phone);
        // A separate session of the same phone, used only to read the account from the server.
        RemoteUser server = new RemoteUser(phone);
        assertEquals("", ((TextView) form.findViewById(R.id.edit_name)).getText().toString());

        type(form, R.id.edit_name, "Anna Form");
        // At this point only the name has been autosaved; the server is polled for up to 10 s.
        assertTrue(waitUntil(() -> "Anna Form".equals(account(server).optString("name")), 10000));
        // fill sets the remaining fields without moving focus, so the server sees them only after
        // the toggle below saves the whole form.
        fill(form, "Anna Form");
        // the sex toggle (left half "female"): a tap saves the whole form at once
        ViewGroup toggles = (ViewGroup) ((ViewGroup) form.findViewById(R.id.sex)).getChildAt(0);
        toggles.getChildAt(0).performClick();
        // isMale falls back to 1 when absent, so this passes only once the server has stored 0,
        // the female choice.
        assertTrue(waitUntil(() -> "Likes tests".equals(account(server).optString("aboutMe"))
                && account(server).optInt("isMale", 1) == 0, 10000));

        AvatarView avatar = form.findViewById(R.id.avatar);
        // The green image goes through the app's own photo chooser, and the avatar uploads by
        // itself.
        pick(form, avatar, image("face.jpg", Color.GREEN));
        assertTrue(waitUntil(() -> !avatar.loading && !avatar.isEmpty(), 20000));
        // A non-empty filename on the server shows that the upload reached the account, not only
        // the view.
        assertTrue(account(server).getJSONObject("avatar").optString("filename").length() > 0);

        // the city has no autosave: the save button's SaveProfileWorker sends it
        ((EditText) form.findViewById(R.id.city_output)).setText("Brest");
        // Save starts the photo step at once, while its server write is awaited below.
        shadowOf(form).clickMenuItem(R.id.ok);
        Intent next = started(form);
        assertEquals(ActivityEditPhotos.class.getName(), next.getComponent().getClassName());
        assertTrue(waitUntil(() -> "Brest".equals(account(server).optString("city")), 20000));
        JSONObject saved = account(server);
        assertEquals("anna.form@mail.example", saved.getString("email"));
        Calendar birthday = Calendar.getInstance();
        // The server keeps birthday in seconds, hence the factor of 1000; Calendar months count
        // from 0, so the typed month 3 is Calendar.MARCH.
        birthday.setTimeInMillis(saved.getLong("birthday") * 1000);
        assertEquals(List.of(9, Calendar.MARCH, 1994), List.of(birthday.get(Calendar.DAY_OF_MONTH),
                birthday.get(Calendar.MONTH), birthday.get(Calendar.YEAR)));
        assertTrue(profileHelper().userReady());
    }

    @Test
    public void incompleteOrBadFormShowsItsErrorAndStays() throws Exception {
        EditProfileActivity form = openForm("+1" + newPhone());
        // Everything is filled except the avatar.
        fill(form, "Bad Form");
        String error = form.getString(R.string.fill_profile);
        // no avatar yet
        shadowOf(form).clickMenuItem(R.id.ok);
        // A missing avatar alone is enough to get the generic fill_profile toast.
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        AvatarView avatar = form.findViewById(R.id.avatar);
        pick(form, avatar, image("face.jpg", Color.GREEN));
        assertTrue(waitUntil(() -> !avatar.loading, 20000));

        // Each row breaks one field: an empty name, an email with nothing after the @, day 31 and
        // an empty month.
        String[][] bad = {{"edit_name", ""}, {"edit_email", "anna@"}, {"edit_day", "31"}, {"edit_month", ""}};
        for (String[] b : bad) {
            EditText field = form.findViewById(form.getResources().getIdentifier(b[0], "id", form.getPackageName()));
            String good = field.getText().toString();
            field.setText(b[1]);
            // Day 31 is paired with month 2, a date February does not have; the end of the loop
            // puts month 3 back.
            if (b[0].equals("edit_day")) ((EditText) form.findViewById(R.id.edit_month)).setText("2");
            // Clearing the toasts keeps a toast from an earlier case from passing this one.
            ShadowToast.reset();
            shadowOf(form).clickMenuItem(R.id.ok);
            // The field name is the failure message, so a failing case names itself.
            assertEquals(b[0], error, ShadowToast.getTextOfLatestToast());
            // Restoring the good value after each case keeps exactly one field broken at a time.
            field.setText(good);
            ((EditText) form.findViewById(R.id.edit_month)).setText("3");
        }
        // None of the refused saves started a screen.
        assertNull(started(form));
        shadowOf(form).clickMenuItem(R.id.ok);
        // With every field restored, the same save now reaches ActivityEditPhotos.
        assertEquals(ActivityEditPhotos.class.getName(), started(form).getComponent().getClassName());
    }

    /** The photo step (ActivityEditPhotos with RegistrationEditProfileFragment) ends in MainActivity. */
    @Test
    public void photoStepUploadsToTheGalleryAndEndsInMain() {
        String phone = "+1" + newPhone();
        EditProfileActivity form = openForm(phone);
        fill(form, "Photo Step");
        AvatarView avatar = form.findViewById(R.id.avatar);
        pick(form, avatar, image("face.jpg", Color.GREEN));
        assertTrue(waitUntil(() -> !avatar.loading, 20000));
        shadowOf(form).clickMenuItem(R.id.ok);
        // start() launches the intent the form queued, which gives the photo step.
        Activity photos = start(started(form));
        // The photo step loads the profile asynchronously, so the name is polled.
        assertTrue(waitUntil(() -> "Photo Step".equals(((TextView) photos.findViewById(R.id.name)).getText().toString()), 10000));
        // Only the prefix is checked, because the city is followed by a comma and more text.
        assertTrue(((TextView) photos.findViewById(R.id.city)).getText().toString().startsWith("Minsk, "));

        RemoteUser server = new RemoteUser(phone);
        // The first child of gallery_holder is the first gallery slot; it fills once the upload
        // arrives.
        GalleryView slot = (GalleryView) ((ViewGroup) photos.findViewById(R.id.gallery_holder)).getChildAt(0);
        pick(photos, photos.findViewById(R.id.add_to_gallery), image("photo.jpg", Color.MAGENTA));
        assertTrue(waitUntil(() -> !slot.isEmpty(), 10000));
        // Exactly one photo is in the server's gallery.
        assertEquals(1, account(server).optJSONArray("gallery").length());

        shadowOf(photos).clickMenuItem(R.id.ok);
        // OK on the photo step queues MainActivity, which is then actually started to show that it
        // opens.
        Intent main = started(photos);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(start(main) instanceof MainActivity);
    }
}
