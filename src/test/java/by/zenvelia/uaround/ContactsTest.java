/*
 * Tests the contact list built from the phone book, where app users matched by the server appear
 * ahead of the plain phone entries. They also cover the contact card's actions, picking a contact
 * to send in a chat, and inviting contacts by SMS. Setup fills the phone book with one app user
 * and one plain number, then signs up. Each test reaches the list through the drawer. Rows are
 * read as the list's laid-out children, so names and row indexes follow screen order.
 */
package by.zenvelia.uaround;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import by.zenvelia.uaround.entity.Profile;
import by.zenvelia.uaround.entity.contacts.UAContact;
import by.zenvelia.uaround.ui.activity.ChatActivity;
import by.zenvelia.uaround.ui.activity.ContactActivity;
import by.zenvelia.uaround.ui.activity.ContactsActivity;
import by.zenvelia.uaround.ui.activity.MainActivity;
import by.zenvelia.uaround.ui.activity.ProfileActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Friends from the phone book, the contact card, picking and inviting contacts. */
public class ContactsTest extends AppTest {
    /**
     * The remote account that the server can match against a phone-book entry; it is connected
     * only in the picking test.
     */
    private RemoteUser anna;
    /**
     * Bob's number in the form the phone book stores it; the SMS and phone-row checks compare
     * against it exactly.
     */
    private String bobPhone;

