/*
 * Shows a row of ladder images above a relationships list. onCreateView collects each
 * AppCompatImageView child of top_root except inTopButton, restores the last saved ladder pairs,
 * loads their images and subscribes to the hill feed. A LadderEventBus event pushes new pairs onto
 * the front of the array, saves it and reloads the images on the UI thread. Tapping a ladder image
 * opens the profile named by the second element of its pair. EventBus registration follows attach
 * and detach, and detach also ends the hill subscription.
 */
package by.zenvelia.uaround.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.UaroundApplication;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.WebImage;
import by.zenvelia.uaround.entity.eventbus.LadderEventBus;
import by.zenvelia.uaround.observer.Observers;
import by.zenvelia.uaround.observer.messages.TimerTrigger;
import by.zenvelia.uaround.ui.activity.PhotoToTopActivity;
import by.zenvelia.uaround.ui.activity.ProfileActivity;
import by.zenvelia.uaround.ui.activity.SearchSetupActivity;
import by.zenvelia.uaround.ui.adapter.chat.ChatHoldersKt;
import by.zenvelia.uaround.utils.Enums;
import by.zenvelia.uaround.utils.SharedPreference;
import by.zenvelia.uaround.utils.ViewGroupKt;
import by.zenvelia.uaround.utils.WssUtils;
import by.zenvelia.uaround.view.RelationshipRecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RelationshipFragment extends Fragment implements View.OnClickListener {

    @Inject
    ProfileHelper profileHelper;

    /**
     * Holds views in layout child order; view i shows the image of paidLinksPair[i].
     */
    private List<AppCompatImageView> paidLinks;
    /**
     * The first element of each pair is loaded as an image URL and the second is passed as a
     * profile id; a null entry is an empty slot.
     */
    private Pair<String, String>[] paidLinksPair;

    /**
     * A linear scan returns -1 for a view that is not a ladder image.
     */
    private int findSelectedViewIndex(int current) {
        for (int i = 0; i < paidLinks.size(); i++)
            if (paidLinks.get(i).getId() == current)
                return i;
        return -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AndroidSupportInjection.inject(this);
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_relationship, container, false);
        // Keeps this fragment instance across configuration changes, while the view and this setup
        // are rebuilt each time.
        setRetainInstance(true);

        paidLinks = new ArrayList<>();
        // This seven-slot array is replaced a few lines below by the stored ladder, whose length
        // then governs the shifting in onMessageEvent.
        paidLinksPair = new Pair[7];
        ImageView inTopButton = view.findViewById(R.id.inTopButton);
        RelationshipRecyclerView recycler = view.findViewById(R.id.relations_list);
        recycler.setProfileHelper(profileHelper);
        inTopButton.setOnClickListener(this);
        // Returning null satisfies the Kotlin function type's Unit result.
        ViewGroupKt.forEachChild(view.findViewById(R.id.top_root), child -> {
            if (child instanceof AppCompatImageView && child.getId() != R.id.inTopButton) {
                paidLinks.add((AppCompatImageView) child);
                child.setOnClickListener(this);
            }
            return null;
        });
        paidLinksPair = SharedPreference.getInstance().getLastLadder();

        // Images come from the stored ladder first, so the row is filled before any hill event
        // arrives.
        loadImagesToLadder();
        WssUtils.subscribeToHill();

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_relation_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.search)
            startActivity(new Intent(getContext(), SearchSetupActivity.class));
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.inTopButton) {
            startActivity(new Intent(getActivity(), PhotoToTopActivity.class));
            return;
        }

        int pos = findSelectedViewIndex(v.getId());
        // A tap on an empty slot or a view outside the ladder does nothing.
        if (pos != -1 && paidLinksPair[pos] != null)
            ProfileActivity.Companion.startActivityWithID(getContext(), profileHelper, paidLinksPair[pos].second);
    }


    @Subscribe
    public void onMessageEvent(LadderEventBus pairEvent) {
        Log.d("relationFragment", "LadderEventBus");
        // Each incoming pair shifts the array one place right and drops its last entry; arraycopy
        // then writes the new pairs at the front in order. Example: [A,B,C,D,E,F,G] with new X,Y
        // becomes [A,A,A,B,C,D,E] after two shifts, then [X,Y,A,B,C,D,E].
        for (int i = 0; i < pairEvent.pairs.length; i++) {
            UaroundApplication.LOG(Enums.LOG_TYPE.IMAGE_SERVICE, "relationFragment", "new ladder item j:" + i
                    + ", url: " + pairEvent.pairs[i].first);
            for (int j = paidLinksPair.length - 1; j > 0; j--) {
                paidLinksPair[j] = paidLinksPair[j - 1];
            }
        }
        System.arraycopy(pairEvent.pairs, 0, paidLinksPair, 0, pairEvent.pairs.length);
        SharedPreference.getInstance().setLastLadder(paidLinksPair);
        // Events may arrive off the main thread, so image loading is posted to the UI thread; when
        // detached the ladder is still saved but not redrawn.
        if (getActivity() != null)
            getActivity().runOnUiThread(this::loadImagesToLadder);

    }

    private void loadImagesToLadder() {
        // Each view i is loaded from pair i, resized by WebImage to VALUE500, then center-cropped
        // and rounded at 20dp.
        for (int i = 0; i < paidLinks.size(); i++) {
            UaroundApplication.LOG(Enums.LOG_TYPE.IMAGE_SERVICE, "relationFragment", "setting new ladder item j:" + i
                    + ", url: " + paidLinksPair[i].first);
            Glide.with(paidLinks.get(i))
                    .load(WebImage.resize(paidLinksPair[i].first, WebImage.RESIZE_VALUE.VALUE500))
                    .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(),
                            new RoundedCorners(ChatHoldersKt.dpToPx(20)))))
                    .into(paidLinks.get(i));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered from attach to detach, so ladder events are received only while the fragment
        // is attached.
        EventBus.getDefault().register(this);
        Observers.Companion.timerTriggerFired(new TimerTrigger("RelationshipFragment"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
        // Ends the hill subscription started in onCreateView.
        WssUtils.unsubscribeToHill();
    }
}
