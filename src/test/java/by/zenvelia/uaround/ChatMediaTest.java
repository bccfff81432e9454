/*
 * Tests that tapping received media in a chat opens the right screen or action. The remote user
 * sends two images, a location, a contact, a video and a sticker with no value. Together with the
 * one earlier message these fill adapter positions 0 to 6: 2 is the second image, 3 the location,
 * 4 the contact, 5 the video. tap and holder scroll the list, lay it out and click a row's root
 * view. downloaded reads the video cache to tell when the first tap's download has finished.
 */
package by.zenvelia.uaround;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import by.zenvelia.uaround.entity.message.BodyCoordinate;
import by.zenvelia.uaround.entity.message.BodyFiles;
import by.zenvelia.uaround.entity.message.BodyVideo;
import by.zenvelia.uaround.ui.activity.ChatActivity;
import by.zenvelia.uaround.ui.activity.GoogleMapActivity;
import by.zenvelia.uaround.ui.activity.ImageViewActivity;
import by.zenvelia.uaround.ui.activity.VideoActivity;
import by.zenvelia.uaround.utils.video_cache.VideoCache;

import static by.zenvelia.uaround.ChatTest.layout;
import static by.zenvelia.uaround.RemoteUser.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening received media: images with their swipe strip, a location, a contact, a video. */
public class ChatMediaTest extends AppTest {

    @Test
    public void receivedMediaOpen() throws Exception {
        ChatTest.grant();
        // CALL_PHONE is granted on top of the chat permissions, since the contact check expects a
        // tel: intent to be started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        RemoteUser far = RemoteUser.ready("Far Dina", false, 53.9, 27.56).connect();
        String me = signUp("+1" + newPhone());
        ChatActivity chat = ChatTest.chatWith(startMain(), me, far);
        // Two colours make two distinct image files.
        for (int color : new int[]{Color.RED, Color.GREEN}) {
            JSONObject pic = far.upload("pic.jpg", "image/jpeg", ChatAttachmentsTest.read(image("pic.jpg", color)));
            ChatTest.receive(far, me, json("type", "M2", "message", pic.getString("url"), "zip", 0));
        }
        ChatTest.receive(far, me, json("type", "M4", "message", json("lat", "53.91", "lon", "27.55"), "zip", 0));
        ChatTest.receive(far, me, json("type", "M3", "message", json("name", "Olga", "phone", "+15550002222"), "zip", 0));
        JSONObject clip = far.upload("clip.mp4", "video/mp4", "a movie".getBytes());
        // The upload descriptor is marked as a video before it is sent in the attach array.
        clip.put("mimeType", "video");
        ChatTest.receive(far, me, json("type", "M5", "message", "", "attach", new JSONArray().put(clip), "zip", 0));
        // a sticker without a value gets a row with the error image
        ChatTest.receive(far, me, json("type", "M7", "message", "", "zip", 0));
        // Seven rows means the one earlier message plus the six just received.
        assertTrue(waitUntil(() -> chat.getmChatAdapter().getItemCount() == 7, 5000));
        // holder throws if position 6, the sticker row, cannot be found after layout.
        holder(chat, 6);

        // the second image opens in the viewer, its strip holds both images
        tap(chat, 2);
        ImageViewActivity viewer = (ImageViewActivity) follow(chat, 5000);
        RecyclerView strip = viewer.findViewById(R.id.photo_list);
        layout(strip);
        assertEquals(2, strip.getAdapter().getItemCount());
        // A first visible position of 1 means the strip opened on the tapped, second image.
        assertEquals(1, ((LinearLayoutManager) strip.getLayoutManager()).findFirstVisibleItemPosition());
        viewer.finish();

        tap(chat, 3);
        Activity map = follow(chat, 5000);
        assertTrue(map instanceof GoogleMapActivity);
        // The coordinate passed to the map screen keeps its latitude as the string that was sent.
        assertEquals("53.91", ((BodyCoordinate) map.getIntent().getSerializableExtra("coord")).getLat());
        map.finish();

        tap(chat, 4);
        // Tapping a contact asks for an action, and confirming it starts the call.
        ChatTest.confirm(chat.getString(R.string.pick_action));
        Intent call = shadowOf(chat).getNextStartedActivity();
        assertEquals("tel:+15550002222", String.valueOf(call.getData()));

        // a video is downloaded on the first tap and played on the next
        tap(chat, 5);
        // The first tap must start no activity; the wait ends once the video file is in the cache.
        assertTrue(waitUntil(() -> shadowOf(chat).peekNextStartedActivity() == null && downloaded(chat, 5), 10000));
        tap(chat, 5);
        Activity video = follow(chat, 5000);
        assertTrue(video instanceof VideoActivity);
        far.close();
    }

    /** Taps the message at this position in the chat. */
    static void tap(ChatActivity chat, int position) {
        holder(chat, position).itemView.findViewById(R.id.root).performClick();
        // Because the condition is always false, this is just a 50 ms pause for posted work.
        waitUntil(() -> false, 50);
    }

    static RecyclerView.ViewHolder holder(ChatActivity chat, int position) {
        RecyclerView list = chat.getChatView();
        // Scrolling first lets positions that are off screen get a view holder.
        list.scrollToPosition(position);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("no row " + position);
        return holder;
    }

    private static boolean downloaded(ChatActivity chat, int position) {
        // Data indexes match adapter positions, and the first entry of the BodyFiles is the video.
        BodyFiles files = (BodyFiles) chat.getmChatAdapter().getData().get(position).getMessageBody();
        return VideoCache.get().checkFile(((BodyVideo) files.get(0)).getVideoFile()) != null;
    }
}
