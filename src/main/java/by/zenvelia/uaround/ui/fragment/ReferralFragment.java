/*
 * Shows the referral list and member count for one profile, whose id arrives in the fragment
 * arguments under "objectID". On every resume loadUser opens a spinner dialog and asks
 * ProfileHelper for referrals. It uses the own-referrals call when the id matches the current
 * profile and the per-user call otherwise, and both report to the same callback. The callback
 * closes the dialog, then either switches the host to ReferralRegistration (own profile, not
 * subscribed) or fills the recycler and count, and in both cases initializes the profile block. A
 * failed load switches the host to ChatFragment; the buy and sell buttons open the coin screens.
 */
package by.zenvelia.uaround.ui.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.manager.ReferralsResponse;
import by.zenvelia.uaround.task.Callback;
import by.zenvelia.uaround.task.ExceptionWrapper;
import by.zenvelia.uaround.task.responses.ReferralResponse;
import by.zenvelia.uaround.ui.activity.CoinsActivity;
import by.zenvelia.uaround.ui.activity.CoinsOutActivity;
import by.zenvelia.uaround.ui.activity.CommercialActivity;
import by.zenvelia.uaround.ui.activity.ContactsActivity;
import by.zenvelia.uaround.ui.activity.MainActivity;
import by.zenvelia.uaround.utils.SharedPreference;
import by.zenvelia.uaround.view.CommercialProfileBlock;
import by.zenvelia.uaround.view.ReferralsRecycler;

import dagger.android.support.AndroidSupportInjection;

import javax.inject.Inject;

public class ReferralFragment extends Fragment implements View.OnClickListener {

    /**
     * Set by AndroidSupportInjection in onCreate, before any view or load code runs; the
     * own-profile check and both load calls go through it.
     */
    @Inject
    ProfileHelper profileHelper;

    private CommercialProfileBlock profileBlock;
    private ReferralsRecycler referralsBlock;
    private TextView count;
    /**
     * Read from the arguments in onCreateView; it decides which load call loadUser makes and which
     * branch the callback takes.
     */
    private String objectID;
    /**
     * A new dialog replaces this field on each showDialog call, so hideDialog can only close the
     * most recent one.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buy:
                CoinsActivity.Companion.startActivity(view.getContext());
                break;
            case R.id.sell:
                CoinsOutActivity.startActivity(view.getContext());
                break;
        }
    }

    /**
     * A single callback serves both load calls, so it repeats the objectID comparison to learn
     * whose referrals it received.
     */
    private Callback<ReferralResponse> callback = new Callback<ReferralResponse>() {
        @Override
        public void onSuccess(ReferralResponse response) {
            // The dialog is closed before parsing, so it goes away even when the code below
            // throws.
            hideDialog();
            try {
                ReferralsResponse referralsResponse = new ReferralsResponse(response);
                // The registration screen appears only for the viewer's own unsubscribed profile;
                // another user's profile always gets its list shown.
                if (objectID.equals(profileHelper.getCurrentProfileId()) && !referralsResponse.isUserSubed()) {
                    FragmentActivity activity = getActivity();
                    if(activity!=null){
                        // Only MainActivity and CommercialActivity can switch screens; under any
                        // other host nothing changes here.
                        if (activity instanceof MainActivity){
                            ((MainActivity) activity).showFragment(ReferralRegistration.class);
                        } else if (activity instanceof CommercialActivity){
                            ((CommercialActivity) activity).showFragment(ReferralRegistration.class);
                        }
                    }
                } else {
                    /*update registeredInvite in SharedPreference*/
                    if (objectID.equals(profileHelper.getCurrentProfileId())){
                        // Reaching this branch for the own profile means the server reports a
                        // subscription, so the stored flag is set to true.
                        SharedPreference.getInstance().setRegisteredReferral(true);
                    }
                    referralsBlock.init(referralsResponse.getReferrals());
                    // The count is the size of the referral list, e.g. three referrals display
                    // "3".
                    count.setText(String.valueOf(referralsResponse.getReferrals().size()));
                }
                // Runs after either branch, including after a switch to the registration screen.
                profileBlock.init(objectID);
            } catch (Exception e) {
                // Any parse or view error is only logged; the dialog has already been closed.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(ExceptionWrapper exception) {
            // The error content is not inspected: any failed load leaves this screen for
            // ChatFragment in either supported host.
            hideDialog();
            FragmentActivity activity = getActivity();
            if(activity!=null){
                if (activity instanceof MainActivity){
                    ((MainActivity) activity).showFragment(ChatFragment.class);
                } else if (activity instanceof CommercialActivity){
                    ((CommercialActivity) activity).showFragment(ChatFragment.class);
                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection happens before super.onCreate so profileHelper is ready for every later
        // lifecycle step.
        AndroidSupportInjection.inject(this);
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu would never run and the contacts item would not
        // appear.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commercial, container, false);
        profileBlock = new CommercialProfileBlock(getContext(), view, profileHelper);
        referralsBlock = view.findViewById(R.id.recycler);
        count = view.findViewById(R.id.members_count);
        // Expects the bundle built by getFragment; the id stays fixed for the life of the view.
        objectID = getArguments().getString("objectID");
        view.findViewById(R.id.buy).setOnClickListener(this);
        view.findViewById(R.id.sell).setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after returning from the coin or contacts
        // screens; each reload opens its own dialog.
        loadUser();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_chat_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.book) {
            startActivity(new Intent(getActivity(), ContactsActivity.class));
        }
        // The contacts item still falls through to the superclass, so its return value is what the
        // menu receives.
        return super.onOptionsItemSelected(item);
    }

    public static ReferralFragment getFragment(String objectID) {
        // A null id produces no fragment, so callers must handle a null result.
        if (objectID == null)
            return null;
        ReferralFragment fragment = new ReferralFragment();
        Bundle bundle = new Bundle();
        bundle.putString("objectID", objectID);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void showDialog() {
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.wait));
        progressDialog.show();
    }

    private void hideDialog() {
        // Skips the call before the first showDialog and when the dialog is already gone; an
        // exception from dismiss is only logged.
        if (progressDialog != null && progressDialog.isShowing())
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    private void loadUser() {
        try {
            showDialog();
            // The own-profile comparison here matches the one in the callback, so both always
            // agree on which case applies.
            if (objectID.equals(profileHelper.getCurrentProfileId())) {
                profileHelper.getMyReferrals(callback);
            } else {
                profileHelper.getUserReferrals(objectID, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
