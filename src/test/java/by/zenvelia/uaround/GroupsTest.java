package by.zenvelia.uaround;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.GroupEntity;
import by.zenvelia.uaround.task.requests.Group;
import by.zenvelia.uaround.task.requests.GroupRequest;
import by.zenvelia.uaround.task.responses.BaseResponse;
import by.zenvelia.uaround.task.responses.CreateGroupResponse;
import by.zenvelia.uaround.ui.activity.GroupActivity;
import by.zenvelia.uaround.ui.activity.MainActivity;
import by.zenvelia.uaround.ui.fragment.group.GroupFragment;
import by.zenvelia.uaround.ui.fragment.group.GroupMineFragment;
import by.zenvelia.uaround.view.swipe.SwipeLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browse, search, subscribe to and unsubscribe from groups, delete my group (GroupFragment). */
public class GroupsTest extends AppTest {

    @Test
    public void browseSearchSubscribeUnsubscribeAndDeleteMine() {
        RemoteUser chess = RemoteUser.ready("Chess Owner", true, 53.9, 27.56);
        int chessId = chess.createGroup("Chess club", "Blitz on Fridays");
        RemoteUser hiking = RemoteUser.ready("Hike Owner", false, 53.9, 27.56);
        hiking.createGroup("Hiking trips", "Weekend walks");
        signUp("+1" + newPhone());
        createMyGroup("My own group", "Mine");

        MainActivity main = startMain();
        GroupFragment groups = openGroups(main);
        RecyclerView other = list(groups, 0), subs = list(groups, 1), mine = list(groups, 2);
        assertTrue(waitUntil(() -> row(other, "Chess club") != null && row(other, "Hiking trips") != null, 10000));
        int all = other.getAdapter().getItemCount();
        assertEquals(main.getString(R.string.all_groups), tabTitle(groups, 0));

        // search: one second after typing, the Other tab shows only what matches
        Toolbar toolbar = main.findViewById(R.id.my_toolbar);
        android.view.MenuItem search = toolbar.getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("chess", false);
        assertTrue(waitUntil(() -> row(other, "Hiking trips") == null && row(other, "Chess club") != null, 10000));
        ((SearchView) search.getActionView()).setQuery("hiking", false);
        assertTrue(waitUntil(() -> row(other, "Chess club") == null && row(other, "Hiking trips") != null, 10000));
        search.collapseActionView();
        assertTrue(waitUntil(() -> row(other, "Chess club") != null, 5000));
        assertEquals(all, other.getAdapter().getItemCount());

        // subscribe inside the group; the result moves it to the Subs tab
        surface(row(other, "Chess club")).performClick();
        GroupActivity group = open(main, GroupActivity.class).get();
        // handed on through a Parcel, as the system does, the group keeps its author and date
        GroupEntity sent = group.getIntent().getParcelableExtra("group");
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        GroupEntity got = GroupEntity.CREATOR.createFromParcel(parcel);
        assertEquals(List.of("Chess Owner", sent.getCreatedAsText(), 0), List.of(got.getProfile().getName(), got.getCreatedAsText(), got.getGallery().size()));
        View subscribe = group.findViewById(R.id.subscribe);
        subscribe.performClick();
        assertTrue(waitUntil(() -> subscribe.getVisibility() != View.VISIBLE, 10000));
        assertEquals(View.VISIBLE, group.findViewById(R.id.dong).getVisibility());
        assertEquals(1, followers(chess, chessId));
        backTo(group, main);
        assertTrue(waitUntil(() -> row(subs, "Chess club") != null, 5000));

        // unsubscribe from the swiped-open row, confirmed in DialogUnsub
        View subscribed = row(subs, "Chess club");
        swipe(subs, subscribed, -300);
        subscribed.findViewById(R.id.unsubscribe).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(visibleTexts(confirm).contains(main.getString(R.string.unsubscribe_dialog_text)));
        click(confirm, main.getString(R.string.accept_offer));
        assertTrue(waitUntil(() -> followers(chess, chessId) == 0 && row(subs, "Chess club") == null, 10000));
        assertNotNull(row(other, "Chess club"));

        // my group: shown in Mine (checkauth groupsInfo), deleted from its row
        assertTrue(waitUntil(() -> row(mine, "My own group") != null, 10000));
        View own = row(mine, "My own group");
        swipe(mine, own, -300);
        own.findViewById(R.id.delete).performClick();
        View create = groups.getView().findViewById(R.id.create_group);
        assertTrue(waitUntil(() -> create.getVisibility() == View.VISIBLE && row(mine, "My own group") == null, 10000));
        assertFalse(chess.request("GET", "https://uds.api.service.example/api/v1/groups?offset=0&limit=25", null)
                .toString().contains("My own group"));
    }

