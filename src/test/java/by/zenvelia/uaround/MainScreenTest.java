/*
 * Tests the main screen's drawer. One test checks the header (name, city, avatar) and two counters
 * that share the unread_messages view: unread chats and the coin balance. The other taps every
 * entry in turn, checking that it either swaps the fragment in flContent or starts an activity. It
 * then checks that a new MainActivity reopens the fragment picked last. A row key of 0 addresses
 * the header, and other keys are the string ids of the entry labels.
 */
package by.zenvelia.uaround;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;

import by.zenvelia.uaround.ui.activity.MainActivity;
import by.zenvelia.uaround.ui.activity.PhotoToTopActivity;
import by.zenvelia.uaround.ui.activity.UpAnketActivity;
import by.zenvelia.uaround.ui.activity.UpGroupActivity;
import by.zenvelia.uaround.ui.fragment.ChatFragment;
import by.zenvelia.uaround.ui.fragment.EditProfileFragment;
import by.zenvelia.uaround.ui.fragment.FragmentCoins;
import by.zenvelia.uaround.ui.fragment.ReferralFragment;
import by.zenvelia.uaround.ui.fragment.RelationshipFragment;
import by.zenvelia.uaround.ui.fragment.SettingsFragment;
import by.zenvelia.uaround.ui.fragment.WhoNearFragment;
import by.zenvelia.uaround.ui.fragment.group.GroupFragment;
import stub.server.StandInServer;

import static by.zenvelia.uaround.RemoteUser.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main screen's drawer (MainActivity, NavigationBarAdapter). */
public class MainScreenTest extends AppTest {

    /**
     * Reads the text of a TextView inside a drawer row.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static Fragment content(MainActivity main) {
        // A wait whose condition never holds acts as a 100 ms pause, so pending fragment
        // transactions are committed before the lookup.
        waitUntil(() -> false, 100);
        // flContent is the container that holds the screen picked in the drawer.
        return main.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    @Test
    public void drawerShowsTheUserTheBalanceAndUnreadMessages() {
        String phone = "+1" + newPhone();
        String me = signUp(phone);
        RemoteUser anna = RemoteUser.ready("Anna Drawer", false, 53.9, 27.5).connect();
        MainActivity main = startMain();
        View header = drawerRow(main, 0);
        // The default name is "User " plus the last four digits of the phone: "+15551234567" gives
        // "User 4567".
        assertEquals("User " + phone.substring(phone.length() - 4), text(header, R.id.name));
        assertEquals("Minsk", text(header, R.id.city));
        ImageView avatar = header.findViewById(R.id.avatar);
        // Glide replaces the placeholder with the avatar the server hands out
        Drawable.ConstantState placeholder = main.getDrawable(R.drawable.no_av_contacts).getConstantState();
        assertTrue(waitUntil(() -> avatar.getDrawable() != null && avatar.getDrawable().getConstantState() != placeholder, 10000));

        anna.send(me, json("type", "M1", "message", "Hi there", "zip", 0), true);
        // Both the count "1" and the counter's visibility must hold, because the view can carry
        // text while hidden.
        assertTrue(waitUntil(() -> text(drawerRow(main, R.string.chats), R.id.unread_messages).equals("1")
                && drawerRow(main, R.string.chats).findViewById(R.id.unread_messages).getVisibility() == View.VISIBLE, 10000));

        // coins bought elsewhere show once the account is loaded again (here by the coins screen)
        assertEquals("0", text(drawerRow(main, R.string.coins), R.id.unread_messages));
        // The credit is made on the server only, so the drawer still shows 0 until the account is
        // loaded again.
        StandInServer.creditCash(me, 120);
        // Opening the coins screen reloads the account, and that reload is what updates the
        // drawer's balance to 120.
        drawerRow(main, R.string.coins).performClick();
        assertTrue(content(main) instanceof FragmentCoins);
        assertTrue(waitUntil(() -> text(drawerRow(main, R.string.coins), R.id.unread_messages).equals("120"), 10000));
        anna.close();
    }

    @Test
    public void eachEntryOpensItsScreenAndTheLastOneIsReopened() {
        signUp("+1" + newPhone());
        MainActivity main = startMain();
        assertTrue(content(main) instanceof RelationshipFragment);
        // Pairs of drawer row key and expected screen. The order matters: GroupFragment is the
        // last fragment opened, so it is the one expected after the restart. The entries for the
        // three activities do not replace the fragment.
        Object[][] entries = {{0, EditProfileFragment.class}, {R.string.chats, ChatFragment.class}, {R.string.near, WhoNearFragment.class},
                {R.string.settings, SettingsFragment.class}, {R.string.ref_cathegory_name, ReferralFragment.class},
                {R.string.coins, FragmentCoins.class}, {R.string.familiarity, RelationshipFragment.class},
                {R.string.up_anketa, PhotoToTopActivity.class}, {R.string.into_center_famil, UpAnketActivity.class},
                {R.string.up_group, UpGroupActivity.class}, {R.string.groups, GroupFragment.class}};
        for (Object[] e : entries) {
            View row = drawerRow(main, (Integer) e[0]);
            row.performClick();
            Class<?> screen = (Class<?>) e[1];
            if (Fragment.class.isAssignableFrom(screen)) {
                // The row key becomes the failure message, which identifies the entry that opened
                // the wrong screen.
                assertEquals(String.valueOf(e[0]), screen, content(main).getClass());
            } else {
                // Activity entries are checked by the class name of the intent that MainActivity
                // started.
                Intent started = ProfileFormTest.started(main);
                assertEquals(screen.getName(), started.getComponent().getClassName());
            }
        }
        main.finish();
        // A new MainActivity opens on GroupFragment, the last fragment picked, and not on the
        // RelationshipFragment shown on first start.
        assertTrue(content(startMain()) instanceof GroupFragment);
    }
}
