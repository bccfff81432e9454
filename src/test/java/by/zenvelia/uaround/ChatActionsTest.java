package by.zenvelia.uaround;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import by.zenvelia.uaround.ui.activity.ChatActivity;

import static by.zenvelia.uaround.ChatMediaTest.holder;
import static by.zenvelia.uaround.ChatTest.event;
import static by.zenvelia.uaround.ChatTest.layout;
import static by.zenvelia.uaround.RemoteUser.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 18: long-press actions on chat messages: copy, reply, report, forward. */
public class ChatActionsTest extends AppTest {

    @Test
    public void copyReplyReportAndForward() throws Exception {
        ChatTest.grant();
        RemoteUser far = RemoteUser.ready("Far Mira", false, 53.9, 27.56).connect();
        RemoteUser kate = RemoteUser.ready("Far Kate", false, 53.9, 27.56).connect();
        PhoneBook.fill("Kate", kate.phone);
        String me = signUp("+1" + newPhone());
        ChatActivity chat = ChatTest.chatWith(startMain(), me, far);
        String text = "Hello from Far Mira";

        menu(chat, 0, R.id.copy);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(chat.getString(R.string.text_copied), ShadowToast.getTextOfLatestToast());

        menu(chat, 0, R.id.reply);
        assertEquals(">> " + text + "\n", ChatTest.input(chat).getText().toString());

        menu(chat, 0, R.id.claim);
        Intent chooser = shadowOf(chat).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("complaints@messenger.example", mail.getData().getSchemeSpecificPart());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Complain messageText = " + text));

        // an image goes on to a friend from the phone book
        String url = far.upload("pic.jpg", "image/jpeg", ChatAttachmentsTest.read(image("pic.jpg", Color.RED))).getString("url");
        far.send(me, json("type", "M2", "message", url, "zip", 0), true);
        assertTrue(waitUntil(() -> chat.getmChatAdapter().getItemCount() == 2, 10000));
        menu(chat, 1, R.id.send);
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView friends = picker.findViewById(R.id.recycler);
        assertTrue(waitUntil(() -> friends.getAdapter().getItemCount() == 1, 10000));
        layout(friends);
        friends.getChildAt(0).findViewById(R.id.ll_block).performClick();
        picker.findViewById(R.id.accept).performClick();
        JSONObject forwarded = event(kate, "M2");
        assertEquals(url, forwarded.optString("message"));
        assertEquals(me, forwarded.optString("src"));
        far.close();
        kate.close();
    }

    /** Long-presses the message at this position and picks an item of its menu. */
    static void menu(ChatActivity chat, int position, int item) {
        holder(chat, position).itemView.findViewById(R.id.root).performLongClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        waitUntil(() -> false, 50);
    }
}