    /** The swipe row: a swipe to the left opens a row and closes the open one, a swipe back closes it. */
    @Test
    public void swipeOpensOneRowAtATime() {
        int swimming = RemoteUser.ready("Swim Owner", true, 53.9, 27.56).createGroup("Swimming", "Pool");
        int running = RemoteUser.ready("Run Owner", true, 53.9, 27.56).createGroup("Running", "Park");
        signUp("+1" + newPhone());
        AppTest.<BaseResponse>await(cb -> profileHelper().subscribeToGroup(swimming, cb));
        AppTest.<BaseResponse>await(cb -> profileHelper().subscribeToGroup(running, cb));
        RecyclerView subs = list(openGroups(startMain()), 1);
        assertTrue(waitUntil(() -> row(subs, "Swimming") != null && row(subs, "Running") != null, 10000));
        waitUntil(() -> false, 1000);
        SwipeLayout swim = (SwipeLayout) row(subs, "Swimming"), run = (SwipeLayout) row(subs, "Running");

        swipe(subs, swim, -300);
        assertTrue(swim.isOpened());
        // the card has moved just far enough to uncover the unsubscribe button beneath it
        assertEquals(((View) swim.findViewById(R.id.unsubscribe).getParent()).getLeft(), surface(swim).getRight());
        swipe(subs, run, -300);
        assertTrue(run.isOpened());
        assertFalse(swim.isOpened());
        assertEquals(0, surface(swim).getLeft());
        swipe(subs, run, 300);
        assertFalse(run.isOpened());
        assertEquals(0, surface(run).getLeft());
    }

    /** A finger drawn across a row of a list by dx pixels. */
    static void swipe(RecyclerView list, View row, int dx) {
        float x = dx < 0 ? 400 : 80, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 10f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    // ---- helpers shared by the group tests

    /** My group, made through the app's own calls as EditGroupActivity makes it (that screen is EditGroupTest's). */
    static void createMyGroup(String name, String description) {
        ProfileHelper ph = profileHelper();
        AppTest.<BaseResponse>await(ph::createTempGroup);
        AppTest.<CreateGroupResponse>await(cb -> ph.createGroup(new GroupRequest(new Group(name, description, "", "",
                Collections.emptyList())), cb));
    }

    /** Opens the groups screen from the drawer. */
    static GroupFragment openGroups(MainActivity main) {
        return drawer(main, R.string.groups);
    }

    /** The list of tab 0 (Other), 1 (Subs) or 2 (Mine). */
    static RecyclerView list(GroupFragment groups, int tab) {
        Fragment mine = null;
        for (Fragment f : groups.getChildFragmentManager().getFragments()) {
            if (f instanceof GroupMineFragment) mine = f;
        }
        return new Fragment[]{groups.getFragmentOther(), groups.getFragmentSubs(), mine}[tab].getView().findViewById(R.id.my_groups);
    }

    /** The card of a swipe row (what a tap on the row hits). */
    static View surface(View row) {
        return ((SwipeLayout) row).getSurfaceView();
    }

    static String tabTitle(GroupFragment groups, int tab) {
        com.google.android.material.tabs.TabLayout tabs = groups.getView().findViewById(R.id.tab_layout);
        return String.valueOf(tabs.getTabAt(tab).getText());
    }

    /** The row that shows this group name, or null. */
    static View row(RecyclerView list, String name) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(R.id.tv_group_name);
            if (tv != null && name.equals(tv.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /** Lays a list out as the screen would (pages off screen and dialogs get no layout pass here). */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
    }

    /** Starts the activity of this class that from has started (skipping pickers and the like). */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> cls) {
        Intent[] next = new Intent[1];
        assertTrue(cls.getName(), waitUntil(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) next[0] = i;
            }
            return next[0] != null;
        }, 10000));
        ActivityController<T> controller = Robolectric.buildActivity(cls, next[0]).setup();
        waitUntil(() -> false, 50);
        return controller;
    }

    /** Finishes a started activity and hands its result back to the one that started it. */
    static void backTo(Activity child, Activity parent) {
        child.finish();
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        waitUntil(() -> false, 100);
    }

    static int followers(RemoteUser user, int groupId) {
        JSONObject group = user.request("GET", "https://uds.api.service.example/api/v1/groups/" + groupId, null);
        return group.optJSONObject("data").optInt("follower");
    }

    static void click(Dialog dialog, String text) {
        View view = find(dialog.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no " + text + " in " + visibleTexts(dialog));
        view.performClick();
        waitUntil(() -> false, 50);
    }

    static List<String> visibleTexts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
