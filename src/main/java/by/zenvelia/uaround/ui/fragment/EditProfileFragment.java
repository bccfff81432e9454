/*
 * Shows a profile's name, city with age, and about text, and lets the user change the avatar and
 * the gallery. onCreateView inflates the layout and finds the text views. onViewCreated then gets
 * the activity-scoped MainViewModel, connects the avatar and gallery uploaders to it, and
 * registers every loadable view with a DatingProfileManager, which tracks the items marked for
 * deletion. On each resume the view model saves the current profile; when that completes, the
 * texts are refilled and the manager is reinitialised. File paths chosen through the host activity
 * arrive in handleGroupGalleryPhoto and handleVideo and are passed to the manager.
 */
package by.zenvelia.uaround.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.beans.DataKt;
import by.zenvelia.uaround.entity.FilesFactory;
import by.zenvelia.uaround.entity.GalleryItemEntity;
import by.zenvelia.uaround.entity.Profile;
import by.zenvelia.uaround.entity.WebImage;
import by.zenvelia.uaround.entity.manager.DatingProfileManager;
import by.zenvelia.uaround.interfaces.IBasketCallback;
import by.zenvelia.uaround.interfaces.IEditProfile;
import by.zenvelia.uaround.interfaces.ILoadable;
import by.zenvelia.uaround.task.responses.BaseResponse;
import by.zenvelia.uaround.task.responses.UploadFileResponse;
import by.zenvelia.uaround.task.responses.UploadResponse;
import by.zenvelia.uaround.ui.activity.EditProfileActivity;
import by.zenvelia.uaround.ui.activity.MainActivity;
import by.zenvelia.uaround.ui.activity.SplashActivity;
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity;
import by.zenvelia.uaround.utils.ViewGroupKt;
import by.zenvelia.uaround.view.AvatarView;
import by.zenvelia.uaround.view.GalleryView;
import by.zenvelia.uaround.wm.MainViewModel;

import dagger.android.support.AndroidSupportInjection;

import org.jetbrains.annotations.NotNull;

import java.io.File;

import javax.inject.Inject;

