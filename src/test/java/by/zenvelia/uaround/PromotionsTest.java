/*
 * Exercises the three paid promotion screens opened from the main drawer. Each test signs up a
 * fresh user and opens the screen. It first checks the refusals the screen gives before any
 * payment, then credits coins on the server and buys, checking that the screen finishes and what
 * balance is left. The photo test also subscribes a second connection to the ladder to count the
 * bought entries. pick() feeds a file into a gallery slot through the app's chooser dialog and an
 * answered activity result.
 */
package by.zenvelia.uaround;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.task.requests.Group;
import by.zenvelia.uaround.task.requests.GroupRequest;
import by.zenvelia.uaround.task.responses.BaseResponse;
import by.zenvelia.uaround.task.responses.CreateGroupResponse;
import by.zenvelia.uaround.ui.activity.CoinsActivity;
import by.zenvelia.uaround.ui.activity.MainActivity;
import by.zenvelia.uaround.ui.activity.PhotoToTopActivity;
import by.zenvelia.uaround.ui.activity.UpAnketActivity;
import by.zenvelia.uaround.ui.activity.UpGroupActivity;
import by.zenvelia.uaround.view.GalleryView;
import stub.server.StandInServer;

import static by.zenvelia.uaround.CoinsTest.balance;
import static by.zenvelia.uaround.CoinsTest.needCoins;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The paid promotions opened from the drawer (PhotoToTopActivity, UpAnketActivity, UpGroupActivity). */
public class PromotionsTest extends AppTest {

