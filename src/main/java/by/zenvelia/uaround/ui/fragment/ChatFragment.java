/*
 * Shows one row for each user who has stored messages in the current profile's database, and keeps
 * that list up to date. onCreateView builds a ChatAdapter whose listener opens a chat, deletes a
 * chat's history after confirmation, or blocks a user; the removal and block paths both refresh
 * the host MainActivity's navigation drawer. From onResume to onStop a subscription to the shared
 * message observer reloads the list once on subscribe and again on every message. The options menu
 * opens the contacts screen unless a dating build has contacts turned off by remote config.
 */
package by.zenvelia.uaround.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import by.zenvelia.uaround.BuildConfig;
import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.DBHelper;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.contacts.UAContact;
import by.zenvelia.uaround.entity.eventbus.MessageEventBusAction;
import by.zenvelia.uaround.interfaces.ConfirmDialogOptionSelected;
import by.zenvelia.uaround.interfaces.IChatListener;
import by.zenvelia.uaround.observer.Observers;
import by.zenvelia.uaround.observer.messages.TimerTrigger;
import by.zenvelia.uaround.ui.activity.ChatActivity;
import by.zenvelia.uaround.ui.activity.ContactsActivity;
import by.zenvelia.uaround.ui.activity.MainActivity;
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity;
import by.zenvelia.uaround.ui.adapter.ChatAdapter;
import by.zenvelia.uaround.ui.dialog.confirm.BlockUserDialog;
import by.zenvelia.uaround.ui.dialog.confirm.RemoveChatDialog;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.android.support.AndroidSupportInjection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import javax.inject.Inject;

public class ChatFragment extends Fragment {
    /**
     * Set by injection in onCreate; its current profile id selects which DBHelper database is read
     * and changed.
     */
    @Inject
    ProfileHelper profileHelper;
    public RecyclerView recyclerView;
    public ChatAdapter chatAdapter;
    /**
     * Non-null only from onResume until onStop; the null check in onResume stops repeated resumes
     * from stacking a second subscription.
     */
    private Disposable subscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_chats, container, false);
        recyclerView = v.findViewById(R.id.my_groups);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        chatAdapter = new ChatAdapter(getActivity(), profileHelper, new IChatListener() {
            @Override
            public void onChatItemClick(UAContact uaContact) {
                BaseActivity.startActivityWithExtraUAContact(getActivity(), uaContact, ChatActivity.class);
            }

            @Override
            public void onRemoveChat(UAContact uaContact) {
                new RemoveChatDialog(getContext(), new ConfirmDialogOptionSelected() {
                    @Override
                    public void onConfirm(Object... params) {
                        try {
                            // The history is deleted before the row is removed; if the database
                            // call throws, the adapter is left as it was and the error text is
                            // shown in a toast.
                            DBHelper.getInstance(profileHelper.getCurrentProfileId())
                                .removeChatHistory(uaContact.getObjectID());
                            chatAdapter.remove(uaContact);
                            chatAdapter.sort();
                            // The cast requires a MainActivity host; the getActivity check skips
                            // the drawer update once the fragment is detached.
                            if (getActivity() != null) {
                                ((MainActivity) getActivity()).updateNavigationDrawer();
                            }
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
            }

            @Override
            public void onBlockChat(UAContact uaContact) {
                // The callback's flag is true when the block took effect, which shows user_blocked
                // and refreshes the drawer; false means the user was already blocked, and only a
                // toast is shown.
                new BlockUserDialog(getContext(), profileHelper, uaContact.getObjectID(), blocked -> {
                    if (getActivity() != null) {
                        if (blocked) {
                            Toast.makeText(getActivity(), getString(R.string.user_blocked), Toast.LENGTH_LONG).show();
                            ((MainActivity) getActivity()).updateNavigationDrawer();
                        } else {
                            Toast.makeText(getActivity(), getString(R.string.user_blocked_already), Toast.LENGTH_LONG).show();
                        }
                    }
                }).show();
            }
        });
        recyclerView.setAdapter(chatAdapter);
        return v;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so profileHelper is set before onCreateView hands
        // it to the adapter.
        AndroidSupportInjection.inject(this);
        super.onCreate(savedInstanceState);
        // Without this call the fragment gets no onCreateOptionsMenu callback.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        boolean enableContacts = FirebaseRemoteConfig.getInstance().getBoolean("enable_contacts");
        // Any non-dating build gets the menu; a dating build gets it only when the remote flag is
        // true. For example, IS_DATING true with enable_contacts false leaves the menu empty.
        if (!BuildConfig.IS_DATING || enableContacts) {
            inflater.inflate(R.menu.fragment_chat_menu, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.book) {
            startActivity(new Intent(getActivity(), ContactsActivity.class));
        }
        // The superclass result is returned even when the book item was handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (subscription == null) {
            // observeOn moves emissions to the main thread so the adapter is updated there.
            // doOnSubscribe performs one reload right away, so the list is current as soon as the
            // fragment resumes, before any message arrives. Each emission then reloads the whole
            // list rather than changing single rows.
            subscription = Observers.Companion.getObserverMessages()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        refreshList();
                    })
                    .subscribe(messageWrapper -> {
                        refreshList();
                    });
        }
    }

    @Override
    public void onStop() {
        // Disposing in onStop rather than onPause keeps the list updating while the fragment is
        // paused but still visible. Resetting the field to null lets the next onResume subscribe
        // again.
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        super.onStop();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every attach posts a TimerTrigger tagged "ChatsFragment" to the shared observers.
        Observers.Companion.timerTriggerFired(new TimerTrigger("ChatsFragment"));
    }

    /**
     * Returns at once until onCreateView has built the adapter. After that, it replaces the
     * adapter's data with the ids of all users who have messages. Any exception is only printed,
     * and the list keeps its previous contents.
     */
    public void refreshList() {
        try {
            if (chatAdapter == null) {
                return;
            }
            ArrayList<String> usersIds = DBHelper.getInstance(profileHelper.getCurrentProfileId())
                    .getAllUsersThatHaveMessages();
            chatAdapter.setNewData(usersIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing while the fragment is detached. Otherwise it switches to the UI thread, and
     * only the MESSAGE_RECEIVED status triggers a reload; every other status is ignored.
     */
    public void messageReceived(MessageEventBusAction messageEvent) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                switch (messageEvent.status) {
                    case MESSAGE_RECEIVED:
                        if (chatAdapter != null) {
                            refreshList();
                        }
                        break;
                }
            });
        }
    }
}
