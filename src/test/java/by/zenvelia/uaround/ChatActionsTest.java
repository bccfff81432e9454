/*
 * Robolectric tests drive the chat's message actions against remote test users. A long press on a
 * message row opens a popup menu, and the chosen item's click listener is called directly. The
 * first test checks four actions: copying to the clipboard, quoting into the input, a complaint
 * mail chooser, and forwarding an image to a phone-book contact. The second test works in a group
 * the signed-up user creates: it blocks another member, deletes that member's comment, and then
 * deletes an own comment. Positions passed to menu are adapter positions, so each check depends on
 * the order in which messages arrived.
 */
package by.zenvelia.uaround;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import by.zenvelia.uaround.task.requests.Group;
import by.zenvelia.uaround.task.requests.GroupRequest;
import by.zenvelia.uaround.task.responses.BaseResponse;
import by.zenvelia.uaround.task.responses.CreateGroupResponse;
import by.zenvelia.uaround.ui.activity.ChatActivity;
import by.zenvelia.uaround.ui.activity.GroupActivity;
import by.zenvelia.uaround.ui.activity.MainActivity;

import static by.zenvelia.uaround.ChatMediaTest.holder;
import static by.zenvelia.uaround.ChatTest.event;
import static by.zenvelia.uaround.ChatTest.layout;
import static by.zenvelia.uaround.RemoteUser.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Message actions: copy, reply, report, forward (long press); delete and block in my group. */
public class ChatActionsTest extends AppTest {

    @Test
    public void copyReplyReportAndForward() throws Exception {
        ChatTest.grant();
        RemoteUser far = RemoteUser.ready("Far Mira", false, 53.9, 27.56).connect();
        RemoteUser kate = RemoteUser.ready("Far Kate", false, 53.9, 27.56).connect();
        // Putting the second user in the phone book is what lets her show up in the forward
        // picker, which later must hold exactly one friend row.
        PhoneBook.fill("Kate", kate.phone);
        String me = signUp("+1" + newPhone());
        ChatActivity chat = ChatTest.chatWith(startMain(), me, far);
        // Position 0 holds this message, and the copy, reply and complaint checks below all
        // compare against this exact wording.
        String text = "Hello from Far Mira";

        menu(chat, 0, R.id.copy);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the message text as the first item of the primary clip and shows a toast to
        // confirm it.
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(chat.getString(R.string.text_copied), ShadowToast.getTextOfLatestToast());

        menu(chat, 0, R.id.reply);
        // Reply writes the quoted text into the input as ">> " + text + "\n", so typing continues
        // on the line below the quote.
        assertEquals(">> " + text + "\n", ChatTest.input(chat).getText().toString());

        menu(chat, 0, R.id.claim);
        // The claim action starts a chooser, and the actual mail intent is wrapped inside it under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(chat).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The scheme-specific part of the mail data is the recipient address.
        assertEquals("complaints@messenger.example", mail.getData().getSchemeSpecificPart());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Complain messageText = " + text));

        // an image goes on to a friend from the phone book
        String url = far.upload("pic.jpg", "image/jpeg", ChatAttachmentsTest.read(image("pic.jpg", Color.RED))).getString("url");
        // A second message, carrying the uploaded image's url, becomes adapter position 1 once the
        // count reaches 2.
        far.send(me, json("type", "M2", "message", url, "zip", 0), true);
        assertTrue(waitUntil(() -> chat.getmChatAdapter().getItemCount() == 2, 10000));
        menu(chat, 1, R.id.send);
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView friends = picker.findViewById(R.id.recycler);
        // The friend list fills asynchronously, so this waits up to 10 s for its single row before
        // touching it.
        assertTrue(waitUntil(() -> friends.getAdapter().getItemCount() == 1, 10000));
        // The rows must be laid out before getChildAt(0) can return the friend's row.
        layout(friends);
        // Clicking the row's ll_block view selects the friend, and accept then sends the forward.
        friends.getChildAt(0).findViewById(R.id.ll_block).performClick();
        picker.findViewById(R.id.accept).performClick();
        JSONObject forwarded = event(kate, "M2");
        assertEquals(url, forwarded.optString("message"));
        // The forwarded M2 keeps the original url, but its src is the forwarding user rather than
        // the first sender.
        assertEquals(me, forwarded.optString("src"));
        far.close();
        kate.close();
    }

