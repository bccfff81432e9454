/*
 * Reports a nearby user from their profile and checks the complaint as the support account's inbox
 * receives it. The test checks the send button's states, the success toast, and the exact text of
 * the chat message that is produced.
 */
package by.zenvelia.uaround;

import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Random;

import by.zenvelia.uaround.ui.activity.ComplainDialogActivity;
import by.zenvelia.uaround.ui.activity.ProfileActivity;
import stub.server.StandInServer;

import static by.zenvelia.uaround.WhoNearTest.nearestProfile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Report a user (ComplainDialogActivity sends the complaint to the support account as a chat message). */
public class ComplainTest extends AppTest {

    @Test
    public void aComplaintReachesTheSupportAccount() throws Exception {
        // A random area for each run, latitude in [-60, 0) and longitude in [-100, -40), so the
        // nearest profile is the one placed here rather than one left by another test.
        double lat = -60 + new Random().nextInt(60), lng = -100 + new Random().nextInt(60);
        // Placed 0.001 degrees of latitude north of the search point.
        RemoteUser rude = RemoteUser.ready("Rude Rob", true, lat + 0.001, lng);
        String me = signUp("+1" + newPhone());
        ProfileActivity profile = nearestProfile(lat, lng);
        // The inbox size before the complaint, so the check waits for exactly one new message.
        int before = StandInServer.inbox(StandInServer.SUPPORT).size();

        profile.findViewById(R.id.toolbar_claim).performClick();
        ComplainDialogActivity complain = (ComplainDialogActivity) follow(profile, 5000);
        View send = complain.findViewById(R.id.btn_send);
        // Sending starts disabled while the text is empty.
        assertFalse(send.isEnabled());
        // blanks alone send nothing
        ((EditText) complain.findViewById(R.id.claim_body)).setText("  ");
        send.performClick();
        // Whitespace-only text does not close the screen.
        assertFalse(complain.isFinishing());
        ((EditText) complain.findViewById(R.id.claim_body)).setText("Spam and insults");
        assertTrue(send.isEnabled());
        send.performClick();
        assertEquals("Your complaint is successfully sent", ShadowToast.getTextOfLatestToast());
        assertTrue(complain.isFinishing());

        assertTrue(waitUntil(() -> StandInServer.inbox(StandInServer.SUPPORT).size() == before + 1, 10000));
        List<String> inbox = StandInServer.inbox(StandInServer.SUPPORT);
        JSONObject message = new JSONObject(inbox.get(inbox.size() - 1));
        assertEquals(me, message.getString("src"));
        assertEquals("M1", message.getString("type"));
        // The message joins the reported user's id, their name and the complaint text with a comma
        // and a newline between them.
        assertEquals("User Id - " + rude.id + ",\nuser name - Rude Rob,\ncomplain - Spam and insults", message.getString("message"));
    }
}
