/*
 * Shows one group's screen: a header with the group's name and background image, a horizontal
 * photo gallery, and a paged chat list. The message input appears only when the user owns or
 * follows the group. The group arrives as an intent extra. For an owned group it is reloaded from
 * ProfileHelper on every resume; for any other group the full data is fetched from the server once
 * in onCreate. onResume attaches the chat adapter and joins the group's live channel through
 * WssUtils, and onPause leaves it. Subscribing, editing or uploading set eventOnActivity, which
 * finish() turns into a result carrying the current group.
 */
package by.zenvelia.uaround.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.GalleryItemEntity;
import by.zenvelia.uaround.entity.GroupEntity;
import by.zenvelia.uaround.entity.MessageUAround;
import by.zenvelia.uaround.entity.WebImage;
import by.zenvelia.uaround.entity.eventbus.GroupMessageEventBus;
import by.zenvelia.uaround.interfaces.IAttachable;
import by.zenvelia.uaround.interfaces.IOnMessageAdded;
import by.zenvelia.uaround.task.Callback;
import by.zenvelia.uaround.task.ExceptionWrapper;
import by.zenvelia.uaround.task.responses.BaseResponse;
import by.zenvelia.uaround.task.responses.GroupResponse;
import by.zenvelia.uaround.task.responses.UploadResponse;
import by.zenvelia.uaround.ui.activity.abstr.ChatBaseActivity;
import by.zenvelia.uaround.ui.adapter.GalleryAdapter;
import by.zenvelia.uaround.ui.adapter.GroupMessageAdapter;
import by.zenvelia.uaround.ui.dialogs.GroupDescriptionDialog;
import by.zenvelia.uaround.utils.Constants;
import by.zenvelia.uaround.utils.ContextKt;
import by.zenvelia.uaround.utils.Enums;
import by.zenvelia.uaround.utils.WssUtils;
import by.zenvelia.uaround.view.pagination.GroupMessageRecyclerView;
import by.zenvelia.uaround.view.toolbars.MyDefaultToolbar;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import dagger.android.AndroidInjection;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

public class GroupActivity extends ChatBaseActivity implements View.OnClickListener, IAttachable, IOnMessageAdded {

    /**
     * Current group. An edit result or, for owned groups, the stored copy read in onResume can
     * replace it, so read its fields fresh instead of keeping them.
     */
    private GroupEntity group;
    private GroupMessageAdapter mChatAdapter;
    private GroupMessageRecyclerView chatView;
    /**
     * For owned groups, onResume puts an empty GalleryItemEntity at position 0, ahead of the real
     * photos.
     */
    private GalleryAdapter galleryAdapter;

    /**
     * Result code that finish() reports; 0 means nothing changed and no result is set. It holds
     * only the latest change, GROUP_SUBSCRIBED_CODE or EDIT_GROUP_REQUEST.
     */
    private int eventOnActivity = 0;

    @Inject
    protected ProfileHelper profileHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so profileHelper is already set when the base class sets
        // itself up.
        AndroidInjection.inject(GroupActivity.this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);

        // With no "group" extra there is nothing to show. Returning right after finish() stops the
        // rest of onCreate from using a null group, and finish() sets no result because
        // eventOnActivity is still 0.
        if ((group = getIntent().getParcelableExtra("group")) == null) {
            finish();
            return;
        }

        MyDefaultToolbar myDefaultToolbar = findViewById(R.id.toolbar);
        myDefaultToolbar.setToolbarText(group.getName());

        messageLayout = findViewById(R.id.dong);
        messageLayout.init(this, profileHelper);

        // OTHER hides the input and wires the subscribe button. SUBSCRIBED and MINE show the input
        // and hide the button.
        switch (group.getGroupType()) {
            case OTHER: {
                findViewById(R.id.dong).setVisibility(View.INVISIBLE);
                findViewById(R.id.subscribe).setOnClickListener(this);
                break;
            }
            case SUBSCRIBED: {
                findViewById(R.id.dong).setVisibility(View.VISIBLE);
                findViewById(R.id.subscribe).setVisibility(View.INVISIBLE);
                break;
            }
            case MINE: {
                findViewById(R.id.dong).setVisibility(View.VISIBLE);
                findViewById(R.id.subscribe).setVisibility(View.INVISIBLE);
                break;
            }
            default:
                break;
        }

        RecyclerView rvPhotoGallery = findViewById(R.id.rv_photo_gallery);
        rvPhotoGallery.setItemAnimator(new DefaultItemAnimator());
        rvPhotoGallery.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        rvPhotoGallery.setAdapter(galleryAdapter = new GalleryAdapter(this, isMine(), this));

        // Loads the 500 size of the background image. onResume reloads it for owned groups because
        // the stored copy may have a different image.
        Glide.with(findViewById(R.id.group_background)).
                load(group.getBackgroundImage().getUrl(WebImage.RESIZE_VALUE.VALUE500)).
                optionalCenterCrop().
                into((ImageView) findViewById(R.id.group_background));

