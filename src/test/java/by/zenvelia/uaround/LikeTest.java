/*
 * Checks a like given from another user's profile. The liked account is placed 0.001° north of a
 * random point, and the signed-up user opens the nearest profile to that point. A tap on like
 * starts an 800 ms animation on the heart view and sends the liked account an M7 event carrying
 * the sender's id and the message "21". Advancing the main looper by a second ends the animation
 * and hides the heart, and a second tap in the same visit sends nothing.
 */
package by.zenvelia.uaround;

import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;
import java.util.Random;

import by.zenvelia.uaround.ui.activity.ProfileActivity;

import static by.zenvelia.uaround.WhoNearTest.nearestProfile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Like a user (ProfileActivity: the sticker "21" over the socket and the heart animation). */
public class LikeTest extends AppTest {

    @Test
    public void aLikeSendsOneStickerAndPlaysTheHeart() throws Exception {
        // nextInt(60) yields 0..59, so the latitude falls in -60..-1 and the longitude in 10..69.
        double lat = -60 + new Random().nextInt(60), lng = 10 + new Random().nextInt(60);
        RemoteUser liked = RemoteUser.ready("Liam Liked", true, lat + 0.001, lng).connect();
        String me = signUp("+1" + newPhone());
        ProfileActivity profile = nearestProfile(lat, lng);
        View heart = profile.findViewById(R.id.lukas);

        profile.findViewById(R.id.like).performClick();
        Animation animation = heart.getAnimation();
        assertEquals(800, animation.getDuration());
        // Waits up to 10 s for an M7 event to reach the liked account.
        JSONObject sticker = liked.event("M7", 10000);
        assertNotNull(sticker);
        assertEquals(me, sticker.getString("src"));
        assertEquals("21", sticker.getString("message"));
        // the heart shows while it plays and hides again at its end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(animation.hasStarted() && animation.hasEnded());
        assertEquals(View.INVISIBLE, heart.getVisibility());

        // one like per visit
        profile.findViewById(R.id.like).performClick();
        // A null result after 2 s shows that the second tap sent no sticker.
        assertNull(liked.event("M7", 2000));
        liked.close();
    }
}
