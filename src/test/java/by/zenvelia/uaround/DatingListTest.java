package by.zenvelia.uaround;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;

import by.zenvelia.uaround.ui.activity.MainActivity;
import by.zenvelia.uaround.ui.activity.PhotoToTopActivity;
import by.zenvelia.uaround.ui.activity.ProfileActivity;
import by.zenvelia.uaround.ui.fragment.RelationshipFragment;
import by.zenvelia.uaround.utils.SharedPreference;
import stub.server.StandInServer;

import static by.zenvelia.uaround.RemoteUser.json;
import static by.zenvelia.uaround.WhoNearTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The dating list (RelationshipFragment, pages of getUsers) and the paid top ladder over the socket. */
public class DatingListTest extends AppTest {
    static final String UDS = "https://uds.api.service.example/api/v1/";

    @Test
    public void theListPagesThroughUsersAndTheLadderShowsPaidPhotos() throws Exception {
        RemoteUser star = RemoteUser.ready("Star Stella", false, 53.9, 27.56);
        // Star's search counts everyone but her; the app user will see those and Star: more than one page of 40
        int listed = star.request("GET", UDS + "users/search?limit=1", null).getJSONObject("users").getInt("found_rows");
        for (; listed < 41; listed++) {
            new RemoteUser("+1" + newPhone()).profile("Extra " + listed, listed % 2 == 0, 53.9, 27.56);
        }
        signUp("+1" + newPhone());
        MainActivity main = startMain();
        RelationshipFragment dating = drawer(main, R.string.familiarity);
        RecyclerView list = dating.getView().findViewById(R.id.relations_list);

        // the first page (40) after the fixed "raise me" cell; the end of the list brings the next page
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 41, 10000));
        String first = profileHelper().getUsers(new HashMap<>()).blockingFirst().getUsers().getData().get(0).getName();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.relation_avatar).performClick();
        ProfileActivity profile = (ProfileActivity) follow(main, 10000);
        assertEquals(first, text(profile.getWindow().getDecorView(), R.id.name));
        int total = 1 + Math.min(listed + 1, 80);
        list.scrollToPosition(40);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == total, 10000));

        // the ladder: a photo goes up only when paid for; every subscriber's ladder shows it at once
        String url = avatarUrl(star);
        JSONObject pay = json("operation", "PhotoToTop", "data", json("imageUrl", new JSONArray().put(url)));
        try {
            star.request("POST", UDS + "payment/transaction", pay);
            fail("paid without coins");
        } catch (AssertionError e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("400"));
        }
        StandInServer.creditCash(star.id, 60);
        star.request("POST", UDS + "payment/transaction", pay);
        assertEquals(10, star.request("GET", UDS + "auth/checkauth?userInfo=true", null)
                .getJSONObject("data").getJSONObject("user").getInt("cash"));
        assertTrue(waitUntil(() -> star.id.equals(SharedPreference.getInstance().getLastLadder()[0].second), 10000));
        dating.getView().findViewById(R.id.ladder_slot1).performClick();
        profile = (ProfileActivity) follow(main, 10000);
        assertEquals("Star Stella", text(profile.getWindow().getDecorView(), R.id.name));

        // newer entries push older ones along: three places bought at once put Star fourth
        RemoteUser rick = RemoteUser.ready("Rich Rick", true, 53.9, 27.56);
        StandInServer.creditCash(rick.id, 150);
        String rickUrl = avatarUrl(rick);
        rick.request("POST", UDS + "payment/transaction", json("operation", "PhotoToTop3",
                "data", json("imageUrl", new JSONArray().put(rickUrl).put(rickUrl).put(rickUrl))));
        assertTrue(waitUntil(() -> rick.id.equals(SharedPreference.getInstance().getLastLadder()[2].second), 10000));

        // the ladder is kept: a new dating screen shows it before the server sends anything
        drawer(main, R.string.near);
        dating = drawer(main, R.string.familiarity);
        dating.getView().findViewById(R.id.ladder_slot4).performClick();
        profile = (ProfileActivity) follow(main, 10000);
        assertEquals("Star Stella", text(profile.getWindow().getDecorView(), R.id.name));

        dating.getView().findViewById(R.id.inTopButton).performClick();
        assertTrue(follow(main, 5000) instanceof PhotoToTopActivity);
    }

    /** The URL of a user's avatar, as the server hands it out. */
    static String avatarUrl(RemoteUser user) throws Exception {
        JSONObject avatar = user.request("GET", UDS + "auth/checkauth?userInfo=true", null)
                .getJSONObject("data").getJSONObject("user").getJSONObject("avatar");
        return "https://" + avatar.getString("host") + avatar.getString("dirname") + avatar.getString("filename")
                + "." + avatar.getString("extension");
    }
}