        chatView = findViewById(R.id.rv_group_chat);
        // The adapter is created here but attached to chatView only in onResume, together with the
        // group ID and profileHelper.
        mChatAdapter = new GroupMessageAdapter(this, isMine(), group.getID(), this, profileHelper);
        // Owned groups fill the gallery from the stored copy in onResume; every other group asks
        // the server.
        if (!isMine()) getGalleryFullGroupInfo();
    }


    @Override
    public void addMessage(MessageUAround object, boolean removeProgress) {
        // Appends at the end and scrolls to the new last item, e.g. with 5 items it scrolls to
        // index 4.
        mChatAdapter.getData().add(object);
        mChatAdapter.notifyDataSetChanged();
        ((GroupMessageRecyclerView) chatView).smoothScrollToPosition(mChatAdapter.getItemCount() - 1);
    }

    @Override
    public void addMessageToStart(MessageUAround object) {
        // Inserts at the front without notifying the adapter or scrolling;
        // addMessageToStartWithScroll does both.
        mChatAdapter.getData().add(0, object);
    }

    @Override
    public void addMessageToStartWithScroll(MessageUAround object) {
        mChatAdapter.getData().add(0, object);
        // After the insert at index 0, the scroll still targets the last position: with 10 items
        // it goes to index 9, not to the new first item.
        mChatAdapter.notifyDataSetChanged();
        ((GroupMessageRecyclerView) chatView).smoothScrollToPosition(mChatAdapter.getItemCount() - 1);
    }

    private void getGalleryFullGroupInfo() {
        profileHelper.getGroup(group.getID(), new Callback<GroupResponse>(){
            @Override
            public void onSuccess(@NonNull GroupResponse groupResponse) {
                // Merges the server data but keeps the current group type.
                group.setData(groupResponse.getData(), group.getGroupType());
                galleryAdapter.setGallery(group.getGallery());

                // An empty gallery swaps the container to the empty-gallery layout, with an
                // animation.
                if (galleryAdapter.getItemCount() == 0)
                    ContextKt.animateLayout(getContext(), findViewById(R.id.group_activity_view_container), R.layout.activity_group_empty_gallery);
            }

            @Override
            public void onError(@NonNull ExceptionWrapper exceptionWrapper) {
                Log.d("okh", new Gson().toJson(exceptionWrapper.toString()));
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.activity_group_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Invite and edit become visible only for owned groups. For other groups they keep the
        // visibility the menu resource gives them.
        if (group.getGroupType() == Enums.GROUP_TYPE.MINE) {
            MenuItem invite = menu.findItem(R.id.invite);
            MenuItem edit = menu.findItem(R.id.edit_group);

            invite.setVisible(true);
            edit.setVisible(true);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled items still fall through to super.onOptionsItemSelected, and its return value is
        // what the caller gets.
        switch (item.getItemId()) {
            case R.id.invite: {
                ContactsActivity.Companion.startActivityInvite(getContext());
                break;
            }
            case R.id.group_info: {
                new GroupDescriptionDialog(this, group, profileHelper).show();
                break;
            }
            case R.id.edit_group: {
                Intent intent = new Intent(this, EditGroupActivity.class);
                intent.putExtra("edited_group", group);
                startActivityForResult(intent, Constants.EDIT_GROUP_REQUEST);
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subscribe: {
                profileHelper.subscribeToGroup(group.getID(), new Callback<BaseResponse>() {
                    @Override
                    public void onError(@NonNull ExceptionWrapper exceptionWrapper) {
                        Toast.makeText(GroupActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(@NonNull BaseResponse baseResponse) {
                        // Only a status of exactly "OK" counts as success; a null or any other
                        // status shows the error toast.
                        if (baseResponse.getStatus() != null && baseResponse.getStatus().equals("OK")) {

                            findViewById(R.id.subscribe).setVisibility(View.INVISIBLE);
                            findViewById(R.id.dong).setVisibility(View.VISIBLE);
                            eventOnActivity = Constants.GROUP_SUBSCRIBED_CODE;
                            // The type must become SUBSCRIBED before subscribeToGroup(), whose
                            // switch ignores OTHER groups.
                            group.setGroupType(Enums.GROUP_TYPE.SUBSCRIBED);
                            group.addFollower();

                            subscribeToGroup();
                        } else
                            Toast.makeText(GroupActivity.this, getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }

                });
                break;
            }

        }
    }

    protected void uploadGalleryImage(String uri){
        File file = new File(uri);
        profileHelper.postPhotoToGroupGallery(new ProgressDialog(getContext()), file, new Callback<UploadResponse>(){

            @Override
            public void onSuccess(@NonNull UploadResponse uploadResponse) {
                if(uploadResponse.getStatus() != null && uploadResponse.getStatus().equals("OK")){
                    GalleryItemEntity galleryItemEntity = new GalleryItemEntity(uploadResponse);
                    // Appends the uploaded photo, stores the updated group with setMyGroup, then
                    // opens EditGalleryItemActivity for the new item.
                    group.getGallery().add(galleryItemEntity);
                    galleryAdapter.notifyDataSetChanged();

                    profileHelper.setMyGroup(group);

                    Intent intent = new Intent(GroupActivity.this, EditGalleryItemActivity.class);
                    intent.putExtra("gallery item extra", galleryItemEntity);
                    startActivityForResult(intent, Constants.GALLERY_ITEM_DESCRIPTION_CHANGED_CODE);

                } else
                    Toast.makeText(getContext(), getContext().getString(R.string.photo_load_error), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(@NonNull ExceptionWrapper exceptionWrapper) {
                Toast.makeText(getContext(), getContext().getString(R.string.photo_load_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onAttach(int id) {
        // Only attachment id 2 opens the gallery picker; any other id does nothing.
        if (id == 2) {
            showGalleryAttachmentDialog();
        }
    }

    @Override
    public int getGroupID() {
        return group.getID();
    }

    @Override
    public void messageDeleted(MessageUAround uAround) {
        // Removes the first message equal to uAround, then redraws the whole list.
        mChatAdapter.getData().remove(uAround);
        mChatAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls the base version directly because this class overrides unregisterEventBus() with a
        // no-op. The EventBus registration therefore lasts through pauses and ends only here.
        super.unregisterEventBus();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onMessageEvent(GroupMessageEventBus message) {
        // EventBus delivers on the posting thread by default, so the adapter update is moved onto
        // the UI thread.
        runOnUiThread(() -> {
            addMessage(message.groupMessageUaround, false);
        });
    }

    /**
     * Left empty so that base-class calls keep the registration; onDestroy reaches the real one
     * through super.
     */
    @Override
    public void unregisterEventBus() {
        // Do nothing
    }

    @Override
    public void handleGroupEditCode(GroupEntity editedGroup) {
        // Replaces the whole group and marks the edit so finish() returns the new group.
        group = editedGroup;
        eventOnActivity = Constants.EDIT_GROUP_REQUEST;
    }

    @Override
    public void handleGroupGalleryPhoto(String uri) {
        uploadGalleryImage(uri);
    }

    @Override
    public void finish() {
        // A result is set only after a change. It carries the current group under "edited_group",
        // the same key sent to EditGroupActivity, with eventOnActivity as the result code.
        if(eventOnActivity != 0){
            Intent intent = new Intent();

            intent.putExtra("edited_group", group);

            setResult(eventOnActivity, intent);
        }
        super.finish();
    }

    @Override
    public void handleGroupGalleryItemChange(GalleryItemEntity item) {
        List<GalleryItemEntity> list = group.getGallery();
        // Swaps each element equal to item for item at the index that indexOf finds. It then
        // redraws the gallery and stores the group.
        for(GalleryItemEntity currentItem : list){
            if(currentItem.equals(item)){
                list.set(list.indexOf(currentItem), item);
            }
        }
        galleryAdapter.notifyDataSetChanged();
        profileHelper.setMyGroup(group);
    }

    /* subscribe to group if needed */
    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the owner's gallery from the stored group: clear, placeholder first, then every
        // photo, so 3 photos give 4 items. Any exception here leads to relogin().
        if(isMine()) {
            try {
                galleryAdapter.clear();
                galleryAdapter.addPhoto(new GalleryItemEntity());
                group = profileHelper.getMyGroup();
                galleryAdapter.getGallery().addAll(group.getGallery());
                Glide.with(findViewById(R.id.group_background)).
                        load(group.getBackgroundImage().getUrl(WebImage.RESIZE_VALUE.VALUE500)).
                        optionalCenterCrop().
                        into((ImageView) findViewById(R.id.group_background));

                galleryAdapter.notifyDataSetChanged();
            } catch (Exception ex){
                super.relogin();
            }
        }

        // Attached on every resume with the current group ID, which may have changed since the
        // last resume.
        chatView.setAdapter(mChatAdapter, group.getID(), profileHelper);
        subscribeToGroup();
    }

    /* unsubscribe from group if subscribed */
    @Override
    protected void onPause() {
        super.onPause();
        // Leaves the live channel while the screen is not visible; onResume joins it again.
        unsubscribeFromGroup();
    }

    private boolean isMine() {
        return group.getGroupType() == Enums.GROUP_TYPE.MINE;
    }

    private void subscribeToGroup() {
        // Only MINE and SUBSCRIBED groups join the live channel, and unsubscribeFromGroup uses the
        // same cases, so the two stay paired.
        switch (group.getGroupType()) {
            case MINE:
            case SUBSCRIBED:
                WssUtils.subscribeToGroup(group.getID());
                break;
            default: // do nothing
        }
    }

    private void unsubscribeFromGroup() {
        switch (group.getGroupType()) {
            case MINE:
            case SUBSCRIBED:
                WssUtils.unsubscribeToGroup(group.getID());
                break;
            default: // do nothing
        }
    }
}
