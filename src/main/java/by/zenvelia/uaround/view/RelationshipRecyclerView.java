/*
 * Shows a grid of user profiles, five per row, and pages in more users from the server each time
 * the list is overscrolled downward. Query parameters gathered through addParam and removeParam,
 * plus a computed offset, go to ProfileHelper.getUsers. Results are converted to profiles on the
 * main thread and appended to RelationsListAdapter. Users that fail conversion are remembered by
 * id, so the next offset still moves past them. setProfileHelper must be called before the first
 * page is requested.
 */
package by.zenvelia.uaround.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.GridLayoutManager;

import by.zenvelia.uaround.UaroundApplication;
import by.zenvelia.uaround.db.beans.DataKt;
import by.zenvelia.uaround.db.beans.User;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.Profile;
import by.zenvelia.uaround.ui.activity.ProfileActivity;
import by.zenvelia.uaround.ui.activity.UpAnketActivity;
import by.zenvelia.uaround.ui.adapter.RelationsListAdapter;
import by.zenvelia.uaround.utils.Enums;
import by.zenvelia.uaround.view.pagination.OverScrollRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Class RelationshipRecyclerView
 * extends OverScrollRecyclerView
 * <p>
 * this is a userful class that
 * extends from OverScrollRecyclerView
 * for pagination data.
 */
public class RelationshipRecyclerView extends OverScrollRecyclerView {
    /**
     * Column count of the grid and divisor for each cell's size: on a 1080-pixel-wide screen each
     * cell gets 1080 / 5 = 216 pixels.
     */
    private static final int ITEM_IN_STROKE = 5;
    private Disposable disposable;
    private boolean isRequesting;
    /**
     * Object ids of users whose conversion to a profile threw, kept without duplicates. They count
     * toward the offset because they were fetched but never shown.
     */
    private List<String> erroredAccounts = new ArrayList<>();
    private ProfileHelper profileHelper;
    private HashMap<String, String> params = new HashMap<>();
    private RelationsListAdapter relationsAdapter;

    /**
     * Starts with a single null entry in the adapter, so page offsets are counted from one less
     * than the item count, plus the accounts that could not be shown.
     */
    public RelationshipRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOverScrollMode(OVER_SCROLL_NEVER);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        setIsManualLoading(true);
        setLayoutManager(new GridLayoutManager(getContext(), ITEM_IN_STROKE, GridLayoutManager.VERTICAL, false), OverScrollRecyclerView.OVERSCROLL_TYPE.DOWN, () -> {
            // With the null entry plus 20 profiles (21 items) and 2 failed accounts, offset = 21 -
            // 1 + 2 = 22.
            this.params.put("offset", String.valueOf(relationsAdapter.getItemCount() - 1 + erroredAccounts.size()));
            paginate();
        });

        relationsAdapter = new RelationsListAdapter(getContext(), id -> {
            // A null id opens UpAnketActivity; any other id opens that profile, but only once a
            // ProfileHelper has been set.
            if (id == null) {
                getContext().startActivity(new Intent(getContext(), UpAnketActivity.class));
            } else if (profileHelper != null) {
                ProfileActivity.Companion.startActivityWithID(getContext(), profileHelper, id);
            }
        }, displayMetrics.widthPixels / ITEM_IN_STROKE);
        setAdapter(relationsAdapter);
        relationsAdapter.add(null);
    }

    public void setProfileHelper(ProfileHelper profileHelper) {
        this.profileHelper = profileHelper;
    }

    /**
     * here data is paginated.
     * when we scroll down to recycler,
     * a new request to server will send to server,
     * and fills up recycler with data that loaded
     */
    public void paginate() {
        // Starting a new page disposes a still-running request, so only the latest request's
        // response is appended.
        if (disposable != null && isRequesting) {
            isRequesting = false;
            disposable.dispose();
        }
        isRequesting = true;
        setLoading(false);
        UaroundApplication.LOG(Enums.LOG_TYPE.DEFAULT, "search", params.toString());
        disposable = profileHelper.getUsers(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    isRequesting = false;
                    // A response with no users block or no data list is ignored apart from
                    // clearing the request flag.
                    if (response.getUsers() == null || response.getUsers().getData() == null) return;
                    List<User> users = response.getUsers().getData();
                    UaroundApplication.LOG(Enums.LOG_TYPE.DEFAULT, "search", "came from server: " + users.size() + " items");
                    // An empty page is reported to OverScrollRecyclerView as the last page.
                    if (users.size() == 0) {
                        setLastPage();
                    }
                    List<Profile> profileList = new ArrayList<>();
                    for (int i = 0; i < users.size(); i++) {
                        User m = users.get(i);
                        // Each user is converted separately, so one failing record is logged and
                        // skipped while the rest of the page is still added.
                        try {
                            profileList.add(DataKt.toProfile(m));
                        } catch (Exception e) {
                            UaroundApplication.LOG(Enums.LOG_TYPE.DEFAULT, "search", "erroredAccounts parsing obj: " + m.toString());
                            String id = m.getObjectID();
                            if (!erroredAccounts.contains(id)) {
                                erroredAccounts.add(id);
                            }
                        }
                    }
                    relationsAdapter.add2(profileList);
                    setLoading(true);
                }, throwable -> isRequesting = false);
    }

    /**
     * Empties the list and the failed-id record and clears the last-page mark so paging can start
     * again; the stored query parameters are kept.
     */
    public void clear() {
        setLastPage(false);
        erroredAccounts.clear();
        relationsAdapter.clearList();
        relationsAdapter.notifyDataSetChanged();
    }

    /**
     * Parameters stay in the map for every later request until removed; the offset key is
     * rewritten on each overscroll.
     */
    public void addParam(String key, String value) {
        this.params.put(key, value);
    }

    public void removeParam(String key) {
        this.params.remove(key);
    }
}
