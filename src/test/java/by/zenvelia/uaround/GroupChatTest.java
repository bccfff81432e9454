/*
 * Opens groups through GroupActivity and checks reading, subscribing, live comments, posting, the
 * gallery, the info dialog and the owner's menu. Each test has a RemoteUser owner, or the app
 * user, create a group on the server, then reaches it through openGroup, which opens a row on one
 * of the three tabs of the groups screen. Posted content is checked twice: by reading the group's
 * comments from the server with comments, newest first, and by what the chat list shows through
 * shown. attach and answer work as a pair: attach taps the sender's attach button and options of
 * the dialog it opens, and answer replies to the picker that this started. The helpers wait by
 * polling, so each check allows up to several seconds.
 */
package by.zenvelia.uaround;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import by.zenvelia.uaround.entity.contacts.UAContact;
import by.zenvelia.uaround.ui.activity.ContactsActivity;
import by.zenvelia.uaround.ui.activity.GalleryPagerActivity;
import by.zenvelia.uaround.ui.activity.GroupActivity;
import by.zenvelia.uaround.ui.activity.MainActivity;
import by.zenvelia.uaround.view.GalleryPagerView;

import static by.zenvelia.uaround.GroupsTest.layout;
import static by.zenvelia.uaround.GroupsTest.list;
import static by.zenvelia.uaround.GroupsTest.open;
import static by.zenvelia.uaround.GroupsTest.openGroups;
import static by.zenvelia.uaround.GroupsTest.row;
import static by.zenvelia.uaround.GroupsTest.surface;
import static by.zenvelia.uaround.RemoteUser.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Open a group: read, subscribe, new comments live, post, the gallery and the group's info. */
public class GroupChatTest extends AppTest {
    /**
     * Followed by a group id, this URL is used both to read and to post that group's comments.
     */
    private static final String COMMENTS = "https://uds.api.service.example/api/v1/groups/comments/";

