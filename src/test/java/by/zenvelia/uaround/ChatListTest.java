package by.zenvelia.uaround;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import by.zenvelia.uaround.ui.activity.ChatActivity;
import by.zenvelia.uaround.ui.activity.MainActivity;
import by.zenvelia.uaround.ui.fragment.ChatFragment;
import by.zenvelia.uaround.view.swipe.SwipeLayout;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static by.zenvelia.uaround.ChatTest.history;
import static by.zenvelia.uaround.ChatTest.layout;
import static by.zenvelia.uaround.RemoteUser.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My chats (ChatFragment): the list, opening, clearing a chat, blocking a user from the swipe row. */
public class ChatListTest extends AppTest {
    private String me;
    private MainActivity main;

    @Before
    public void twoChats() {
        ChatTest.grant();
        me = signUp("+1" + newPhone());
        main = startMain();
    }

    @Test
    public void listsChatsOpensClearsAndBlocks() throws Exception {
        RemoteUser ann = RemoteUser.ready("Far Ann", false, 53.9, 27.56).connect();
        RemoteUser bob = RemoteUser.ready("Far Bob", true, 53.9, 27.56).connect();
        ann.send(me, json("type", "M1", "message", "Hi from Ann", "zip", 0), true);
        bob.send(me, json("type", "M1", "message", "Hi from Bob", "zip", 0), true);
        RecyclerView list = openChats(main).recyclerView;
        assertTrue(waitUntil(() -> row(list, "Far Ann") != null && row(list, "Far Bob") != null, 10000));
        // the last message and the unread count
        assertTrue(texts(row(list, "Far Ann")).containsAll(Arrays.asList("Hi from Ann", "1")));

        ((SwipeLayout) row(list, "Far Ann")).getSurfaceView().performClick();
        ChatActivity chat = (ChatActivity) follow(main, 5000);
        assertNotNull(ChatTest.row(chat, "Hi from Ann"));
        chat.finish();

        row(list, "Far Ann").findViewById(R.id.chat_remove).performClick();
        ChatTest.confirm(main.getString(R.string.question_clear_chat_history));
        assertTrue(waitUntil(() -> row(list, "Far Ann") == null, 5000));
        assertTrue(history(me, ann.id).isEmpty());

        row(list, "Far Bob").findViewById(R.id.chat_block_user).performClick();
        ChatTest.confirm(main.getString(R.string.block_user_desc));
        assertTrue(waitUntil(() -> main.getString(R.string.user_blocked).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(blacklist(1).contains(bob.id));
        row(list, "Far Bob").findViewById(R.id.chat_block_user).performClick();
        ChatTest.confirm(main.getString(R.string.block_user_desc));
        assertTrue(waitUntil(() -> main.getString(R.string.user_blocked_already).equals(ShadowToast.getTextOfLatestToast()), 10000));
        ann.close();
        bob.close();
    }

    /** The swipe row opens when dragged past half its actions or flung, closes otherwise, and keeps its state when rebound. */
    @Test
    public void swipeRowOpensAndCloses() {
        RemoteUser ann = RemoteUser.ready("Far Ann", false, 53.9, 27.56).connect();
        ann.send(me, json("type", "M1", "message", "Hi", "zip", 0), true);
        ChatFragment chats = openChats(main);
        RecyclerView list = chats.recyclerView;
        assertTrue(waitUntil(() -> row(list, "Far Ann") != null, 10000));
        SwipeLayout swipe = (SwipeLayout) row(list, "Far Ann");
        int actions = swipe.getChildAt(0).getWidth();
        assertTrue(actions > 0);
        drag(swipe, actions * 0.35f, false);
        assertFalse(swipe.isOpened());
        assertEquals(0, swipe.getSurfaceView().getLeft());
        drag(swipe, actions * 0.75f, false);
        assertTrue(swipe.isOpened());
        assertEquals(-actions, swipe.getSurfaceView().getLeft());
        // the open state lives in the row's item: a rebind keeps it
        chats.chatAdapter.notifyDataSetChanged();
        swipe = (SwipeLayout) row(list, "Far Ann");
        assertTrue(swipe.isOpened());
        // back to the right
        drag(swipe, -actions * 0.75f, false);
        assertFalse(swipe.isOpened());
        // a short quick fling opens it
        drag(swipe, actions * 0.2f, true);
        assertTrue(swipe.isOpened());
        ann.close();
    }

    /** Drags the row's surface to the left by dx px in ten moves, slowly (over 4 s) or flung; lets it settle. */
    private static void drag(SwipeLayout swipe, float dx, boolean fling) {
        long ms = fling ? 20 : 4000;
        View surface = swipe.getSurfaceView();
        // the finger starts on the surface, on the side it moves away from
        float y = swipe.getHeight() / 2f, x = dx > 0 ? surface.getRight() - 20 : Math.max(surface.getLeft(), 0) + 20;
        long down = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms / 10));
            swipe.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x - dx * i / 10, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x - dx, y, 0));
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            swipe.computeScroll();
        }
    }

    /** Opens the chats screen from the drawer. */
    static ChatFragment openChats(MainActivity main) {
        return drawer(main, R.string.chats);
    }

    /** The row that shows this name, or null. */
    static View row(RecyclerView list, String name) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) return list.getChildAt(i);
        }
        return null;
    }

    /** My blacklist on the server as the app asks for it with this category (every category answers), read with the app's session. */
    static String blacklist(int category) throws Exception {
        Request request = new Request.Builder().url("https://uds.api.service.example/api/v1/acl/blacklist/" + category)
                .header("Authorization", "Bearer " + profileHelper().getSessionToken()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string()).toString();
        }
    }
}
