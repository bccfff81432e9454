/*
 * Covers the referral section of the drawer. The first test joins the programme through the
 * registration screen, which requires the terms box to be ticked. It then posts three loyalty
 * joins: two under me and a third under the first of them. It checks the members count and the
 * cells on my dashboard, the menu and buy buttons, and a cell that opens the other user's
 * dashboard in CommercialActivity. The second test opens CommercialActivity for an unknown id and
 * expects ChatFragment. count() returns null until a view exists, so it can be polled; cell() lays
 * out the list by hand so that its rows exist.
 */
package by.zenvelia.uaround;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import by.zenvelia.uaround.ui.activity.CoinsActivity;
import by.zenvelia.uaround.ui.activity.CommercialActivity;
import by.zenvelia.uaround.ui.activity.ContactsActivity;
import by.zenvelia.uaround.ui.activity.MainActivity;
import by.zenvelia.uaround.ui.fragment.ChatFragment;
import by.zenvelia.uaround.ui.fragment.ReferralFragment;
import by.zenvelia.uaround.ui.fragment.ReferralRegistration;
import by.zenvelia.uaround.utils.SharedPreference;

import static by.zenvelia.uaround.CoinsTest.current;
import static by.zenvelia.uaround.CoinsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Join the partner programme (ReferralRegistration), my referrals and another user's (ReferralFragment). */
public class ReferralTest extends AppTest {

    @Test
    public void joinTheProgrammeThenBrowseMyReferralsAndTheirs() {
        String me = signUp("+1" + newPhone());
        MainActivity main = startMain();
        drawer(main, R.string.ref_cathegory_name);
        // not a member yet: the registration screen; joining needs the terms ticked
        assertTrue(waitUntil(() -> current(main) instanceof ReferralRegistration && current(main).getView() != null, 10000));
        View registration = current(main).getView();
        // Without the ticked box, signup only shows a toast and the referral flag stays false.
        registration.findViewById(R.id.signup).performClick();
        assertEquals(main.getString(R.string.must_confirm_terms), ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPreference.getInstance().isRegisteredReferral());
        ((CheckBox) registration.findViewById(R.id.confirm_terms)).setChecked(true);
        registration.findViewById(R.id.signup).performClick();
        // Joining replaces the registration with the dashboard, which starts at 0 members.
        assertTrue(waitUntil(() -> current(main) instanceof ReferralFragment && "0".equals(count(current(main))), 10000));
        assertTrue(SharedPreference.getInstance().isRegisteredReferral());
        // the dashboard's menu leads to the phone book
        shadowOf(main).clickMenuItem(R.id.book);
        assertEquals(ContactsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // two people join under me, a third under the first of them
        RemoteUser anna = join(RemoteUser.ready("Anna Ref", false, 53.9, 27.56), me);
        join(RemoteUser.ready("Boris Ref", true, 53.9, 27.56), me);
        join(RemoteUser.ready("Carl Ref", true, 53.9, 27.56), anna.id);
        // Reopening the section reloads the dashboard; it counts 2, Anna and Boris, not Carl, who
        // joined under Anna.
        drawer(main, R.string.ref_cathegory_name);
        assertTrue(waitUntil(() -> "2".equals(count(current(main))), 10000));
        View annaCell = cell(current(main), "Anna Ref");
        // Anna's cell shows 1 for her single referral.
        assertTrue(shows(annaCell, "1"));
        assertNotNull(cell(current(main), "Boris Ref"));

        // the buy button leads to the shop
        current(main).getView().findViewById(R.id.buy).performClick();
        assertEquals(CoinsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // a referral's cell opens that user's dashboard with their referrals
        annaCell.performClick();
        CommercialActivity commercial = (CommercialActivity) follow(main, 5000);
        Fragment theirs = commercial.getSupportFragmentManager().findFragmentById(R.id.frame_host);
        assertTrue(waitUntil(() -> "1".equals(count(theirs)), 10000));
        assertNotNull(cell(theirs, "Carl Ref"));
    }

    @Test
    public void aDashboardThatCannotBeLoadedFallsBackToTheChats() {
        signUp("+1" + newPhone());
        CommercialActivity commercial = (CommercialActivity) start(new Intent(RuntimeEnvironment.getApplication(),
                CommercialActivity.class).putExtra("objectID", "no-such-user"));
        assertTrue(waitUntil(() -> commercial.getSupportFragmentManager().findFragmentById(R.id.frame_host)
                instanceof ChatFragment, 10000));
    }

    private static RemoteUser join(RemoteUser user, String parent) {
        // The loyalty POST places ObjectID under ParentID.
        user.request("POST", "https://uls.api.service.example/api/v1/loyalty",
                RemoteUser.json("ObjectID", user.id, "ParentID", parent));
        return user;
    }

    private static String count(Fragment dashboard) {
        // A missing fragment, view or count field gives null, so polling before the dashboard is
        // ready keeps waiting.
        View view = dashboard == null ? null : dashboard.getView();
        return view == null || view.findViewById(R.id.members_count) == null ? null
                : ((TextView) view.findViewById(R.id.members_count)).getText().toString();
    }

    /** The list cell showing this name. */
    private static View cell(Fragment dashboard, String name) {
        RecyclerView list = dashboard.getView().findViewById(R.id.recycler);
        // The list is measured and laid out by hand at 480 by 2000 to create its rows; only rows
        // that fit in that height are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), name)) return list.getChildAt(i);
        }
        // A name found in no row fails the test with that name.
        throw new AssertionError("no referral " + name);
    }
}
