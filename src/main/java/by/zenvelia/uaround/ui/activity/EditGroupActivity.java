/*
 * Lets the user create their own group or edit it, from a form with name, website, description,
 * phone, tags and two images. onCreate loads the stored group from profileHelper and uses its type
 * to choose a mode. A MINE group is edit mode: the account is reloaded, then init fills the form.
 * Any other type is create mode: a temporary group is requested and editedGroup is replaced by an
 * empty MINE entity. Image uploads and the submit callback all write into the shared editedGroup.
 * finish returns that object with eventOnActivity, the mode code set in onCreate, as the result
 * code.
 */
package by.zenvelia.uaround.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.beans.Avatar;
import by.zenvelia.uaround.db.beans.DataKt;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.GroupEntity;
import by.zenvelia.uaround.entity.WebImage;
import by.zenvelia.uaround.task.Callback;
import by.zenvelia.uaround.task.ExceptionWrapper;
import by.zenvelia.uaround.task.requests.Group;
import by.zenvelia.uaround.task.requests.GroupRequest;
import by.zenvelia.uaround.task.responses.BaseResponse;
import by.zenvelia.uaround.task.responses.CreateGroupResponse;
import by.zenvelia.uaround.task.responses.UploadResponse;
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity;
import by.zenvelia.uaround.ui.adapter.chat.ChatHoldersKt;
import by.zenvelia.uaround.utils.Constants;
import by.zenvelia.uaround.utils.Enums;
import by.zenvelia.uaround.utils.Utils;
import by.zenvelia.uaround.view.edit_profile.ViewName;

import com.bumptech.glide.Glide;

import dagger.android.AndroidInjection;

import java.io.File;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.inject.Inject;

