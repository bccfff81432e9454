/*
 * Drives the search setup screen under Robolectric with accounts made over REST. One test seeds
 * four remote users around a random spot, signs in locally, and narrows the result grid by sex,
 * age and near/all, checking counts and the profiles it opens. The other test checks the age bar's
 * handle rules with synthetic touches. drag() turns ages into coordinates on the bar's line, and
 * aged() rewrites a remote birthday. Every count check polls with waitUntil, because the list
 * fills from server answers.
 */
package by.zenvelia.uaround;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.Random;

import by.zenvelia.uaround.ui.activity.MainActivity;
import by.zenvelia.uaround.ui.activity.ProfileActivity;
import by.zenvelia.uaround.ui.activity.SearchSetupActivity;
import by.zenvelia.uaround.view.mitsekbar.AgeSeekBar;

import static by.zenvelia.uaround.DatingListTest.UDS;
import static by.zenvelia.uaround.RemoteUser.json;
import static by.zenvelia.uaround.WhoNearTest.place;
import static by.zenvelia.uaround.WhoNearTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search filters (SearchSetupActivity): sex, age range (AgeSeekBar) and near/all. */
public class SearchFilterTest extends AppTest {

    @Test
    public void theListShowsOnlyUsersMatchingSexAgeAndPlace() {
        // Latitude falls in 10–69 and longitude in 100–159. All seeded users and the local user
        // sit on this spot except Polina, who is 5 degrees north, so only "near" drops her.
        double lat = 10 + new Random().nextInt(60), lng = 100 + new Random().nextInt(60);
        // Olga, Oleg and Polina are made 83. Yana keeps the age from her profile birthday, which
        // the range picked below leaves out.
        aged(RemoteUser.ready("Olga Old", false, lat, lng), 83);
        aged(RemoteUser.ready("Oleg Old", true, lat, lng), 83);
        aged(RemoteUser.ready("Polina Old", false, lat + 5, lng), 83);
        RemoteUser.ready("Yana Young", false, lat, lng);
        signUp("+1" + newPhone());
        place(lat, lng, true);
        MainActivity main = startMain();
        drawer(main, R.string.familiarity);
        shadowOf(main).clickMenuItem(R.id.search);
        SearchSetupActivity search = (SearchSetupActivity) follow(main, 5000);
        RecyclerView list = search.findViewById(R.id.relations_list);

        search.findViewById(R.id.search_girl).performClick();
        // The touch at 17 is nearer the left handle (16) than the right one (85), so the left
        // handle moves to 81 and the range becomes 81–85, keeping the 83-year-olds.
        drag(search.findViewById(R.id.range_picker), 17, 81);
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 3, 10000));
        ((RadioButton) search.findViewById(R.id.location_near)).setChecked(true);
        // Near drops Polina, so the count falls from 3 to 2 and Olga opens from position 1.
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 2, 10000));
        assertEquals("Olga Old", open(search, list, 1));

        search.findViewById(R.id.search_boy).performClick();
        // Switching to men keeps the near setting and the age range, so Oleg alone matches at the
        // same spot.
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 2, 10000));
        assertEquals("Oleg Old", open(search, list, 1));
        ((RadioButton) search.findViewById(R.id.location_all)).setChecked(true);
        search.findViewById(R.id.search_girl).performClick();
        assertTrue(waitUntil(() -> list.getAdapter().getItemCount() == 3, 10000));
    }

    @Test
    public void ageHandlesMoveInWholeYearsWithinTheRangeAndNeverCross() {
        signUp("+1" + newPhone());
        SearchSetupActivity search = (SearchSetupActivity) start(new Intent(RuntimeEnvironment.getApplication(), SearchSetupActivity.class));
        // "near" with no place known yet falls back to "all"
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        ((RadioButton) search.findViewById(R.id.location_near)).setChecked(true);
        assertTrue(((RadioButton) search.findViewById(R.id.location_all)).isChecked());
        AgeSeekBar bar = search.findViewById(R.id.range_picker);
        assertEquals(16f, bar.getSliderValue("left"), 0);
        assertEquals(85f, bar.getSliderValue("right"), 0);

        // 30.4 settles on 30 and 40.6 on 41, so a handle lands on a whole year. The second drag
        // starts at 84, nearest the right handle at 85.
        drag(bar, 17, 30.4f);
        assertEquals(30f, bar.getSliderValue("left"), 0);
        drag(bar, 84, 40.6f);
        assertEquals(41f, bar.getSliderValue("right"), 0);
        // a handle stops at its neighbour and at the ends of the range
        drag(bar, 31, 70);
        assertEquals(41f, bar.getSliderValue("left"), 0);
        // From 40, with both handles at 41, the left one is taken and pulled down to 5, which the
        // lower end turns into 16.
        drag(bar, 40, 5);
        assertEquals(16f, bar.getSliderValue("left"), 0);
        drag(bar, 42, 99);
        assertEquals(85f, bar.getSliderValue("right"), 0);
        // the touch takes the nearer handle
        drag(bar, 60, 61);
        assertEquals(61f, bar.getSliderValue("right"), 0);
        assertEquals(16f, bar.getSliderValue("left"), 0);
        // a touch right on a handle takes it, also at the end of the line
        drag(bar, 16, 20);
        assertEquals(20f, bar.getSliderValue("left"), 0);
    }

    /** Opens the profile behind a cell of the result grid and returns the name it shows. */
    static String open(SearchSetupActivity search, RecyclerView list, int position) {
        // The cell must already be laid out, or findViewHolderForAdapterPosition returns null.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.relation_avatar).performClick();
        ProfileActivity profile = (ProfileActivity) follow(search, 10000);
        return text(profile.getWindow().getDecorView(), R.id.name);
    }

    /** Drags on the age bar from one age's place to another's, as a finger does. */
    static void drag(AgeSeekBar bar, float from, float to) {
        long t = SystemClock.uptimeMillis();
        // All three events use the bar's line height, and valueToCoordinate maps an age to its x,
        // so the test needs no pixel sizes.
        float y = bar.getLineY();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.valueToCoordinate(from), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, bar.valueToCoordinate(to), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, bar.valueToCoordinate(to), y, 0));
    }

    /** Gives a user a birthday that makes them this old. */
    static void aged(RemoteUser user, int years) {
        // The extra 30 days put this year's birthday in the past. Epoch days times 86400 gives
        // seconds at UTC midnight, so a birthday 83 years and 30 days ago yields age 83.
        long birthday = LocalDate.now().minusYears(years).minusDays(30).toEpochDay() * 86400;
        user.request("PUT", UDS + "account", json("birthday", birthday));
    }
}
