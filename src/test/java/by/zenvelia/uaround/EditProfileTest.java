/*
 * Checks one's own profile screen, EditProfileFragment, against the server, read through a second
 * session of the same account. The avatar and a gallery photo are uploaded through the picker and
 * confirmed on the server; a tapped photo is then deleted with the pen, and a second press of the
 * pen opens the profile form. Saving that form must change aboutMe while keeping the city
 * coordinates set through the second session.
 */
package by.zenvelia.uaround;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;

import by.zenvelia.uaround.ui.activity.EditProfileActivity;
import by.zenvelia.uaround.ui.activity.MainActivity;
import by.zenvelia.uaround.ui.fragment.EditProfileFragment;
import by.zenvelia.uaround.view.AvatarView;
import by.zenvelia.uaround.view.GalleryView;

import static by.zenvelia.uaround.DatingListTest.UDS;
import static by.zenvelia.uaround.RemoteUser.json;
import static by.zenvelia.uaround.WhoNearTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One's own profile, avatar and gallery (EditProfileFragment: upload, delete, the editor). */
public class EditProfileTest extends AppTest {

    @Test
    public void ownProfileChangesAvatarAndAddsAndDeletesPhotos() throws Exception {
        String phone = "+1" + newPhone();
        signUp(phone);
        // the same account in a second session, to read what the server holds
        RemoteUser server = new RemoteUser(phone);
        // The avatar is kept as a JSON string so the upload can later be proved by a changed
        // value.
        String avatar = account(server).getJSONObject("avatar").toString();
        // City coordinates are set through the second session; logging in again makes the app load
        // them, and the save later must keep 52.1.
        server.request("PUT", UDS + "account", json("lat", "52.1", "lng", "23.7"));
        logIn(phone);
        MainActivity main = startMain();
        EditProfileFragment edit = drawer(main, 0);
        View view = edit.getView();
        // A new account is named "User " plus the last four digits of its phone, so a phone ending
        // 1234 shows "User 1234".
        assertEquals("User " + phone.substring(phone.length() - 4), text(view, R.id.name));
        assertTrue(text(view, R.id.city), text(view, R.id.city).startsWith("Minsk, "));

        AvatarView avatarView = view.findViewById(R.id.avatar);
        pick(main, avatarView, image("new-avatar.jpg", Color.YELLOW));
        // The avatar view's loading flag turns false once the upload is over.
        assertTrue(waitUntil(() -> !avatarView.loading, 10000));
        assertNotEquals(avatar, account(server).getJSONObject("avatar").toString());

        // The first slot of the gallery holder receives the first photo.
        GalleryView slot = (GalleryView) ((ViewGroup) view.findViewById(R.id.gallery_holder)).getChildAt(0);
        pick(main, view.findViewById(R.id.add_to_gallery), image("photo.jpg", Color.MAGENTA));
        assertTrue(waitUntil(() -> !slot.isEmpty(), 10000));
        assertEquals(1, account(server).getJSONArray("gallery").length());

        // a tapped photo is marked for deletion; the pen then deletes instead of opening the editor
        slot.findViewById(R.id.img).performClick();
        view.findViewById(R.id.edit_profile).performClick();
        assertTrue(waitUntil(() -> slot.isEmpty(), 10000));
        assertEquals(0, account(server).getJSONArray("gallery").length());
        // With nothing marked, the pen opens EditProfileActivity.
        view.findViewById(R.id.edit_profile).performClick();
        EditProfileActivity form = (EditProfileActivity) follow(main, 5000);
        // no place stored on this install: saving keeps the city's coordinates
        ((EditText) form.findViewById(R.id.about)).setText("Changed");
        shadowOf(form).clickMenuItem(R.id.ok);
        // The save can take a while, so the wait allows 20000 ms.
        assertTrue(waitUntil(() -> "Changed".equals(ProfileFormTest.account(server).optString("aboutMe")), 20000));
        assertEquals(52.1, account(server).getDouble("cityLat"), 0);
    }

    private static JSONObject account(RemoteUser user) throws Exception {
        return user.request("GET", UDS + "auth/checkauth?userInfo=true", null).getJSONObject("data").getJSONObject("user");
    }
}