    /** In my group: another's comment gets its author blocked or is deleted, my own comment is deleted (deleteMessage). */
    @Test
    public void groupOwnerBlocksAndDeletes() throws Exception {
        RemoteUser far = RemoteUser.ready("Far Gleb", true, 53.9, 27.56);
        signUp("+1" + newPhone());
        // The temp group is awaited before createGroup, whose response gives the id used in the
        // subscribe and comments urls.
        AppTest.<BaseResponse>await(profileHelper()::createTempGroup);
        int id = AppTest.<CreateGroupResponse>await(cb -> profileHelper().createGroup(new GroupRequest(
                new Group("Book club", "Novels", "", "", Collections.emptyList())), cb)).getID();
        // The remote user subscribes first, so the comment it posts next lands in this group's
        // chat.
        far.request("POST", "https://uds.api.service.example/api/v1/groups/subscribe/" + id, null);
        far.request("POST", COMMENTS + id, json("comment", json("d", "Buy cheap pills", "t", 1)));
        MainActivity main = startMain();
        RecyclerView mine = GroupsTest.list(GroupsTest.openGroups(main), 2);
        assertTrue(waitUntil(() -> GroupsTest.row(mine, "Book club") != null, 10000));
        GroupsTest.surface(GroupsTest.row(mine, "Book club")).performClick();
        GroupActivity group = GroupsTest.open(main, GroupActivity.class).get();
        RecyclerView chat = group.findViewById(R.id.rv_group_chat);
        assertTrue(waitUntil(() -> ChatListTest.row(chat, "Buy cheap pills") != null, 10000));

        // the author is blocked (the dialog's second choice), then the comment deleted
        ChatListTest.row(chat, "Buy cheap pills").findViewById(R.id.delete_message).performClick();
        // Tapping delete on another member's comment asks whether to delete the comment or block
        // its author.
        assertTrue(ChatTest.showing(group.getString(R.string.delete_or_block_q)));
        // The cancel button is the block choice here, so the comment stays in the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(waitUntil(() -> group.getString(R.string.user_blocked).equals(ShadowToast.getTextOfLatestToast()), 10000));
        // blacklist returns the whole JSON answer as a string, so this is a substring check for
        // the user's id.
        assertTrue(ChatListTest.blacklist(2).contains(far.id));
        ChatListTest.row(chat, "Buy cheap pills").findViewById(R.id.delete_message).performClick();
        // Confirming the same question this time deletes the comment.
        ChatTest.confirm(group.getString(R.string.delete_or_block_q));
        assertTrue(waitUntil(() -> ChatListTest.row(chat, "Buy cheap pills") == null, 10000));

        View sender = group.findViewById(R.id.dong);
        ((android.widget.EditText) sender.findViewById(R.id.message_body)).setText("Next: Dune");
        sender.findViewById(R.id.send_message).performClick();
        assertTrue(waitUntil(() -> ChatListTest.row(chat, "Next: Dune") != null, 10000));
        ChatListTest.row(chat, "Next: Dune").findViewById(R.id.delete_message).performClick();
        // An own comment gets a different confirmation, and it offers no block choice.
        ChatTest.confirm(group.getString(R.string.delete_photo_q));
        assertTrue(waitUntil(() -> ChatListTest.row(chat, "Next: Dune") == null, 10000));
        // The server's comment list for the group is read back with the remote user's request, and
        // it must now be empty.
        assertEquals(0, far.request("GET", COMMENTS + id, null).getJSONArray("comments").length());
    }

    /**
     * Base url for a group's comments; the group id is appended to it.
     */
    private static final String COMMENTS = "https://uds.api.service.example/api/v1/groups/comments/";

    /** Long-presses the message at this position and picks an item of its menu. */
    static void menu(ChatActivity chat, int position, int item) {
        // holder scrolls to the position and lays out the list; the long press on the row's root
        // then opens the popup.
        holder(chat, position).itemView.findViewById(R.id.root).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The item is handed straight to the popup's listener, as if it had been tapped.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        // Because the condition is always false, this is only a 50 ms pause that lets posted work
        // run; the result is ignored.
        waitUntil(() -> false, 50);
    }
}
