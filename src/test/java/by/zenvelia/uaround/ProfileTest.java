/*
 * Covers how a user's profile screen looks, for someone else and for oneself. The first test
 * places a user with three photos next to a random point, signs up a fresh user and opens the
 * nearest profile. It then checks the texts, pages through the gallery and switches zoom on and
 * off. The second test pays from a second session to put the user's own photo on the ladder, opens
 * that ladder slot, and checks that the contact buttons are hidden. page() returns the image view
 * of the page the pager shows.
 */
package by.zenvelia.uaround;

import android.view.View;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.junit.Test;

import java.time.LocalDate;
import java.time.Period;
import java.util.Random;

import by.zenvelia.uaround.ui.activity.MainActivity;
import by.zenvelia.uaround.ui.activity.ProfileActivity;
import by.zenvelia.uaround.ui.fragment.RelationshipFragment;
import by.zenvelia.uaround.utils.SharedPreference;
import by.zenvelia.uaround.utils.Enums;
import by.zenvelia.uaround.view.GalleryPagerView;
import by.zenvelia.uaround.view.zoomableImageView.PhotoView;
import stub.server.StandInServer;

import static by.zenvelia.uaround.DatingListTest.UDS;
import static by.zenvelia.uaround.RemoteUser.json;
import static by.zenvelia.uaround.WhoNearTest.nearestProfile;
import static by.zenvelia.uaround.WhoNearTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Another user's profile and photo gallery (ProfileActivity: getUser, gallery pager, zoom). */
public class ProfileTest extends AppTest {

    @Test
    public void profileShowsTheUserAndTheGalleryZoomsOnTap() {
        // A random point keeps this run's users apart; the remote user sits 0.001 degrees of
        // latitude away, so it is the nearest profile.
        double lat = 10 + new Random().nextInt(60), lng = -160 + new Random().nextInt(60);
        // Three photo() calls give the gallery its three pages.
        RemoteUser.ready("Gala Gallery", false, lat + 0.001, lng).photo().photo().photo();
        signUp("+1" + newPhone());
        ProfileActivity profile = nearestProfile(lat, lng);
        View screen = profile.getWindow().getDecorView();
        assertEquals("Gala Gallery", text(screen, R.id.name));
        // Age is counted with Period from 1 January 1990 to today, so the expected number follows
        // the date the test runs.
        int age = Period.between(LocalDate.of(1990, 1, 1), LocalDate.now()).getYears();
        // The shown text is the failure message.
        assertTrue(text(screen, R.id.city_age), text(screen, R.id.city_age).startsWith("Minsk, " + age + " "));
        assertEquals("About Gala Gallery", text(screen, R.id.about));

        GalleryPagerView gallery = profile.findViewById(R.id.gallery_view);
        assertEquals(3, gallery.getViewPager().getAdapter().getCount());
        // Pages count from 0, so page 2 is the third photo.
        gallery.setPage(2);
        // The condition never holds, so waitUntil runs its full 100 ms and lets the pager settle
        // before the check.
        waitUntil(() -> false, 100);
        assertEquals(2, gallery.getViewPager().getCurrentItem());

        // a tap on the photo opens the zoomable full-size view, another tap goes back
        page(gallery).performClick();
        waitUntil(() -> false, 200);
        assertEquals(Enums.USER_GALLERY_VIEW_MODE.ZOOMABLE, gallery.getCurrentMode());
        // In zoom mode the page's image is a PhotoView; after the second tap it is not.
        assertTrue(page(gallery) instanceof PhotoView);
        page(gallery).performClick();
        waitUntil(() -> false, 200);
        assertEquals(Enums.USER_GALLERY_VIEW_MODE.ORDINAL, gallery.getCurrentMode());
        assertFalse(page(gallery) instanceof PhotoView);
    }

    @Test
    public void ownProfileOffersNoLikeChatOrCall() throws Exception {
        String phone = "+1" + newPhone();
        String me = signUp(phone);
        // my own photo on the ladder, paid from a second session of my account
        RemoteUser self = new RemoteUser(phone);
        // The credit pays for the PhotoToTop transaction below.
        StandInServer.creditCash(me, 50);
        // The payment names this account's own avatar URL as the photo to raise.
        self.request("POST", UDS + "payment/transaction", json("operation", "PhotoToTop",
                "data", json("imageUrl", new JSONArray().put(DatingListTest.avatarUrl(self)))));
        MainActivity main = startMain();
        RelationshipFragment dating = drawer(main, R.string.familiarity);
        // getLastLadder()[0].second is the id of the first ladder entry; the wait ends once the
        // app has received a ladder with my photo first.
        assertTrue(waitUntil(() -> me.equals(SharedPreference.getInstance().getLastLadder()[0].second), 10000));
        // ladder_slot1 opens the profile of that first entry, here my own.
        dating.getView().findViewById(R.id.ladder_slot1).performClick();
        ProfileActivity profile = (ProfileActivity) follow(main, 10000);
        assertEquals(profileHelper().getCurrentProfileName(), text(profile.getWindow().getDecorView(), R.id.name));
        // On the own profile, like, chat and call are INVISIBLE rather than GONE.
        for (int id : new int[]{R.id.like, R.id.chat, R.id.make_call}) {
            assertEquals(View.INVISIBLE, profile.findViewById(id).getVisibility());
        }
    }

    /** The image of the page the pager shows now. */
    private static View page(GalleryPagerView gallery) {
        // instantiateItem with the current index yields the fragment the adapter holds for the
        // shown page.
        Fragment page = (Fragment) gallery.getPagerAdapter().instantiateItem(gallery.getViewPager(), gallery.getViewPager().getCurrentItem());
        return page.getView().findViewById(R.id.image);
    }
}