    @Test
    public void photoToTheTopLadderTakesExactlyOnePhotoAndIsPaid() throws Exception {
        // me is the new user's id, used for credits and to find their ladder items.
        String me = signUp("+1" + newPhone());
        MainActivity main = startMain();
        drawer(main, R.string.up_anketa);
        PhotoToTopActivity top = (PhotoToTopActivity) follow(main, 5000);
        // The drawer item's title is shown on the screen it opens.
        assertTrue(visibleTexts(top).contains(main.getString(R.string.up_anketa)));
        top.findViewById(R.id.add_photo_to_top3).performClick();
        // With no photo chosen, the button only shows the choose_photo_monet toast.
        assertEquals(top.getString(R.string.choose_photo_monet), ShadowToast.getTextOfLatestToast());

        GalleryView first = top.findViewById(R.id.relation_avatar0), second = top.findViewById(R.id.relation_avatar1);
        pick(top, first, image("top1.jpg", Color.RED));
        pick(top, second, image("top2.jpg", Color.GREEN));
        // A tap on a filled slot's image selects it; with both selected, the button refuses with
        // the one-photo toast.
        first.findViewById(R.id.img).performClick();
        second.findViewById(R.id.img).performClick();
        top.findViewById(R.id.add_photo_to_top3).performClick();
        assertEquals(top.getString(R.string.choose_one_photo_monet), ShadowToast.getTextOfLatestToast());
        // A second tap deselects the second photo, leaving only the first one chosen.
        second.findViewById(R.id.img).performClick();

        // After 100 coins the button brings the need-coins dialog, which is cancelled.
        StandInServer.creditCash(me, 100);
        top.findViewById(R.id.add_photo_to_top3).performClick();
        needCoins().findViewById(R.id.cancel).performClick();
        // After a second 100, the purchase goes through, the screen finishes and 50 coins remain.
        StandInServer.creditCash(me, 100);
        top.findViewById(R.id.add_photo_to_top3).performClick();
        assertTrue(waitUntil(top::isFinishing, 10000));
        assertTrue(waitUntil(() -> balance() == 50, 10000));

        // the ladder holds the chosen photo three times (TOP3), as a subscriber sees it
        RemoteUser watcher = new RemoteUser("+1" + newPhone()).connect();
        // SUBSCRIBE to top with topLastModify "0" asks for the full ladder, which arrives as a TOP
        // event.
        watcher.send("server", RemoteUser.json("type", "SUBSCRIBE", "subscribe", "top", "topLastModify", "0"), false);
        JSONArray items = watcher.event("TOP", 5000).getJSONArray("items");
        watcher.close();
        // Every item owned by me must carry the first photo's URL, and there must be three of
        // them.
        int mine = 0;
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (me.equals(item.getString("objectID"))) {
                assertEquals(first.getGalleryItemEntity().getImage().getUrl(), item.getString("url"));
                mine++;
            }
        }
        assertEquals(3, mine);
    }

    @Test
    public void raiseMyProfileIsPaidAndNeedCoinsLeadsToTheShop() {
        String me = signUp("+1" + newPhone());
        MainActivity main = startMain();
        drawer(main, R.string.into_center_famil);
        UpAnketActivity up = (UpAnketActivity) follow(main, 5000);
        assertTrue(visibleTexts(up).contains(main.getString(R.string.into_center_famil)));
        up.findViewById(R.id.anket_up).performClick();
        // With no coins, the need-coins dialog's confirm leads to the shop.
        needCoins().findViewById(R.id.confirm).performClick();
        Activity shop = follow(up, 5000);
        assertEquals(CoinsActivity.class, shop.getClass());
        assertTrue(visibleTexts(shop).toString(), visibleTexts(shop).contains(shop.getString(R.string.buy_coins)));

        // With 70 credited the raise goes through at once and leaves 20.
        StandInServer.creditCash(me, 70);
        up.findViewById(R.id.anket_up).performClick();
        assertTrue(waitUntil(up::isFinishing, 10000));
        assertTrue(waitUntil(() -> balance() == 20, 10000));
    }

    @Test
    public void raiseMyGroupNeedsAGroupAndIsPaid() {
        String me = signUp("+1" + newPhone());
        MainActivity main = startMain();
        drawer(main, R.string.up_group);
        UpGroupActivity up = (UpGroupActivity) follow(main, 5000);
        up.findViewById(R.id.anket_up).performClick();
        // Without a group the button only shows the you_have_no_group toast.
        assertEquals(up.getString(R.string.you_have_no_group), ShadowToast.getTextOfLatestToast());

        ProfileHelper ph = profileHelper();
        // The group is made through ProfileHelper: createTempGroup, then createGroup with its
        // name, then getAccount reloads the account.
        AppTest.<BaseResponse>await(ph::createTempGroup);
        AppTest.<CreateGroupResponse>await(cb -> ph.createGroup(new GroupRequest(new Group("Boosted group", "Mine", "", "", Collections.emptyList())), cb));
        AppTest.<BaseResponse>await(cb -> ph.getAccount(2, cb));
        // The same sequence as the photo: 100 brings the need-coins dialog, a second 100 buys, and
        // 50 remain.
        StandInServer.creditCash(me, 100);
        up.findViewById(R.id.anket_up).performClick();
        needCoins().findViewById(R.id.cancel).performClick();
        StandInServer.creditCash(me, 100);
        up.findViewById(R.id.anket_up).performClick();
        assertTrue(waitUntil(up::isFinishing, 10000));
        assertTrue(waitUntil(() -> balance() == 50, 10000));
        // the paid action reloaded the user only; the shop's button still knows the group
        StandInServer.creditCash(me, 150);
        // A fresh UpGroupActivity, with 150 more credited, still finds the group and finishes
        // after the purchase.
        UpGroupActivity again = (UpGroupActivity) start(new Intent(main, UpGroupActivity.class));
        again.findViewById(R.id.anket_up).performClick();
        assertTrue(waitUntil(again::isFinishing, 10000));
    }

    /** Puts a photo into an empty gallery slot as the gallery picker returns it; waits for its upload. */
    private static void pick(PhotoToTopActivity top, GalleryView slot, File photo) {
        // Both storage permissions are granted first, so the gallery choice opens the chooser for
        // a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        slot.findViewById(R.id.img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_from_gallery).performClick();
        // The chooser is answered with RESULT_OK and the file's Uri as its data.
        ShadowActivity.IntentForResult chooser = shadowOf(top).getNextStartedActivityForResult();
        shadowOf(top).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(waitUntil(() -> !slot.isEmpty(), 10000));
    }
}
