/*
 * Screen that lists blocked users in two labelled sections, chats and groups, and lets the user
 * unblock someone after confirming. Clicking a user opens a confirmation dialog. Confirming calls
 * unBan on the view model. The unbanned LiveData then shows a toast and removes that user from the
 * adapter. The banned LiveData fills the adapter with section headers followed by their users. The
 * view model is created lazily through the injected factory.
 */
package by.zenvelia.uaround.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.beans.RequestType;
import by.zenvelia.uaround.db.beans.User;
import by.zenvelia.uaround.interfaces.ConfirmDialogOptionSelected;
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity;
import by.zenvelia.uaround.ui.adapter.BannedUsersAdapter;
import by.zenvelia.uaround.ui.dialog.confirm.UnBlockUserDialog;
import by.zenvelia.uaround.wm.BaseViewModel;
import by.zenvelia.uaround.wm.BlackListViewModel;

import dagger.android.AndroidInjection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class BlackListActivity extends BaseActivity {

    @Inject
    ViewModelProvider.Factory viewModelFactory;

    BlackListViewModel blackListViewModel;

    private BannedUsersAdapter bannedUsersAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must come first, because getViewModel needs viewModelFactory.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_ban_list);
        RecyclerView recyclerView = findViewById(R.id.my_groups);
        // Each row click creates a new UnBlockUserDialog. Cancelling does nothing, so only a
        // confirmation unbans the user.
        bannedUsersAdapter = new BannedUsersAdapter(this, user -> {
            UnBlockUserDialog unBlockUserDialog = new UnBlockUserDialog(getContext(), new ConfirmDialogOptionSelected() {
                @Override
                public void onConfirm(Object... data) {
                    blackListViewModel.unBan(user);
                }

                @Override
                public void onCancel() {

                }
            });
            unBlockUserDialog.show();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(bannedUsersAdapter);
        // blackListViewModel must already be non-null at this point; within this class it is
        // assigned only by initViewModel. Null emissions are ignored.
        blackListViewModel.getUnbanned().observe(this, object -> {
            if (object != null) {
                User user = (User) object;
                Toast.makeText(getContext(), getString(R.string.user_unblocked), Toast.LENGTH_LONG).show();
                bannedUsersAdapter.userUnbaned(user);
            }
        });
        // Each non-null emission appends headers and users to the adapter without clearing it
        // first. A second emission would therefore add the sections again after the existing ones.
        blackListViewModel.getBanned().observe(this, list -> {
            if (list != null) {
                List<Object> chatsUsers = new ArrayList<>();
                List<Object> groupUsers = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    User user = list.get(i);
                    // Category 1 goes to chats. Every other value, including 0 or any unknown
                    // category, goes to groups.
                    if (user.getCategory() == 1) {
                        chatsUsers.add(user);
                    } else {
                        groupUsers.add(user);
                    }
                }
                // A header is added only when its section has at least one user. For example, two
                // chat users and no group users produce one header and two rows.
                if (!chatsUsers.isEmpty()) {
                    bannedUsersAdapter.addItem(getString(R.string.blocked_chats));
                    bannedUsersAdapter.addItems(chatsUsers);
                }
                if (!groupUsers.isEmpty()) {
                    bannedUsersAdapter.addItem(getString(R.string.blocked_groups));
                    bannedUsersAdapter.addItems(groupUsers);
                }
                bannedUsersAdapter.notifyDataSetChanged();

            }
        });
    }

    @Override
    protected BaseViewModel initViewModel() {
        // Once created, the view model is reused, so repeated calls return the same instance.
        if (blackListViewModel == null)
            blackListViewModel = getViewModel();
        return blackListViewModel;
    }

    /**
     * A progress indicator is shown only for USERS requests. A null type or any other type returns
     * false.
     */
    @Override
    protected boolean canShowProgress(RequestType type) {
        if (type == null)
            return false;
        switch (type) {
            case USERS:
                return true;
        }
        return false;
    }

    private BlackListViewModel getViewModel() {
        // ViewModelProviders scopes the view model to this activity, so get returns the same
        // instance across configuration changes.
        blackListViewModel = ViewModelProviders.of(this, viewModelFactory).get(BlackListViewModel.class);
        return blackListViewModel;
    }

    public static void startActivity(Context context){
        context.startActivity(new Intent(context,BlackListActivity.class));
    }

}