    @Before
    public void phoneBook() {
        anna = RemoteUser.ready("Anna Remote", false, 53.9, 27.56);
        bobPhone = "+1 (555) 0" + newPhone().substring(4);
        String a = anna.phone;
        // as people write numbers in their phone books
        PhoneBook.fill("Anna", a.substring(0, 2) + " (" + a.substring(2, 5) + ") " + a.substring(5), "Bob Plain", bobPhone);
        signUp("+1" + newPhone());
        Application app = RuntimeEnvironment.getApplication();
        // CALL_PHONE is granted so the call button starts an intent instead of asking for
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    @Test
    public void phoneBookFindsFriendsOnTheAppAndSearches() {
        Activity contacts = openContacts(startMain());
        // Anna is matched by the server (app user, shown first with the app's mark), both stay as phone contacts
        assertEquals(List.of("Anna", "Anna", "Bob Plain"), names(contacts));
        // Only the matched row, at index 0, shows the app mark; Bob's row at index 2 keeps its
        // place with the mark invisible.
        assertEquals(View.VISIBLE, row(contacts, 0).findViewById(R.id.iv_u).getVisibility());
        assertEquals(View.INVISIBLE, row(contacts, 2).findViewById(R.id.iv_u).getVisibility());

        SearchView search = (SearchView) shadowOf(contacts).getOptionsMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("BOB", false);
        // The search ignores case: "BOB" leaves only Bob Plain.
        assertTrue(names(contacts).toString(), waitUntil(() -> names(contacts).equals(List.of("Bob Plain")), 5000));
        search.setQuery("", false);
        // An empty query brings back all three rows.
        assertTrue(waitUntil(() -> names(contacts).size() == 3, 5000));
    }

    @Test
    public void contactCardOfAFriendAndOfAPhoneContact() {
        MainActivity main = startMain();
        Activity contacts = openContacts(main);

        // Row 0 is the matched app user, so this card offers in-app actions.
        row(contacts, 0).findViewById(R.id.ll_block).performClick();
        Activity card = follow(contacts, 5000);
        assertTrue(card instanceof ContactActivity);
        assertTrue(visibleTexts(card).contains("Anna"));
        // an app user: no phone row, chat and call in the app; Anna is in the contact book, so both are free
        assertEquals(View.GONE, card.findViewById(R.id.card_view).getVisibility());
        card.findViewById(R.id.avatar).performClick();
        Intent profile = started(card);
        // The avatar opens the profile with the matched account's Profile as a parcelable extra.
        assertEquals(profile.toString(), ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(anna.id, ((Profile) profile.getParcelableExtra("profile")).getObjectID());
        card.findViewById(R.id.write_uar).performClick();
        Intent chat = shadowOf(card).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(anna.id, ((UAContact) chat.getSerializableExtra("contact")).getObjectID());
        // Starting the chat also finishes the card.
        assertTrue(card.isFinishing());

        // a phone contact: its number, a phone call, an invitation by SMS
        row(contacts, 2).findViewById(R.id.ll_block).performClick();
        Activity phoneCard = follow(contacts, 5000);
        assertEquals(bobPhone, ((TextView) phoneCard.findViewById(R.id.phone)).getText().toString());
        assertEquals(View.GONE, phoneCard.findViewById(R.id.write_uar).getVisibility());
        phoneCard.findViewById(R.id.make_phone_call).performClick();
        Intent call = shadowOf(phoneCard).getNextStartedActivity();
        // Only the tel: scheme is checked, since the number's formatting in the URI is not
        // asserted.
        assertTrue(call.toString(), call.getData().toString().startsWith("tel:"));
        phoneCard.findViewById(R.id.join_uar).performClick();
        Intent sms = shadowOf(phoneCard).getNextStartedActivity();
        assertEquals("sms:" + bobPhone, sms.getData().toString());
        assertEquals(card.getString(R.string.invite_to_uar), sms.getStringExtra("sms_body"));
        // Sending the SMS invitation finishes the card as well.
        assertTrue(phoneCard.isFinishing());
    }

    @Test
    public void pickAContactForAChatAndInviteToMyGroup() throws Exception {
        // Anna is connected here so that she receives the contact-card message sent below.
        anna.connect();
        MainActivity main = startMain();
        Activity contacts = openContacts(main);
        row(contacts, 0).findViewById(R.id.ll_block).performClick();
        Activity card = follow(contacts, 5000);
        card.findViewById(R.id.write_uar).performClick();
        Activity chat = follow(card, 5000);

        // the chat's attachment dialog: contact -> the phone book for a result (234)
        chat.findViewById(R.id.attach).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.mContact).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(234, pick.requestCode);
        Activity picker = start(pick.intent);
        waitUntil(() -> names(picker).size() == 3, 10000);
        // Bob's row returns RESULT_OK; the result is delivered to the chat by hand against the
        // pick intent.
        row(picker, 2).findViewById(R.id.ll_block).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        JSONObject message = anna.event("M3", 10000);
        assertNotNull("Anna got no contact card", message);
        // The contact-card event must carry both Bob's name and his number as stored.
        assertTrue(message.toString(), message.toString().contains("Bob Plain") && message.toString().contains(bobPhone));

        // invite to my group: the phone book alone (no server matches), the invitation goes by SMS
        ContactsActivity.Companion.startActivityInvite(main);
        Activity invite = follow(main, 5000);
        // The invite list has no server matches, so it holds two rows and Bob is at index 1.
        assertTrue(waitUntil(() -> names(invite).size() == 2, 10000));
        assertEquals(List.of("Anna", "Bob Plain"), names(invite));
        row(invite, 1).findViewById(R.id.ll_block).performClick();
        Activity inviteCard = follow(invite, 5000);
        inviteCard.findViewById(R.id.join_uar).performClick();
        Intent sms = shadowOf(inviteCard).getNextStartedActivity();
        assertEquals("sms:" + bobPhone, sms.getData().toString());
        // an invitation into a group: the card's join button names the group and sends that text
        ContactActivity.startActivity(main, (UAContact) inviteCard.getIntent().getSerializableExtra("contact"), "Вступай в группу Chess");
        Activity groupCard = follow(main, 5000);
        TextView join = groupCard.findViewById(R.id.join_uar);
        assertEquals(groupCard.getString(R.string.uaround_join_group), join.getText().toString());
        join.performClick();
        Intent groupSms = shadowOf(groupCard).getNextStartedActivity();
        assertEquals("sms:" + bobPhone, groupSms.getData().toString());
        assertEquals("Вступай в группу Chess", groupSms.getStringExtra("sms_body"));
        anna.close();
    }

    /** Chats in the drawer, then the phone-book action of its menu; waits for both lists. */
    static Activity openContacts(MainActivity main) {
        // Chats must be the current drawer entry before the phone-book menu item can be clicked.
        drawer(main, R.string.chats);
        shadowOf(main).clickMenuItem(R.id.book);
        Activity contacts = follow(main, 5000);
        assertTrue(String.valueOf(contacts), contacts instanceof ContactsActivity);
        // Waits for three rows, the server match plus both phone entries, so callers can use fixed
        // indexes.
        assertTrue(names(contacts).toString(), waitUntil(() -> names(contacts).size() == 3, 10000));
        return contacts;
    }

    /** The next activity started from anywhere in the app, waiting up to 5 s. */
    static Intent started(Activity from) {
        // A one-element array lets the polling lambda keep the intent it consumed, because
        // getNextStartedActivity removes the intent it returns.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 5000);
        assertNotNull("nothing started", next[0]);
        return next[0];
    }

    /**
     * Reads the name in each attached child of the list; rows that are not laid out are not
     * counted.
     */
    static List<String> names(Activity contacts) {
        List<String> names = new ArrayList<>();
        RecyclerView list = contacts.findViewById(R.id.rv_contacts);
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_user_name_contacts)).getText().toString());
        }
        return names;
    }

    /**
     * The index counts attached children, not adapter positions, and the two agree only while the
     * list sits at the top.
     */
    static ViewGroup row(Activity contacts, int i) {
        return (ViewGroup) ((RecyclerView) contacts.findViewById(R.id.rv_contacts)).getChildAt(i);
    }
}
