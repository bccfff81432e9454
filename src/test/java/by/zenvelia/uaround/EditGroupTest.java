/*
 * Creates a group through EditGroupActivity, then edits it, checking both the toasts the form
 * shows and what another account finds on the server. The create form is submitted four times,
 * each time with one more required part filled in, until it is accepted and the activity finishes.
 * A separate RemoteUser then searches for the group, so the checked values come from the server
 * rather than from the app. Editing goes through the settings button revealed by swiping the row
 * in the Mine list, and the same search confirms the update kept the group's ID. pickAndShow and
 * find are static so other tests can use them.
 */
package by.zenvelia.uaround;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import by.zenvelia.uaround.ui.activity.EditGroupActivity;
import by.zenvelia.uaround.ui.activity.MainActivity;
import by.zenvelia.uaround.ui.fragment.group.GroupFragment;

import static by.zenvelia.uaround.GroupsTest.backTo;
import static by.zenvelia.uaround.GroupsTest.list;
import static by.zenvelia.uaround.GroupsTest.open;
import static by.zenvelia.uaround.GroupsTest.openGroups;
import static by.zenvelia.uaround.GroupsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Create, then edit my group (EditGroupActivity): name, picture and background required. */
public class EditGroupTest extends AppTest {

    @Test
    public void createThenEditMyGroup() throws Exception {
        signUp("+1" + newPhone());
        MainActivity main = startMain();
        GroupFragment groups = openGroups(main);
        View create = groups.getView().findViewById(R.id.create_group);
        // The create button is tapped only once it shows; waitUntil polls for up to 10000 ms.
        assertTrue(waitUntil(() -> create.getVisibility() == View.VISIBLE, 10000));
        create.performClick();
        EditGroupActivity edit = open(main, EditGroupActivity.class).get();

        ((EditText) edit.findViewById(R.id.et_group_name)).setText("Book club");
        ((EditText) edit.findViewById(R.id.et_about_group)).setText("We read");
        ((EditText) edit.findViewById(R.id.et_tags)).setText("#books,#reading");
        // Name, about and tags are filled but no picture yet, so the form refuses with fill_group.
        shadowOf(edit).clickMenuItem(R.id.group_create);
        assertEquals(edit.getString(R.string.fill_group), ShadowToast.getTextOfLatestToast());
        pickAndShow(edit, R.id.iv_add_group_image, image("group.jpg", Color.RED));
        shadowOf(edit).clickMenuItem(R.id.group_create);
        // The group picture alone is still not enough: the background image is required too.
        assertEquals(edit.getString(R.string.fill_group), ShadowToast.getTextOfLatestToast());
        pickAndShow(edit, R.id.iv_add_back_image, image("back.jpg", Color.GREEN));
        ((EditText) edit.findViewById(R.id.et_web_site)).setText("not a site");
        shadowOf(edit).clickMenuItem(R.id.group_create);
        // With both images in, a website that is not a domain gets its own toast, fill_group_web.
        assertEquals(edit.getString(R.string.fill_group_web), ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_web_site)).setText("books.example.org");
        shadowOf(edit).clickMenuItem(R.id.group_create);
        // An accepted form finishes the activity; backTo then hands control back to the main
        // screen.
        assertTrue(waitUntil(edit::isFinishing, 10000));
        backTo(edit, main);

        // Tab 2 of the groups screen is Mine.
        RecyclerView mine = list(groups, 2);
        assertTrue(waitUntil(() -> row(mine, "Book club") != null, 10000));
        // A separate user reads the group through the search, so each value below is what the
        // server stored.
        RemoteUser reader = RemoteUser.ready("Reader", false, 53.9, 27.56);
        JSONObject group = find(reader, "Book club");
        assertEquals("We read", group.getString("description"));
        assertEquals("books.example.org", group.getString("website"));
        // The tags typed as "#books,#reading" are stored without the # signs, as a JSON array.
        assertEquals("[\"books\",\"reading\"]", group.getJSONArray("tags").toString());
        assertTrue(group.getJSONObject("avatar").getString("filename").length() > 0);
        assertTrue(group.getJSONObject("background").getString("filename").length() > 0);

        // edit: the form comes filled from the account, the change reaches the server
        View row = row(mine, "Book club");
        // Swiping the row 300 px to the left reveals its settings button.
        GroupsTest.swipe(mine, row, -300);
        row.findViewById(R.id.settings).performClick();
        EditGroupActivity again = open(main, EditGroupActivity.class).get();
        EditText about = again.findViewById(R.id.et_about_group);
        // The edit form fills from the account, so the test waits for the old text before changing
        // it.
        assertTrue(waitUntil(() -> "We read".equals(about.getText().toString()), 10000));
        assertEquals("Book club", ((EditText) again.findViewById(R.id.et_group_name)).getText().toString());
        about.setText("We read and talk");
        shadowOf(again).clickMenuItem(R.id.group_create);
        assertTrue(waitUntil(again::isFinishing, 10000));
        // The same ID shows the save updated the group; find also asserts exactly one match, so a
        // second group of that name would fail there.
        assertEquals(group.getInt("ID"), find(reader, "Book club").getInt("ID"));
        assertEquals("We read and talk", find(reader, "Book club").getString("description"));
        backTo(again, main);
        // Back on the main screen the Mine row shows the new description.
        assertTrue(waitUntil(() -> texts(row(mine, "Book club")).contains("We read and talk"), 10000));
    }

    /** Taps an image that asks for a gallery photo, hands back this file and waits until it shows. */
    static void pickAndShow(Activity activity, int imageId, File photo) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ImageView view = activity.findViewById(imageId);
        // The old drawable is kept so the wait below sees a change by identity, whatever image was
        // there.
        Drawable before = view.getDrawable();
        view.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker is answered with RESULT_OK and the file's Uri, as a gallery pick would.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(waitUntil(() -> view.getDrawable() != before, 10000));
    }

    /** The group with this name as another user finds it through the search. */
    static JSONObject find(RemoteUser user, String name) throws Exception {
        // Uri.encode escapes the space in a name such as "Book club".
        JSONArray found = user.request("GET", "https://uds.api.service.example/api/v1/groups?q="
                + Uri.encode(name), null).getJSONArray("data");
        // Exactly one match is required, so a duplicate group name fails the test.
        assertEquals(1, found.length());
        return found.getJSONObject(0);
    }
}
