/*
 * Shows a group's details in a dialog as wide as the screen and 70 percent of its height. It shows
 * the background and group images, the name, creation time, website, phone, id, tags, description,
 * follower count, and the admin's name and avatar. The admin avatar comes from a locally stored
 * profile when StoredProfileFinder finds one, and otherwise from the profile's web image. While
 * the dialog is started it listens to the profile trigger stream and reloads the avatar when the
 * admin's profile changes. onStop disposes that subscription and onStart builds a new one.
 */
package by.zenvelia.uaround.ui.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.GroupEntity;
import by.zenvelia.uaround.entity.StoredProfileFinder;
import by.zenvelia.uaround.entity.WebImage;
import by.zenvelia.uaround.entity.contacts.UAContact;
import by.zenvelia.uaround.observer.Observers;
import by.zenvelia.uaround.observer.messages.ProfileTrigger;
import by.zenvelia.uaround.ui.activity.ProfileActivity;
import by.zenvelia.uaround.ui.dialog.SpaceDialog;

import com.bumptech.glide.Glide;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class GroupDescriptionDialog extends SpaceDialog {

    private GroupEntity groupEntity;
    private ProfileHelper profileHelper;
    /**
     * Created in onStart, then disposed and set to null in onStop, so each start gets a fresh
     * container.
     */
    private CompositeDisposable subscriptions;

    public GroupDescriptionDialog(Context context, GroupEntity groupEntity, ProfileHelper profileHelper) {
        super(context);
        this.groupEntity = groupEntity;
        this.profileHelper = profileHelper;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_description_dialog);

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        // Example: on a 1080x2000 screen the window becomes 1080 by 1400 pixels. The multiply runs
        // before the integer divide, so the fraction is not lost.
        getWindow().setLayout(width, height * 7 / 10);

        setCoordinates();

        final AppCompatImageView adminAvatar = findViewById(R.id.admin_avatar);

        // The background uses the 1024 size and a center crop; the group image below uses the 200
        // size and a circle crop.
        Glide.with(findViewById(R.id.background))
                .load(groupEntity.getBackgroundImage().getUrl(WebImage.RESIZE_VALUE.VALUE1024))
                .optionalCenterCrop()
                .into(((ImageView) findViewById(R.id.background)));
        Glide.with(findViewById(R.id.img_group))
                .load(groupEntity.getGroupImage().getUrl(WebImage.RESIZE_VALUE.VALUE200))
                .optionalCircleCrop()
                .into(((ImageView) findViewById(R.id.img_group)));

        // Opens the admin's profile. A missing profile or any failure to start is caught and only
        // printed.
        adminAvatar.setOnClickListener(e -> {
            try {
                ProfileActivity.Companion.startActivityWithID(getContext(), profileHelper, groupEntity.getProfile().getObjectID());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });

        // Debug log of the raw creation and modification values.
        Log.d("ggghhh","cr - "+ groupEntity.getCreated());
        Log.d("ggghhh","m - "+ groupEntity.getModifyed());

        ((TextView) findViewById(R.id.admin_name)).setText(groupEntity.getProfile() != null ? groupEntity.getProfile().getName() : "");
        ((TextView) findViewById(R.id.group_name)).setText(groupEntity.getName());
        ((TextView) findViewById(R.id.creation_time)).setText(groupEntity.getCreatedAsText());
        ((TextView) findViewById(R.id.web)).setText(groupEntity.getWebsite());
        ((TextView) findViewById(R.id.phone)).setText(groupEntity.getPhone());
        ((TextView) findViewById(R.id.group_id)).setText(String.valueOf(groupEntity.getID()));
        ((TextView) findViewById(R.id.tags)).setText(groupEntity.getTagsAsText());
        ((TextView) findViewById(R.id.group_description)).setText(groupEntity.getDescription());
        ((TextView) findViewById(R.id.tv_count)).setText(String.valueOf(groupEntity.getFollowers()));

        // The close button dismisses the dialog.
        findViewById(uaround.german.R.id.mClose).setOnClickListener(e -> dismiss());

        // Without an admin profile the avatar is left unloaded.
        if (groupEntity.getProfile() != null) {
            try {
                // Looks up a stored copy of the admin's profile for the current profile id. If the
                // lookup throws, the catch below falls back to the web image, the same as for a
                // null result.
                UAContact stored = new StoredProfileFinder(groupEntity.getProfile().getObjectID(),profileHelper.getCurrentProfileId()).findProfile();
                if (stored != null) {
                    Glide.with(adminAvatar)
                            .load(WebImage.resize(stored.getAvatar(), WebImage.RESIZE_VALUE.VALUE200))
                            .optionalCircleCrop()
                            .into(adminAvatar);
                } else {
                    Glide.with(adminAvatar)
                            .load(groupEntity.getProfile().getWebImage().getUrl(WebImage.RESIZE_VALUE.VALUE200))
                            .optionalCircleCrop()
                            .into(adminAvatar);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Glide.with(adminAvatar)
                        .load(groupEntity.getProfile().getWebImage().getUrl(WebImage.RESIZE_VALUE.VALUE200))
                        .optionalCircleCrop()
                        .into(adminAvatar);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (subscriptions == null)
            subscriptions = new CompositeDisposable();
        // Results are delivered on the main thread because the handler updates a view.
        subscriptions.add(Observers.Companion.getProfileTrigger().observeOn(AndroidSchedulers.mainThread())
                .subscribe((ProfileTrigger trig) -> {
                    try {
                        if (trig != null)
                            if (trig.getId().equals(groupEntity.getProfile().getObjectID())) {
                                UAContact stored = new StoredProfileFinder(groupEntity.getProfile().getObjectID(), profileHelper.getCurrentProfileId()).findProfile();
                                if (stored != null) {
                                    AppCompatImageView adminAvatar = findViewById(R.id.admin_avatar);
                                    Glide.with(adminAvatar)
                                            .load(WebImage.resize(stored.getAvatar(), WebImage.RESIZE_VALUE.VALUE200))
                                            .optionalCircleCrop()
                                            .into(adminAvatar);
                                }
                            }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null check lets onStop run even when no container exists. Nulling it makes the next
        // onStart create a new one, since a disposed CompositeDisposable would dispose anything
        // added to it later.
        if (subscriptions != null) {
            subscriptions.dispose();
            subscriptions = null;
        }
    }

    @Override
    public void setCoordinates() {
        // Sets the window's current attributes to anchor it at the top-left corner with no
        // horizontal offset.
        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.gravity = Gravity.TOP | Gravity.START;
        wmlp.x = 0;
    }
}