public class EditGroupActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Form values captured at submit time so the asynchronous createGroup callback can copy the
     * same values into editedGroup.
     */
    private String name, website, description, phone;
    private ProgressDialog pDialog;
    private AppCompatImageView groupImage, backgroundImage;
    private ViewName etGroupName, etWebSite, etPhoneNumber;
    private EditText etAboutGroup, etTags;
    /**
     * The group being built. It is replaced in onCreate and checkAuthGroupSettings, changed by the
     * upload and submit callbacks, and sent back to the caller in finish.
     */
    private GroupEntity editedGroup;
    /**
     * Reused for every submit; it is cleared before the tag text is parsed again.
     */
    private ArrayList<String> tags = new ArrayList<>();
    @Inject
    protected ProfileHelper profileHelper;
    /**
     * Stays -1 until onCreate picks EDIT_GROUP_REQUEST or CREATE_GROUP_REQUEST; finish passes it
     * to setResult as the result code.
     */
    private int eventOnActivity = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must come before super.onCreate and before the first use of profileHelper
        // below.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_create);
        groupImage = findViewById(R.id.iv_add_group_image);
        etGroupName = findViewById(R.id.et_group_name);
        etWebSite = findViewById(R.id.et_web_site);
        etAboutGroup = findViewById(R.id.et_about_group);
        etPhoneNumber = findViewById(R.id.et_phone_number);
        etTags = findViewById(R.id.et_tags);
        backgroundImage = findViewById(R.id.iv_add_back_image);

        // If the stored group cannot be read, the user is sent to log in again. The early return
        // skips setListeners, and editedGroup stays null, so finish sets no result.
        try {
            editedGroup = profileHelper.getMyGroup();
        } catch (Exception e) {
            relogin();
            return;
        }
        // Edit mode fills the form only after the account reload in checkAuthGroupSettings. Create
        // mode never calls init, and both of its callbacks replace editedGroup with a blank MINE
        // group.
        if (editedGroup.getGroupType() == Enums.GROUP_TYPE.MINE) {
            eventOnActivity = Constants.EDIT_GROUP_REQUEST;
            checkAuthGroupSettings();
        } else {
            eventOnActivity = Constants.CREATE_GROUP_REQUEST;
            profileHelper.createTempGroup(new Callback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    editedGroup = new GroupEntity(Enums.GROUP_TYPE.MINE);
                }

                @Override
                public void onError(ExceptionWrapper exception) {
                    editedGroup = new GroupEntity(Enums.GROUP_TYPE.MINE);
                }
            });
        }
        // Runs at once in both modes, without waiting for either callback.
        setListeners();
    }

    /**
     * Copies editedGroup into the form and loads both images at a 200dp square with a circle crop:
     * the avatar at size VALUE200 and the background at VALUE320. Only checkAuthGroupSettings
     * calls it.
     */
    private void init() {
        etGroupName.setText(editedGroup.getName());
        etWebSite.setText(editedGroup.getWebsite());
        etAboutGroup.setText(editedGroup.getDescription());
        etPhoneNumber.setText(editedGroup.getPhone());
        etTags.setText(editedGroup.getTagsAsText());
        Glide.with(groupImage)
                .load(editedGroup.getGroupImage().getUrl(WebImage.RESIZE_VALUE.VALUE200))
                .override(ChatHoldersKt.dpToPx(200), ChatHoldersKt.dpToPx(200))
                .optionalCircleCrop()
                .into(groupImage);
        Glide.with(backgroundImage)
                .load(editedGroup.getBackgroundImage().getUrl(WebImage.RESIZE_VALUE.VALUE320))
                .override(ChatHoldersKt.dpToPx(200), ChatHoldersKt.dpToPx(200))
                .optionalCircleCrop()
                .into(backgroundImage);
        etTags.setText(editedGroup.getTagsAsText());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.activity_create_group_menu, menu);
        return true;
    }

    private void setListeners() {
        groupImage.setOnClickListener(this);
        backgroundImage.setOnClickListener(this);
        // The up_group id comes from the uaround.german R class; onClick matches it against the
        // same class.
        findViewById(uaround.german.R.id.up_group).setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.group_create:
                // A name that passes isDataValid and both images are required; otherwise a toast
                // is shown and no request is sent.
                if (!etGroupName.isDataValid() ||
                        editedGroup.getBackgroundImage() == null ||
                        editedGroup.getBackgroundImage().isEmpty() ||
                        editedGroup.getGroupImage() == null ||
                        editedGroup.getGroupImage().isEmpty()) {
                    Toast.makeText(EditGroupActivity.this, getString(R.string.fill_group), Toast.LENGTH_LONG).show();
                    return super.onOptionsItemSelected(item);
                }
                // The URL pattern check runs only when the field reports valid data and has text.
                // The phone check below works the same way with Patterns.PHONE.
                if (etWebSite.isDataValid() && etWebSite.getText() != null &&
                        !Patterns.WEB_URL.matcher(etWebSite.getText()).matches()) {
                    Toast.makeText(EditGroupActivity.this, getString(R.string.fill_group_web), Toast.LENGTH_LONG).show();
                    return super.onOptionsItemSelected(item);
                }
                if (etPhoneNumber.isDataValid() && etPhoneNumber.getText() != null &&
                        !Patterns.PHONE.matcher(etPhoneNumber.getText()).matches()) {
                    Toast.makeText(EditGroupActivity.this, getString(R.string.fill_group_phone), Toast.LENGTH_LONG).show();
                    return super.onOptionsItemSelected(item);
                }
                name = etGroupName.getText().toString();
                website = etWebSite.getText().toString();
                description = etAboutGroup.getText().toString();
                phone = etPhoneNumber.getText().toString();
                tags.clear();
                // Tags are split on both ',' and '#', and empty tokens are dropped. For example,
                // "#music,#art" gives ["music", "art"]. Spaces are kept, so "a, b" gives ["a", "
                // b"].
                StringTokenizer tokens = new StringTokenizer(etTags.getText().toString(), ",#");
                while (tokens.hasMoreTokens()) {
                    tags.add(tokens.nextToken());
                }
                // Kept in a field so the callback can dismiss it.
                pDialog = new ProgressDialog(this);
                pDialog.setMessage(getString(R.string.creating_group));
                pDialog.show();
                // On success the server ID is stored, or 0 if the response has none, and the
                // captured values are copied in. The group is saved with setMyGroup and finish
                // returns it. On error the dialog closes and the activity stays open for another
                // try.
                profileHelper.createGroup(new GroupRequest(new Group(name, description, website, phone, tags)), new Callback<CreateGroupResponse>() {
                    @Override
                    public void onSuccess(CreateGroupResponse response) {
                        pDialog.dismiss();
                        editedGroup.setID(response.getID() != null ? response.getID().intValue() : 0);
                        editedGroup.setName(name);
                        editedGroup.setDescription(description);
                        editedGroup.setWebsite(website);
                        editedGroup.setPhone(phone);
                        editedGroup.setTags(tags);

                        profileHelper.setMyGroup(editedGroup);
                        finish();
                    }

                    @Override
                    public void onError(ExceptionWrapper exception) {
                        exception.printStackTrace();
                        pDialog.dismiss();
                    }
                });
        }

        // Also reached after group_create starts its request, because that case does not return on
        // its own.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void handlePhoto(String path) {
        File fileAvatar = new File(path);
        profileHelper.postPhotoToGroupAvatar(new ProgressDialog(getContext()), fileAvatar, new Callback<UploadResponse>() {
            @Override
            public void onSuccess(UploadResponse response) {
                final Avatar avatarResponse = response.getAvatar();
                String photoUrl = null;
                if (avatarResponse != null) {
                    // The URL has no separator between dirname and filename. For example, host
                    // "h", dirname "d/", filename "f" and extension "jpg" give "h/d/f.jpg" before
                    // checkHTTPS.
                    photoUrl = Utils.checkHTTPS(avatarResponse.getHost() + "/" + avatarResponse.getDirname()
                            + avatarResponse.getFilename() + "." + avatarResponse.getExtension());
                    if (editedGroup != null) {
                        editedGroup.setGroupImage(DataKt.toWebImage(avatarResponse));
                    }
                }
                // photoUrl is still null here when the response has no avatar.
                Glide
                        .with(groupImage)
                        .load(photoUrl)
                        .override(ChatHoldersKt.dpToPx(200), ChatHoldersKt.dpToPx(200))
                        .optionalCircleCrop()
                        .into(groupImage);
            }

            @Override
            public void onError(ExceptionWrapper exception) {
            }
        });
    }

    @Override
    public void handleGroupBackgroundUpload(String path) {
        File fileBg = new File(path);
        profileHelper.postPhotoToGroupBg(new ProgressDialog(getContext()), fileBg, new Callback<UploadResponse>() {
            @Override
            public void onSuccess(UploadResponse response) {
                final Avatar backgroundResponse = response.getBackground();
                if (backgroundResponse != null && editedGroup != null) {
                    editedGroup.setBackgroundImage(DataKt.toWebImage(backgroundResponse));
                    Glide
                            .with(backgroundImage)
                            .load(editedGroup.getBackgroundImage().getUrl(WebImage.RESIZE_VALUE.VALUE320))
                            .override(ChatHoldersKt.dpToPx(200), ChatHoldersKt.dpToPx(200))
                            .optionalCircleCrop()
                            .into(backgroundImage);
                }
            }

            @Override
            public void onError(ExceptionWrapper exception) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_add_group_image:
                attachGalleryPhoto(Constants.ATTACH_PHOTO_FROM_GALLERY);
                break;
            case R.id.iv_add_back_image:
                attachGalleryPhoto(Constants.ATTACH_PHOTO_FROM_GALLERY_TWO);
                break;
            case uaround.german.R.id.up_group:
                Intent intent = new Intent(EditGroupActivity.this, UpGroupActivity.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * Shows a progress dialog and reloads the account. On success the group is read again and the
     * form is filled.
     */
    private void checkAuthGroupSettings() {
        showProgressDialog(false);
        profileHelper.getAccount(2, new Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                hideProgressDialog();
                editedGroup = profileHelper.getMyGroup();
                init();
            }

            @Override
            public void onError(ExceptionWrapper exception) {
                Log.d("PPP", exception.toString());
                // Codes 401, 403 and 801 show the no-auth toast and open SplashActivity without
                // finishing this activity. Any other error still fills the form, using the group
                // loaded in onCreate.
                switch (exception.getCode()) {
                    case 401:
                    case 403:
                    case 801:
                        hideProgressDialog();
                        Toast.makeText(EditGroupActivity.this, getString(R.string.no_auth), Toast.LENGTH_LONG).show();
                        SplashActivity.startActivity(EditGroupActivity.this);
                        break;
                    default:
                        hideProgressDialog();
                        init();
                }
            }
        });
    }


    /**
     * Puts the group under "edited_group" and uses EDIT_GROUP_REQUEST as the request code.
     */
    public static void startActivityEditGroup(Fragment fragment, GroupEntity group) {
        Intent intent = new Intent(fragment.getContext(), EditGroupActivity.class);
        intent.putExtra("edited_group", group);
        fragment.startActivityForResult(intent, Constants.EDIT_GROUP_REQUEST);
    }

    /**
     * Passes no extras; the caller chooses the request code.
     */
    public static void startActivity(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), EditGroupActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void finish() {
        if(editedGroup != null) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("edited_group", editedGroup);
            setResult(eventOnActivity, returnIntent);
        }
        super.finish();
    }
}
