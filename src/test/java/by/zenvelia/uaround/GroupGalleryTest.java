/*
 * Drives the gallery of the user's own group from end to end. It signs up, creates "Photo club"
 * through the profile helper and opens it from the main screen. Then it adds, describes, edits and
 * deletes one photo. Each time the group screen starts another activity, the test pauses it, hands
 * the child's result back with backTo, and resumes it. Each server-side outcome is checked through
 * a second account's view of the group, so the test covers what was stored and not only what this
 * screen shows.
 */
package by.zenvelia.uaround;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import by.zenvelia.uaround.ui.activity.EditGalleryItemActivity;
import by.zenvelia.uaround.ui.activity.GalleryPagerActivity;
import by.zenvelia.uaround.ui.activity.GroupActivity;
import by.zenvelia.uaround.ui.activity.MainActivity;

import static by.zenvelia.uaround.GroupsTest.backTo;
import static by.zenvelia.uaround.GroupsTest.click;
import static by.zenvelia.uaround.GroupsTest.layout;
import static by.zenvelia.uaround.GroupsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My group's gallery: add a photo with its description, view it, edit and delete it. */
public class GroupGalleryTest extends AppTest {

    @Test
    public void addDescribeEditAndDeleteGroupPhoto() throws Exception {
        // A fresh number per run gives a new account that owns no groups yet.
        signUp("+1" + newPhone());
        GroupsTest.createMyGroup("Photo club", "Pictures");
        MainActivity main = startMain();
        // Tab index 2 is the Mine tab, in the same order GroupsTest.list uses.
        ActivityController<GroupActivity> group = GroupChatTest.openGroup(main, 2, "Photo club");
        RecyclerView gallery = group.get().findViewById(R.id.rv_photo_gallery);
        layout(gallery);
        // Before any upload, the gallery holds only the cell that adds a photo.
        assertEquals(1, gallery.getChildCount());

        // the first cell adds a photo; after the upload the app asks for its description
        pick(group.get(), gallery.getChildAt(0), image("sunset.jpg", Color.rgb(250, 120, 0)));
        // The group screen is paused while a child activity covers it, as the system would do, and
        // resumed once the result has been handed back.
        group.pause();
        // open waits up to 10 s for an intent aimed at EditGalleryItemActivity and passes over any
        // other intents the group screen started first.
        EditGalleryItemActivity describe = open(group.get(), EditGalleryItemActivity.class).get();
        ((EditText) describe.findViewById(R.id.gallery_item_description)).setText("Sunset");
        shadowOf(describe).clickMenuItem(R.id.ok);
        // The describe screen finishes itself after OK, and the test allows it 10 s to do so.
        assertTrue(waitUntil(describe::isFinishing, 10000));
        backTo(describe, group.get());
        group.resume();
        layout(gallery);
        // Two cells: the add cell at position 0 and the new photo after it.
        assertEquals(2, gallery.getChildCount());
        RemoteUser visitor = RemoteUser.ready("Visitor", true, 53.9, 27.56);
        // Index 0 is the only photo the group's gallery holds at this point.
        assertEquals("Sunset", photos(visitor).getJSONObject(0).getString("small_description"));

        // the photo opens in the pager with its description; the owner edits it there, then deletes it
        gallery.getChildAt(1).performClick();
        group.pause();
        GalleryPagerActivity pager = open(group.get(), GalleryPagerActivity.class).get();
        assertEquals("Sunset", ((TextView) pager.findViewById(R.id.photo_description)).getText().toString());
        // Menu item 0 opens a dialog whose options are matched by their visible text, first Edit
        // and later Delete.
        shadowOf(pager).clickMenuItem(0);
        click(ShadowDialog.getLatestDialog(), pager.getString(R.string.edit));
        EditGalleryItemActivity edit = open(pager, EditGalleryItemActivity.class).get();
        EditText description = edit.findViewById(R.id.gallery_item_description);
        // The edit screen opens prefilled with the description already stored.
        assertEquals("Sunset", description.getText().toString());
        description.setText("Sunrise");
        shadowOf(edit).clickMenuItem(R.id.ok);
        assertTrue(waitUntil(edit::isFinishing, 10000));
        backTo(edit, pager);
        assertEquals("Sunrise", photos(visitor).getJSONObject(0).getString("small_description"));

        shadowOf(pager).clickMenuItem(0);
        click(ShadowDialog.getLatestDialog(), pager.getString(R.string.delete));
        // Deleting the photo closes the pager.
        assertTrue(waitUntil(pager::isFinishing, 10000));
        assertEquals(0, photos(visitor).length());
        group.resume();
        layout(gallery);
        // Only the add cell is left once the group screen has resumed.
        assertEquals(1, gallery.getChildCount());
    }

    /**
     * Returns the "gallery" array of the group named "Photo club" as the given account sees it, so
     * it only works for that group name.
     */
    private static JSONArray photos(RemoteUser user) throws Exception {
        return EditGroupTest.find(user, "Photo club").getJSONArray("gallery");
    }
}
