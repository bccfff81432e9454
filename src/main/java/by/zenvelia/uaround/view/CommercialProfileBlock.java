/*
 * Shows a 40dp circular avatar for a profile id and, when tapped, opens either the edit screen for
 * the user's own profile or the profile screen for another user. init compares the id with the
 * current profile id: the user's own profile is drawn at once from ProfileHelper.getProfile, and
 * any other id is fetched through getUser, with the first returned user drawn in the callback.
 * init must run before a tap; until then objectID is null and onClick only prints the resulting
 * exception.
 */
package by.zenvelia.uaround.view;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.beans.User;
import by.zenvelia.uaround.db.profile.EmptyProfileException;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.Profile;
import by.zenvelia.uaround.task.Callback;
import by.zenvelia.uaround.task.ExceptionWrapper;
import by.zenvelia.uaround.task.responses.UserResponse;
import by.zenvelia.uaround.ui.activity.EditProfileActivity;
import by.zenvelia.uaround.ui.activity.ProfileActivity;
import by.zenvelia.uaround.ui.adapter.chat.ChatHoldersKt;

import com.bumptech.glide.Glide;

public class CommercialProfileBlock implements View.OnClickListener {

    private ProfileHelper profileHelper;
    private AppCompatImageView avatar;
    private String objectID;
    private Context ctx;

    /**
     * Looks up R.id.avatar inside the given view and makes that avatar the tap target.
     */
    public CommercialProfileBlock(Context ctx, View v, ProfileHelper profileHelper) {
        this.ctx = ctx;
        this.profileHelper = profileHelper;
        avatar = v.findViewById(R.id.avatar);
        avatar.setOnClickListener(this);
    }

    public void init (String objectID) throws EmptyProfileException {
        // Any exception, including a null objectID or a failure in getProfile, is rethrown as a
        // new EmptyProfileException without the original cause.
        try {
            this.objectID = objectID;
            if (objectID.equals(profileHelper.getCurrentProfileId()))
                fillData(profileHelper.getProfile());
            else
                profileHelper.getUser(objectID, new Callback<UserResponse>() {
                    @Override
                    public void onSuccess(UserResponse data) {
                        // Only the first returned user is drawn; a null or empty result, like
                        // onError, leaves the avatar untouched.
                        if (data.getUsers() != null
                                && data.getUsers().getData() != null
                                && data.getUsers().getData().size() > 0) {
                            User user = (User) data.getUsers().getData().get(0);
                            fillData(user);
                        }
                    }

                    @Override
                    public void onError(ExceptionWrapper e) {

                    }
                });
        } catch (Exception e) {
            throw new EmptyProfileException();
        }
    }

    /**
     * The two fillData overloads differ only in the image source: the web image for a Profile and
     * the avatar for a User, both resized to 40dp square, circle-cropped, and shown with
     * no_av_contacts while loading.
     */
    private void fillData(Profile profile) {
        Glide
                .with(avatar)
                .load(profile.getWebImage().getUrl())
                .override(ChatHoldersKt.dpToPx(40), ChatHoldersKt.dpToPx(40))
                .optionalCircleCrop()
                .placeholder(R.drawable.no_av_contacts)
                .into(avatar);
    }

    private void fillData(User user) {
        Glide
                .with(avatar)
                .load(user.getAvatar().getUrl())
                .override(ChatHoldersKt.dpToPx(40), ChatHoldersKt.dpToPx(40))
                .optionalCircleCrop()
                .placeholder(R.drawable.no_av_contacts)
                .into(avatar);
    }

    @Override
    public void onClick(View v) {
        try {
            if (objectID.equals(profileHelper.getCurrentProfileId()))
                EditProfileActivity.Companion.startActivity(ctx);
            else
                ProfileActivity.Companion.startActivityWithID(ctx, profileHelper, objectID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