public class EditProfileFragment extends AbstractBaseFragment
        implements View.OnClickListener, IEditProfile, IBasketCallback {

    /**
     * Injected in onCreate and used in getViewModel to build the view model scoped to the host
     * activity.
     */
    @Inject
    ViewModelProvider.Factory viewModelFactory;
    /**
     * Comes from the host activity's ViewModelProvider, so it is shared with that activity's other
     * users of MainViewModel and outlives the fragment's view.
     */
    protected MainViewModel mainViewModel;

    /**
     * Stays null until onViewCreated, which is why the file handlers check it for null before use.
     */
    private DatingProfileManager manager;
    private ImageView editProfile;

    private TextView name;
    private TextView city;
    private TextView about;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Injecting before super.onCreate ensures viewModelFactory is set by the time
        // onViewCreated calls initViewModel.
        AndroidSupportInjection.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Has to run first, because the uploaders and the manager set up below all call
        // mainViewModel.
        initViewModel();
        view.findViewById(R.id.add_to_gallery).setOnClickListener(this);

        final AvatarView avatarView = view.findViewById(R.id.avatar);
        avatarView.setUploader(file -> {
            // The loading flag is set before the upload starts. A null response, or one without an
            // avatar, is reported as onLoaded(null), so the view is told the upload finished in
            // either case.
            avatarView.loading = true;
            mainViewModel.sendAvatarToServer(file, new MainViewModel.Callback<UploadResponse>() {

                @Override
                public void onDone(UploadResponse response) {
                    if (response != null && response.getAvatar() != null) {
                        WebImage avatar = DataKt.toWebImage(response.getAvatar());
                        avatarView.onLoaded(avatar);
                    } else {
                        avatarView.onLoaded(null);
                    }
                }

                @Override
                public void onProgress(int progress) {
                    // Progress is shown through the host's progress dialog, and only while the
                    // fragment is attached.
                    if (getActivity() != null) {
                        ((BaseActivity) getActivity()).showProgressDialog(progress);
                    }
                }
            });
        });
        editProfile = view.findViewById(R.id.edit_profile);
        editProfile.setOnClickListener(this);
        // The manager is given the view model's helper and this fragment as its listener; the
        // avatar is registered first, and the gallery children follow below.
        manager = new DatingProfileManager(getContext(), mainViewModel.getHelper(), this);
        manager.addView(avatarView);
        // Visits the direct children of gallery_holder. A GalleryView receives an uploader, and
        // any ILoadable child, including a GalleryView, is also added to the manager. The lambda
        // returns null to fit the Unit-returning function type it is passed as.
        ViewGroupKt.forEachChild((ViewGroup) view.findViewById(R.id.gallery_holder), (child) -> {
            if (child instanceof GalleryView) {
                GalleryView galleryView = (GalleryView) child;
                galleryView.setUploader(new GalleryView.UploadListener() {
                    @Override
                    public void startUpload(File file) {
                        mainViewModel.sendPhotoToUserGallery(file, new MainViewModel.Callback<UploadResponse>() {
                            @Override
                            public void onDone(UploadResponse response) {
                                if (response != null) {
                                    GalleryItemEntity item = new GalleryItemEntity(response);
                                    galleryView.onLoaded(item);
                                }
                            }

                            @Override
                            public void onProgress(int progress) {
                                if (getActivity() != null) {
                                    ((BaseActivity) getActivity()).showProgressDialog(progress);
                                }
                            }
                        });
                    }

                    @Override
                    public void startUploadVideo(File file) {
                        mainViewModel.sendFileToServer(
                                file,
                                FilesFactory.MIME_TYPE.VIDEO,
                                new MainViewModel.Callback<UploadFileResponse>() {
                                    @Override
                                    public void onDone(UploadFileResponse response) {

                                    }

                                    @Override
                                    public void onProgress(int progress) {

                                    }
                                });
                    }

                    @Override
                    public void deleteItem(@NotNull GalleryItemEntity item) {
                        // onDeleted runs on every completion, whatever the response contains.
                        mainViewModel.deletePhotoFromGallery(item.getID(), new MainViewModel.Callback<BaseResponse>() {
                            @Override
                            public void onDone(BaseResponse response) {
                                galleryView.onDeleted(item);
                            }

                            @Override
                            public void onProgress(int progress) {

                            }
                        });
                    }
                });
            }
            if (child instanceof ILoadable) {
                manager.addView((ILoadable) child);
            }
            return null;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        checkAuthUserSettings();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = inflater.inflate(R.layout.activity_edit_profile, container, false);

        name = v.findViewById(R.id.name);
        city = v.findViewById(R.id.city);
        about = v.findViewById(R.id.about);
        return v;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_to_gallery:
                manager.loadImageInto();
                break;
            case R.id.edit_profile:
                // The edit button does two jobs. With no items marked for deletion and a context
                // available, it opens the edit screen; otherwise it deletes the marked items. For
                // example, two photos marked for deletion lead to deleteSelected.
                if (manager.getItemsToDelete().isEmpty() && getContext() != null) {
                    EditProfileActivity.Companion.startActivity(getContext());
                } else {
                    manager.deleteSelected();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onProfileSaved() {
        // Restarts MainActivity without the password check once the profile has been saved.
        MainActivity.startActivityIgnorePasswordCheck(getContext());
    }

    @Override
    public void onProfileDownloaded() {
        // Any failure here, such as a null profile, is treated as lost authorisation and sends the
        // user to log in again. The city line is built from two strings, so "Oslo" and "30" give
        // "Oslo, 30".
        try {
            Profile profile = mainViewModel.getProfile();
            name.setText(profile.getName());
            city.setText(String.format("%s, %s", profile.getCity(), profile.getAgeAsText()));
            about.setText(profile.getAbout());
            manager.reInit();
        } catch (Exception e) {
            e.printStackTrace();
            relogin();
        }
    }

    /**
     * Runs on every resume: the view model saves the current profile, and when it completes the
     * screen is filled again from getProfile. Progress updates are ignored.
     */
    private void checkAuthUserSettings() {
        mainViewModel.saveCurrentProfile(new MainViewModel.Callback<BaseResponse>() {
            @Override
            public void onDone(BaseResponse response) {
                onProfileDownloaded();
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }

    @Override
    public void onBasketEmpty() {
        // The button icon follows the deletion basket: a pen when it is empty, a different shape
        // when items are marked. This matches the two branches in onClick.
        editProfile.setImageResource(R.drawable.forma_1_pen);
    }

    @Override
    public void onBasketNotEmpty() {
        editProfile.setImageResource(R.drawable.shape_copy_2);
    }

    @Override
    public void handleGroupGalleryPhoto(String fName) {
        // Paths that arrive before onViewCreated has created the manager are dropped.
        if (manager != null) {
            manager.onFileSelected(new File(fName));
        }
    }

    @Override
    public void handleVideo(String fName) {
        if (manager != null) {
            manager.onVideoFileSelected(new File(fName));
        }
    }

    /**
     * Shows the no_auth toast and then opens the splash screen.
     */
    protected void relogin() {
        Toast.makeText(getContext(), getString(R.string.no_auth), Toast.LENGTH_LONG).show();
        SplashActivity.startActivity(getContext());
    }

    private void initViewModel() {
        // Reuses an existing view model, so repeated calls to onViewCreated keep the same
        // instance.
        mainViewModel = mainViewModel == null ? getViewModel() : mainViewModel;
    }

    /**
     * Without an activity the field is returned as it is, which is null on the first call.
     */
    private MainViewModel getViewModel() {
        if (getActivity() != null) {
            mainViewModel = ViewModelProviders
                    .of(getActivity(), viewModelFactory)
                    .get(MainViewModel.class);
        }
        return mainViewModel;
    }
}