    @Test
    public void readSubscribeSeeCommentsLiveAndPost() throws Exception {
        RemoteUser owner = RemoteUser.ready("Garden Owner", true, 53.9, 27.56);
        // createGroup returns the new group's id; the one upload to "groups/gallery" is the single
        // photo the gallery check expects.
        int id = owner.createGroup("Garden club", "Roses and tulips");
        owner.upload("groups/gallery");
        comment(owner, id, "Welcome to the club");
        // The app user signs up only after the owner's welcome comment exists, so the first load
        // of the chat already holds it.
        String me = signUp("+1" + newPhone());
        ActivityController<GroupActivity> controller = openGroup(startMain(), 0, "Garden club");
        GroupActivity group = controller.get();
        RecyclerView chat = group.findViewById(R.id.rv_group_chat);
        // shown lays the list out on every poll, so new rows are measured before their texts are
        // read.
        assertTrue(waitUntil(() -> shown(chat).contains("Welcome to the club"), 10000));
        // not a member yet: a subscribe button instead of the input
        assertEquals(View.INVISIBLE, group.findViewById(R.id.dong).getVisibility());

        // the info dialog from the menu, which offers no invite or edit in another's group
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) group.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.group_info).isVisible());
        assertFalse(menu.findItem(R.id.invite).isVisible() || menu.findItem(R.id.edit_group).isVisible());
        // performIdentifierAction runs the menu item as a tap would, which opens the info dialog.
        menu.performIdentifierAction(R.id.group_info, 0);
        Dialog info = ShadowDialog.getLatestDialog();
        List<String> about = GroupsTest.visibleTexts(info);
        assertTrue(about.toString(), about.contains("Garden club") && about.contains("Roses and tulips")
                && about.contains("Garden Owner"));
        info.dismiss();

        // the gallery: the owner's photo opens in the pager, without the owner's menu
        RecyclerView gallery = group.findViewById(R.id.rv_photo_gallery);
        // The gallery is laid out first so its child views exist before they are counted.
        layout(gallery);
        assertEquals(1, gallery.getChildCount());
        gallery.getChildAt(0).performClick();
        // The group activity is paused while the pager is open and resumed after the pager
        // finishes, as a real switch between the two screens would do.
        controller.pause();
        GalleryPagerActivity pager = open(group, GalleryPagerActivity.class).get();
        assertEquals(1, ((GalleryPagerView) pager.findViewById(R.id.gallery_view)).getCount());
        pager.finish();
        controller.resume();

        // subscribed, the input shows and the owner's new comment arrives over the socket
        group.findViewById(R.id.subscribe).performClick();
        assertTrue(waitUntil(() -> group.findViewById(R.id.dong).getVisibility() == View.VISIBLE, 10000));
        // The condition is never true, so this is a fixed one-second pause before the owner posts,
        // and its result is ignored.
        waitUntil(() -> false, 1000);
        comment(owner, id, "Meeting on Sunday");
        assertTrue(waitUntil(() -> shown(chat).contains("Meeting on Sunday"), 10000));

        View sender = group.findViewById(R.id.dong);
        EditText body = sender.findViewById(R.id.message_body);
        body.setText("I will come");
        sender.findViewById(R.id.send_message).performClick();
        // The input is cleared once the comment is sent.
        assertTrue(waitUntil(() -> body.getText().length() == 0, 10000));
        // Index 0 is the newest comment, which must be the one just sent, with the user's id as
        // author and the text in "d".
        JSONObject mine = comments(owner, id).getJSONObject(0);
        assertEquals(me, mine.getJSONObject("author").getString("objectID"));
        assertEquals("I will come", mine.getJSONObject("comment").getString("d"));
        assertTrue(waitUntil(() -> shown(chat).contains("I will come"), 10000));
    }

    // the group's own photo, contact and file paths (GroupSender.initView hides its attach button; its click
    // handler still opens AttachGroupsDialog)
    @Test
    public void photoContactAndFileArePostedToTheGroup() throws Exception {
        RemoteUser owner = RemoteUser.ready("Radio Owner", true, 53.9, 27.56);
        int id = owner.createGroup("Radio club", "Antennas");
        String me = signUp("+1" + newPhone());
        // Subscribing through the helper before the screen opens means the sender shows without
        // tapping subscribe.
        AppTest.<by.zenvelia.uaround.task.responses.BaseResponse>await(cb -> profileHelper().subscribeToGroup(id, cb));
        GroupActivity group = openGroup(startMain(), 0, "Radio club").get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // A gallery photo needs two taps: mPhoto, then mPhotoFromGallery.
        attach(group, R.id.mPhoto, R.id.mPhotoFromGallery);
        answer(group, new Intent().setData(Uri.fromFile(image("antenna.jpg", Color.GRAY))));
        // Each attachment raises the server's count by one, to 1, 2 and then 3, and the newest is
        // read at index 0.
        assertTrue(waitUntil(() -> comments(owner, id).length() == 1, 10000));
        JSONObject photo = comments(owner, id).getJSONObject(0).getJSONObject("comment");
        // The photo is posted with type 2 and its uploaded address as "d".
        assertEquals(2, photo.getInt("t"));
        assertTrue(photo.getString("d"), photo.getString("d").startsWith("https://"));

        attach(group, R.id.mContact);
        UAContact picked = new UAContact("Olga Phone", null, null);
        picked.setPhones("+15550001111");
        // The contact picker's result carries the UAContact in the "contact" extra.
        answer(group, new Intent().putExtra("contact", picked));
        assertTrue(waitUntil(() -> comments(owner, id).length() == 2, 10000));
        JSONObject contact = comments(owner, id).getJSONObject(0).getJSONObject("comment");
        assertEquals(3, contact.getInt("t"));
        assertEquals("Olga Phone", contact.getJSONObject("d").getString("name"));
        assertEquals("+15550001111", contact.getJSONObject("d").getString("phone"));

        Environment.getExternalStorageDirectory().mkdirs();
        // A small file with a PDF header is written to external storage so the file picker can
        // find it by name.
        Files.write(new File(Environment.getExternalStorageDirectory(), "schema.pdf").toPath(), "%PDF-1.4".getBytes());
        attach(group, R.id.mFile);
        pickFile(group, "schema.pdf");
        // The file upload is given 15000 ms.
        assertTrue(waitUntil(() -> comments(owner, id).length() == 3, 15000));
        JSONObject file = comments(owner, id).getJSONObject(0).getJSONObject("comment");
        assertEquals(5, file.getInt("t"));
        assertTrue(file.toString(), file.toString().contains("pdf"));
    }

    /** Only in my own group the menu offers invite and edit; invite opens the phone book with the invite text. */
    @Test
    public void myGroupMenuInvitesContacts() {
        signUp("+1" + newPhone());
        // The group is created before the main screen starts, so it already sits on the Mine tab.
        GroupsTest.createMyGroup("Chess at home", "Mine");
        MainActivity main = startMain();
        GroupActivity group = openGroup(main, 2, "Chess at home").get();
        android.view.Menu menu = ((androidx.appcompat.widget.Toolbar) group.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.invite).isVisible() && menu.findItem(R.id.edit_group).isVisible());
        // In one's own group the input shows without subscribing.
        assertEquals(View.VISIBLE, group.findViewById(R.id.dong).getVisibility());
        menu.performIdentifierAction(R.id.invite, 0);
        ContactsActivity contacts = open(group, ContactsActivity.class).get();
        // The invite passes the invite_to_uar text to ContactsActivity in the "custom_invite"
        // extra.
        assertEquals(group.getString(R.string.invite_to_uar), contacts.getIntent().getStringExtra("custom_invite"));
    }

    /** Opens the group with this name from tab 0 (Other), 1 (Subs) or 2 (Mine) of the groups screen. */
    static ActivityController<GroupActivity> openGroup(MainActivity main, int tab, String name) {
        RecyclerView groups = list(openGroups(main), tab);
        // The row is tapped only once the list shows it, after up to 10000 ms.
        assertTrue(waitUntil(() -> row(groups, name) != null, 10000));
        surface(row(groups, name)).performClick();
        return open(main, GroupActivity.class);
    }

    /** Taps the sender's attach button, then these options of the dialog it opens. */
    private static void attach(GroupActivity group, int... options) {
        // The attach button lies inside the sender view, dong.
        group.findViewById(R.id.dong).findViewById(R.id.attach).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int option : options) {
            dialog.findViewById(option).performClick();
            // A fixed 50 ms pause after each tap lets the dialog act before the next option is
            // tapped.
            waitUntil(() -> false, 50);
        }
    }

    /** Answers the picker the group screen started. */
    private static void answer(GroupActivity group, Intent data) {
        ShadowActivity.IntentForResult request = shadowOf(group).getNextStartedActivityForResult();
        // Only a request naming a component is checked, and it must be ContactsActivity; an
        // implicit picker intent skips the check.
        if (request.intent.getComponent() != null) {
            assertEquals(ContactsActivity.class.getName(), request.intent.getComponent().getClassName());
        }
        shadowOf(group).receiveResult(request.intent, Activity.RESULT_OK, data);
    }

    private static void comment(RemoteUser user, int group, String text) {
        user.request("POST", COMMENTS + group, json("comment", json("d", text, "t", 1)));
    }

    /** The group's comments, newest first, as the server keeps them. */
    private static JSONArray comments(RemoteUser user, int group) {
        try {
            return user.request("GET", COMMENTS + group, null).getJSONArray("comments");
        } catch (org.json.JSONException e) {
            // The JSONException is rethrown unchecked so lambdas passed to waitUntil can call this
            // method.
            throw new IllegalStateException(e);
        }
    }

    /** The texts the chat list shows. */
    private static List<String> shown(RecyclerView chat) {
        layout(chat);
        List<String> out = new ArrayList<>();
        // Only rows that exist after layout are read, so the result covers the visible part of the
        // chat.
        for (int i = 0; i < chat.getChildCount(); i++) out.addAll(texts(chat.getChildAt(i)));
        return out;
    }
}
