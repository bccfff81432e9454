/*
 * Base activity shared by the app's screens. It turns a view model's request states into progress
 * and error dialogs, and it launches camera, gallery, file and video pickers after a runtime
 * permission check. Each picker starts an activity for a result with a request code, and
 * onActivityResult uses that code to pick a handle method. That call goes to the registered
 * IFileIncoming delegate, or to the activity's own empty hooks when no delegate is set. The camera
 * path survives recreation through the saved-instance bundle. One progress-dialog field and one
 * alert-dialog field are shared by all show and hide methods, and EventBus error events become
 * dialogs or toasts on the UI thread.
 */
package by.zenvelia.uaround.ui.activity.abstr;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.UaroundApplication;
import by.zenvelia.uaround.db.DBHelper;
import by.zenvelia.uaround.db.beans.RequestType;
import by.zenvelia.uaround.entity.ApplicationError;
import by.zenvelia.uaround.entity.GalleryItemEntity;
import by.zenvelia.uaround.entity.GroupEntity;
import by.zenvelia.uaround.entity.Sticker;
import by.zenvelia.uaround.entity.VersionChecker;
import by.zenvelia.uaround.entity.contacts.UAContact;
import by.zenvelia.uaround.flawor.VersionControllerKt;
import by.zenvelia.uaround.interfaces.ConfirmDialogOptionSelected;
import by.zenvelia.uaround.interfaces.ConfirmDialogOptionSelectedFive;
import by.zenvelia.uaround.interfaces.ConfirmDialogOptionSelectedThree;
import by.zenvelia.uaround.interfaces.IFileIncoming;
import by.zenvelia.uaround.interfaces.IOnPermission;
import by.zenvelia.uaround.run.hardedCloud;
import by.zenvelia.uaround.services.WssManager;
import by.zenvelia.uaround.ui.activity.ClearActivity;
import by.zenvelia.uaround.ui.activity.RegistrationActivity;
import by.zenvelia.uaround.ui.activity.SplashActivity;
import by.zenvelia.uaround.ui.dialog.DialogPhotoPicker;
import by.zenvelia.uaround.ui.dialog.ExtendedDialogPhotoPicker;
import by.zenvelia.uaround.ui.dialog.confirm.ConfirmDialogPattern;
import by.zenvelia.uaround.utils.Constants;
import by.zenvelia.uaround.utils.ContextKt;
import by.zenvelia.uaround.utils.Enums;
import by.zenvelia.uaround.utils.MyUriUtils;
import by.zenvelia.uaround.utils.SharedPreference;
import by.zenvelia.uaround.utils.Utils;
import by.zenvelia.uaround.utils.Wallpapers;
import by.zenvelia.uaround.utils.materialfilepicker.MaterialFilePicker;
import by.zenvelia.uaround.utils.samsung_camera_path.CameraImage;
import by.zenvelia.uaround.wm.BaseViewModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;

/**
 * Subclasses change behaviour by overriding the empty protected hooks and the IFileIncoming
 * handlers below, and by returning a view model from initViewModel.
 */
public abstract class BaseActivity extends CryptoWatcher implements IFileIncoming {

    protected static final String TAG = "uaround";
    /**
     * Bundle key under which the pending camera output path is saved and restored across
     * recreation.
     */
    private static final String PICTURE_PATH_KEY = "uaroundpicturePath";
    /**
     * Single progress dialog shared by every show and hide variant. A new dialog is created only
     * while this is null, and hideProgressDialog sets it back to null.
     */
    private ProgressDialog progressDialog;
    /**
     * Absolute path that the camera app was told to write to. onActivityResult reads it, so it
     * must be set before the capture intent is launched.
     */
    private String mCurrentPicturePath;
    /**
     * Optional external receiver for picker results. When null, results go to this activity's own
     * handle methods.
     */
    private IFileIncoming iFileIncoming;
    /**
     * Shared by showNotifyDialog and showTimeDialog, so while one of these dialogs is open the
     * other call does nothing.
     */
    private AlertDialog alertDialog;

    /**
     * Hook returning the screen's view model, or null. onCreate calls it once to observe request
     * states, and the wallpaper branches of onActivityResult call it again to get the profile id.
     * With null, neither happens.
     */
    protected BaseViewModel initViewModel() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseViewModel model = initViewModel();
        if (model != null) {
            // The observer is bound to this activity's lifecycle, so state changes arrive on the
            // main thread and stop when the activity is destroyed.
            model.getRequestState().observe(this, state -> {
                switch (state.getStatus()) {
                    case RUNNING: {
                        // RUNNING with a null progress shows the spinner. RUNNING with a value
                        // shows or updates the horizontal upload bar, unless the subclass vetoes
                        // it for this request type.
                        if (canShowProgress(state.getType())) {
                            showProgressDialog(state.getProgress());
                        }
                        break;
                    }
                    case SUCCESS: {
                        hideProgressDialog();
                        break;
                    }
                    case FAILED: {
                        hideProgressDialog();
                        // A FAILED state without a code only hides the dialog. No hook or toast is
                        // triggered.
                        if (state.getCode() != null) {
                            switch (state.getCode()) {
                                case 401:
                                case 403:
                                // Codes 401, 403 and 801 all show the no-auth toast and send the
                                // user back to SplashActivity.
                                case 801: {
                                    Toast.makeText(this, getString(R.string.no_auth), Toast.LENGTH_LONG).show();
                                    SplashActivity.startActivity(this);
                                    break;
                                }
                                case 400:
                                // Codes 400 and 4200 open the same buy-coins confirmation that
                                // onApplicationError shows for these codes. Cancelling it does
                                // nothing.
                                case 4200: {
                                    ConfirmDialogPattern confirmDialog = new ConfirmDialogPattern(getContext(), getString(R.string.need_coins_desc), getString(R.string.buy), getString(R.string.cancel), new ConfirmDialogOptionSelected() {
                                        @Override
                                        public void onConfirm(Object... args) {
                                            VersionControllerKt.notEnoughCoins(BaseActivity.this);
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                                    confirmDialog.show();
                                    break;
                                }
                                default: {
                                    // Every other code is passed to the subclass hook together
                                    // with the request type and message.
                                    handleErrorRequest(state.getType(), state.getMsg());
                                }
                            }
                        }
                        break;
                    }
                }
            });
        } else {
            Log.d("kkkttt", "nul model ");
        }
        // Restores the camera path after recreation, so a photo taken while the activity was gone
        // can still be delivered.
        if (savedInstanceState != null) {
            mCurrentPicturePath = savedInstanceState.getString(PICTURE_PATH_KEY);
        }
    }

    /**
     * Titled, non-styled variant. Like every showProgressDialog overload, it posts to the UI
     * thread and does nothing if a dialog already exists, so title and message of an open dialog
     * are not replaced.
     */
    public void showProgressDialog(final String title, final String message) {
        this.runOnUiThread(() -> {
            if (isActivityRunning()) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getContext());
                    progressDialog.setTitle(title);
                    progressDialog.setMessage(message);
                    progressDialog.show();
                }
            }
        });
    }

    /**
     * Asks the user to open push-notification settings. The field is reset to null on cancel,
     * dismiss or the negative button, so the dialog can be shown again later.
     */
    public void showNotifyDialog() {
        this.runOnUiThread(() -> {
            if (isActivityRunning()) {
                if (alertDialog == null) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                    alertDialog = alertDialogBuilder.create();
                    alertDialog.setTitle(R.string.settings_push_title);
                    alertDialog.setMessage(getString(R.string.settings_push_text));
                    alertDialog.setOnCancelListener(dialog -> {
                        alertDialog = null;
                    });
                    alertDialog.setOnDismissListener(dialog -> {
                        alertDialog = null;
                    });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.settings_push_no), (dialog, which) -> {
                        alertDialog = null;
                    });
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.settings_push_yes), (dialog, which) -> {
                        // The positive button does not reset the field itself. The dismiss
                        // listener does that when the dialog closes.
                        ContextKt.goPushSettings(this);
                    });
                    alertDialog.setCancelable(true);
                    alertDialog.show();
                }
            }
        });
    }

    /**
     * Same flow as showNotifyDialog, but it sends the user to the time settings. It reuses the
     * push dialog's yes and no button texts.
     */
    public void showTimeDialog() {
        this.runOnUiThread(() -> {
            if (isActivityRunning()) {
                if (alertDialog == null) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
                    alertDialog = alertDialogBuilder.create();
                    alertDialog.setTitle(R.string.settings_time_title);
                    alertDialog.setMessage(getString(R.string.settings_time_text));
                    alertDialog.setOnCancelListener(dialog -> {
                        alertDialog = null;
                    });
                    alertDialog.setOnDismissListener(dialog -> {
                        alertDialog = null;
                    });
                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.settings_push_no), (dialog, which) -> {
                        alertDialog = null;
                    });
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.settings_push_yes), (dialog, which) -> {
                        ContextKt.goTimeSettings(this);
                    });
                    alertDialog.setCancelable(true);
                    alertDialog.show();
                }
            }
        });
    }

    /**
     * Titled variant that also sets whether back or an outside touch can dismiss the dialog.
     */
    public void showProgressDialog(final String title, final String message, final boolean isCancelable) {
        this.runOnUiThread(() -> {
            if (isActivityRunning()) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getContext());
                    progressDialog.setTitle(title);
                    progressDialog.setMessage(message);
                    progressDialog.setCancelable(isCancelable);
                    progressDialog.show();
                }
            }
        });
    }

    /**
     * Indeterminate spinner with the generic wait message. This is the form used for RUNNING
     * states that carry no progress value.
     */
    public void showProgressDialog() {
        this.runOnUiThread(() -> {
            if (isActivityRunning()) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getContext());
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage(getContext().getString(R.string.wait));
                    progressDialog.show();
                }
            }
        });
    }

    /**
     * A null progress means "unknown length" and gives a spinner. Any number switches to the
     * percentage bar, for example 40 gives a horizontal bar.
     */
    public void showProgressDialog(Integer progress) {
        if (progress == null) {
            showProgressDialog();
        } else {
            showUploadProgressDialog(progress);
        }
    }

    /**
     * The first call creates a 0–100 bar starting at 0, whatever percent is passed. A later call,
     * with a dialog already present, goes to updateUploadProgressDialog. If a spinner is already
     * open, the update applies to that spinner.
     */
    public void showUploadProgressDialog(int progressPercent) {
        this.runOnUiThread(() -> {
            if (isActivityRunning() && progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMessage(getString(R.string.file_uploading));
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgress(0);
                try {
                    // show() can throw if the window is no longer valid. The exception is only
                    // printed, and the field keeps the dialog.
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                updateUploadProgressDialog(progressPercent);
            }
        });

    }

    /**
     * setProgress is posted to the UI thread. For 100 or more, hideProgressDialog runs directly on
     * the calling thread right after the post, so 100 both sets the bar full and closes and clears
     * the dialog.
     */
    public void updateUploadProgressDialog(int progressPercent) {
        this.runOnUiThread(() -> {
            if (isActivityRunning()) {
                if (progressDialog != null) {
                    progressDialog.setProgress(progressPercent);
                }
            }
        });
        if (progressPercent >= 100) {
            hideProgressDialog();
        }
    }

    /**
     * Spinner with the wait message whose cancelability is chosen by the caller.
     */
    public void showProgressDialog(final boolean isCancelable) {
        this.runOnUiThread(() -> {
            if (isActivityRunning()) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(getContext());
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setCancelable(isCancelable);
                    progressDialog.setMessage(getContext().getString(R.string.wait));
                    progressDialog.show();
                }
            }
        });
    }

    /**
     * On API 17 and above this checks isDestroyed. Older versions lack that method, so they fall
     * back to isFinishing.
     */
    private boolean isActivityRunning() {
        if (Build.VERSION.SDK_INT >= 17) {
            return !isDestroyed();
        }
        return !isFinishing();
    }

    /**
     * Runs on the caller's thread without posting. If the activity is already destroyed, the field
     * is left untouched.
     */
    public void hideProgressDialog() {
        if (isActivityRunning()) {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // check, if we dont have a token - logout
        if ((SharedPreference.getInstance().getAuthToken() == null) && !(this instanceof RegistrationActivity)) {
            UaroundApplication.LOG(Enums.LOG_TYPE.DEFAULT, "uaround", "NO AUTH TOKEN, ALMOST LOGOUT");
            SplashActivity.startActivity(getContext());
        }
        // check, if we have auth token, and we not in regisration, start websocket connection
        if (SharedPreference.getInstance().getAuthToken() != null && !(this instanceof RegistrationActivity)) {
            WssManager wssManager = WssManager.getInstance();
        }
        // The keyboard is hidden both on resume and on pause, so it does not stay open across
        // screen changes.
        Utils.hideKeyboard(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Utils.hideKeyboard(this);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Only a pending camera path is saved. Without one, the key is absent and onCreate
        // restores null.
        if (this.mCurrentPicturePath != null) {
            outState.putString(BaseActivity.PICTURE_PATH_KEY, this.mCurrentPicturePath);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Asks for camera permission first and storage permission second, each only if needed. The
     * caller's code is used as the request code, so it decides which onActivityResult branch
     * handles the photo.
     */
    public void attachCameraPhoto(final int resultCode) {
        requestPermissionIfNeeded(Constants.ACCESS_CAMERA, Constants.PERMISSION_ACCESS_CAMERA, new IOnPermission() {
            @Override
            public void onAccess() {
                requestPermissionIfNeeded(Constants.ACCESS_STORAGE, Constants.PERMISSION_STORAGE, new IOnPermission() {
                    @Override
                    public void onAccess() {
                        try {
                            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                            // The output file is generated up front. Its path is kept so
                            // onActivityResult can find the image, because the camera delivers it
                            // to EXTRA_OUTPUT rather than in the result intent.
                            final File photo = Utils.generatePicturePath(BaseActivity.this);

                            intent.putExtra(MediaStore.EXTRA_OUTPUT, MyUriUtils.getUriFromFile(getContext(), photo));
                            // Hint to the camera app to capture in portrait. Whether it is
                            // honoured depends on that app.
                            intent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            BaseActivity.this.mCurrentPicturePath = photo.getAbsolutePath();

                            BaseActivity.this.startActivityForResult(intent, resultCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDenied() {
                    }
                });
            }

            @Override
            public void onDenied() {
                handleNoCameraPerm();
            }
        });
    }

    /**
     * Hook called when camera permission is denied for photo capture. It does nothing here.
     */
    protected void handleNoCameraPerm() {

    }

    /**
     * Records video after the same camera-then-storage permission chain. The result always comes
     * back under ATTACH_VIDEO.
     */
    public void attachVideoFromCamera() {
        requestPermissionIfNeeded(Constants.ACCESS_CAMERA, Constants.PERMISSION_ACCESS_CAMERA, new IOnPermission() {
            @Override
            public void onAccess() {
                requestPermissionIfNeeded(Constants.ACCESS_STORAGE, Constants.PERMISSION_STORAGE, new IOnPermission() {
                    @Override
                    public void onAccess() {
                        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, Constants.VIDEO_MAX_TIME);
                        // Quality 1 asks the camera app for high quality, and the other extras cap
                        // duration and size with the app's constants.
                        takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                        takeVideoIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, Constants.FILE_MAX_WIFI_SIZE);
                        startActivityForResult(takeVideoIntent, Constants.ATTACH_VIDEO);
                    }

                    @Override
                    public void onDenied() {

                    }
                });
            }

            @Override
            public void onDenied() {

            }
        });
    }


    /**
     * Opens the bundled file picker, with hidden files shown. Its result is read under ATTACH_FILE
     * from the "result_file_path" extra.
     */
    public void attachFile() {
        requestPermissionIfNeeded(Constants.ACCESS_STORAGE, Constants.PERMISSION_STORAGE, new IOnPermission() {
            @Override
            public void onAccess() {
                new MaterialFilePicker()
                        .withActivity(BaseActivity.this)
                        .withFilter(Pattern.compile("^.*\\.[^\\\\]+$"))
                        .withHiddenFiles(true)
                        .withRequestCode(Constants.ATTACH_FILE).start();
            }

            @Override
            public void onDenied() {

            }
        });
    }


    /**
     * Picks an existing video through ACTION_GET_CONTENT, so the result carries a content URI
     * under ATTACH_VIDEO.
     */
    public void attachVideoFromGallery() {
        requestPermissionIfNeeded(Constants.ACCESS_STORAGE, Constants.PERMISSION_STORAGE, new IOnPermission() {
            @Override
            public void onAccess() {
                Intent photoPickerIntent = new Intent();
                photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
                photoPickerIntent.setType("video/*");
                photoPickerIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, Constants.VIDEO_MAX_TIME);
                photoPickerIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, Constants.FILE_MAX_WIFI_SIZE);
                startActivityForResult(photoPickerIntent, Constants.ATTACH_VIDEO);
            }

            @Override
            public void onDenied() {

            }
        });
    }


    /**
     * Picks an image through a chooser after the storage permission. The caller's code decides
     * whether onActivityResult treats it as a chat photo or a group gallery photo.
     */
    public void attachGalleryPhoto(final int resultCode) {
        requestPermissionIfNeeded(Constants.ACCESS_STORAGE, Constants.PERMISSION_STORAGE, new IOnPermission() {
            @Override
            public void onAccess() {
                try {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                    photoPickerIntent.setType("image/*");
                    // Asks for read and write grants on the returned URI, so the fallback copy in
                    // onActivityResult can open it.
                    photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    UaroundApplication.LOG(Enums.LOG_TYPE.DEEP_LOGGING, "ASD", "device name is " + Build.DEVICE);
                    // Lists the activities that can resolve the plain intent and then the chooser
                    // intent, and logs only their package names, under the deep-logging type.
                    List<ResolveInfo> list = getPackageManager().queryIntentActivities(photoPickerIntent, 0);
                    for (final ResolveInfo rInfo : list) {
                        UaroundApplication.LOG(Enums.LOG_TYPE.DEEP_LOGGING, "ASD", rInfo.activityInfo.packageName);
                    }

                    UaroundApplication.LOG(Enums.LOG_TYPE.DEEP_LOGGING, "ASD", "from chooser:");
                    Intent photoPickerIntent2 = Intent.createChooser(photoPickerIntent, getString(R.string.choose_photo));

                    List<ResolveInfo> list2 = getPackageManager().queryIntentActivities(photoPickerIntent2, 0);
                    for (final ResolveInfo rInfo : list2) {
                        UaroundApplication.LOG(Enums.LOG_TYPE.DEEP_LOGGING, "ASD", rInfo.activityInfo.packageName);
                    }

                    startActivityForResult(photoPickerIntent2, resultCode);
                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                    handleGalleryError(e.toString());
                }
            }

            @Override
            public void onDenied() {
                handleNoGalleryPerm();
            }
        });
    }

    /**
     * Hook for a denied storage permission when picking a gallery photo. It does nothing here.
     */
    protected void handleNoGalleryPerm() {

    }

    /**
     * Hook that receives the exception text when the gallery picker cannot be started. It does
     * nothing here.
     */
    protected void handleGalleryError(String errorMessage) {

    }

    /**
     * Two-choice sheet whose results go to handleGroupGalleryPhoto through the group-gallery
     * request codes.
     */
    public void showGalleryAttachmentDialog() {
        DialogPhotoPicker dialog = new DialogPhotoPicker(getContext(), new ConfirmDialogOptionSelectedThree() {
            @Override
            public void onAction1() {
                attachCameraPhoto(Constants.ATTACH_GALLERY_PHOTO_FROM_CAMERA);
            }

            @Override
            public void onAction2() {
                attachGalleryPhoto(Constants.ATTACH_GALLERY_PHOTO_FROM_GALLERY);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    /**
     * Extends the two-choice sheet with video recording and video picking. The video results
     * arrive under ATTACH_VIDEO and go to handleVideo.
     */
    public void showGalleryAttachmentExtendedDialog() {
        ExtendedDialogPhotoPicker dialog = new ExtendedDialogPhotoPicker(getContext(), new ConfirmDialogOptionSelectedFive() {
            @Override
            public void onAction1() {
                attachCameraPhoto(Constants.ATTACH_GALLERY_PHOTO_FROM_CAMERA);
            }

            @Override
            public void onAction2() {
                attachGalleryPhoto(Constants.ATTACH_GALLERY_PHOTO_FROM_GALLERY);
            }

            @Override
            public void onAction3() {
                attachVideoFromCamera();
            }

            @Override
            public void onAction4() {
                attachVideoFromGallery();
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    /**
     * Hook for FAILED request states whose code is not handled in onCreate. It does nothing here.
     */
    protected void handleErrorRequest(RequestType type, String errorMessage) {

    }

    /**
     * Lets a subclass suppress the progress dialog for selected request types. Returning false
     * skips it, but SUCCESS and FAILED still call hideProgressDialog.
     */
    protected boolean canShowProgress(RequestType type) {
        return true;
    }

    /**
     * Returns null when the resolver gives no stream, or when BitmapFactory cannot decode the
     * data. A missing URI target throws FileNotFoundException from openInputStream.
     */
    public static Bitmap getContactBitmapFromURI(Context context, Uri uri) throws FileNotFoundException {
        InputStream input = context.getContentResolver().openInputStream(uri);
        if (input == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeStream(input);
        try {
            // Failing to close the stream after decoding is only printed, and the decoded bitmap
            // is still returned.
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Puts the contact under the key "contact", the same key the GET_CONTACT_CODE branch reads
     * back from a result.
     */
    public static void startActivityWithExtraUAContact(Context context, UAContact contact, Class targetActivity) {
        Intent intent = new Intent(context, targetActivity);
        intent.putExtra("contact", contact);
        context.startActivity(intent);
    }

    /**
     * Returns the activity itself, so every getContext() call in this class uses the activity as
     * the dialog and toast context.
     */
    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Default IFileIncoming handler. It and the other empty handlers below are no-ops that
     * subclasses override when no delegate is registered.
     */
    @Override
    public void handleWallpaper(String path) {

    }

    @Override
    public void handleSticker(Sticker sticker) {

    }

    @Override
    public void handleVideo(String path) {

    }

    @Override
    public void handleFile(String path) {

    }

    @Override
    public void handlePhoto(String path) {

    }

    @Override
    public void handleGetContactCode(UAContact contact) {

    }

    @Override
    public void handleGroupGalleryPhoto(String path) {

    }

    @Override
    public void handleGroupBackgroundUpload(String path) {

    }

    @Override
    public void handleGroupGalleryItemChange(GalleryItemEntity item) {

    }

    @Override
    public void handleGroupEditCode(GroupEntity group) {

    }

    /**
     * Runs the dispatch only for RESULT_OK. The one exception is EDIT_GROUP_REQUEST, which is
     * dispatched even on cancel, though it still needs a non-null data intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the group edit result is handled regardless of the result code
        if (resultCode == RESULT_OK || requestCode == Constants.EDIT_GROUP_REQUEST) {
            // The local copy prefers the registered delegate and falls back to this activity, so
            // every branch below calls the same target.
            IFileIncoming iFileIncoming = this.iFileIncoming;
            if (iFileIncoming == null) {
                iFileIncoming = this;
            }
            switch (requestCode) {
                case Constants.ATTACH_WALLPAPER_PHOTO_FROM_CAMERA: {
                    // Adds the captured file to the media gallery before the image is rotated and
                    // saved as a wallpaper under the current profile.
                    Utils.addMediaToGallery(this, mCurrentPicturePath, false);
                    CameraImage image = new CameraImage(getContext(), mCurrentPicturePath);
                    // CameraImage yields a correctly rotated file path, or null, in which case
                    // nothing is stored or delivered.
                    String picturePath = image.getFileRotateOriginal();
                    if (picturePath != null) {
                        BaseViewModel model = initViewModel();
                        if (model != null) {
                            try {
                                DBHelper.getInstance(model.getProfileId()).createWallpaper(new Wallpapers.Wallpaper(picturePath));
                                iFileIncoming.handleWallpaper(picturePath);
                            } catch (Exception e) {
                                relogin();
                            }
                        }
                    }
                    // Clears the pending path so a later result cannot deliver the same photo
                    // twice.
                    this.mCurrentPicturePath = null;
                    break;
                }
                case Constants.ATTACH_PHOTO_FROM_CAMERA: {
                    Utils.addMediaToGallery(this, mCurrentPicturePath, true);
                    if (mCurrentPicturePath != null) {
                        iFileIncoming.handlePhoto(mCurrentPicturePath);
                    }
                    this.mCurrentPicturePath = null;
                    break;
                }
                // Unlike the two camera branches above, this one leaves the pending path set after
                // delivering it.
                case Constants.ATTACH_GALLERY_PHOTO_FROM_CAMERA: {
                    Utils.addMediaToGallery(this, mCurrentPicturePath, false);
                    if (mCurrentPicturePath != null) {
                        iFileIncoming.handleGroupGalleryPhoto(mCurrentPicturePath);
                    }
                    break;
                }
                case Constants.ATTACH_PHOTO_FROM_GALLERY: {
                    if (data == null) {
                        // A null data intent returns from the whole method. That is equivalent to
                        // breaking, because nothing follows the switch.
                        return;
                    }
                    Uri photoUri = data.getData();
                    // First tries to turn the URI into a file path. If that fails but a URI
                    // exists, the content is fetched through hardedCloud and the photo arrives
                    // later in its callback.
                    String filePath = MyUriUtils.getPath(this, photoUri);
                    if (filePath != null) {
                        iFileIncoming.handlePhoto(filePath);
                    } else if (data.getData() != null) {
                        // A final copy is needed because the lambda cannot capture the reassigned
                        // local delegate.
                        final IFileIncoming iFileIncomingLink = iFileIncoming;
                        (new hardedCloud(this)).getFile(data.getData(), (done) -> {
                            iFileIncomingLink.handlePhoto(done.getPath());
                        });
                    }
                    break;
                }
                case Constants.ATTACH_GALLERY_PHOTO_FROM_GALLERY: {
                    if (data == null) {
                        return;
                    }
                    Uri photoUri = data.getData();
                    String filePath = MyUriUtils.getPath(this, photoUri);
                    if (filePath != null) {
                        iFileIncoming.handleGroupGalleryPhoto(filePath);
                    } else if(data.getData() != null) {
                        final IFileIncoming iFileIncomingLink = iFileIncoming;
                        (new hardedCloud(this)).getFile(data.getData(), (done) -> {
                            iFileIncomingLink.handleGroupGalleryPhoto(done.getPath());
                        });
                    }
                    break;
                }
                // This branch has no fallback for URIs without a resolvable path, so such picks
                // are silently ignored.
                case Constants.ATTACH_PHOTO_FROM_GALLERY_TWO: {
                    if (data == null) {
                        return;
                    }
                    Uri photoUri = data.getData();
                    String filePath = MyUriUtils.getPath(this, photoUri);
                    if (filePath != null) {
                        iFileIncoming.handleGroupBackgroundUpload(filePath);
                    }
                    break;
                }
                case Constants.ATTACH_STICKER: {
                    if (data == null) {
                        return;
                    }
                    iFileIncoming.handleSticker((Sticker) data.getSerializableExtra("sticker"));
                    break;
                }
                case Constants.ATTACH_WALLPAPER_PHOTO_FROM_GALLERY: {
                    if (data == null) {
                        return;
                    }
                    Uri imageUri = data.getData();
                    // Unlike the camera wallpaper branch, CameraImage works from the content URI
                    // here, and the result is not added to the gallery first.
                    CameraImage image = new CameraImage(getContext(), imageUri);
                    String imagePath = image.getFileRotateOriginal();
                    if (imagePath != null) {
                        BaseViewModel model = initViewModel();
                        if (model != null) {
                            try {
                                DBHelper.getInstance(model.getProfileId()).createWallpaper(new Wallpapers.Wallpaper(imagePath));
                                iFileIncoming.handleWallpaper(imagePath);
                            } catch (Exception e) {
                                relogin();
                            }
                        }
                    }
                    break;
                }
                case Constants.ATTACH_FILE: {
                    if (data == null) {
                        return;
                    }
                    String filePath = data.getStringExtra("result_file_path");
                    if (filePath != null) {
                        // The size check is strict: a file exactly FILE_MAX_WIFI_SIZE bytes long
                        // is rejected with the too-big toast.
                        if (new File(filePath).length() < Constants.FILE_MAX_WIFI_SIZE) {
                            iFileIncoming.handleFile(filePath);
                        } else {
                            Toast.makeText(this, getContext().getString(R.string.file_too_big), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(this, getContext().getString(R.string.cant_get_file_path), Toast.LENGTH_LONG).show();
                    }
                    break;
                }
                case Constants.ATTACH_VIDEO: {
                    if (data == null) {
                        return;
                    }
                    Uri photoUri = data.getData();
                    // Video URIs are resolved with getRealPathFromURI instead of getPath. A null
                    // result shows the cannot-get-path toast.
                    String filePath = MyUriUtils.getRealPathFromURI(this, photoUri);

                    if (filePath != null) {
                        // Registers the video in the external video store as mp4, dated now. An
                        // insert failure is only printed and does not stop delivery.
                        ContentValues v = new ContentValues();
                        v.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
                        v.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                        v.put(MediaStore.MediaColumns.DATA, filePath);

                        try {
                            getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, v);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (new File(filePath).length() < Constants.FILE_MAX_WIFI_SIZE) {
                            iFileIncoming.handleVideo(filePath);
                        } else {
                            Toast.makeText(this, getContext().getString(R.string.file_too_big), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(this, getContext().getString(R.string.cant_get_file_path), Toast.LENGTH_LONG).show();
                    }
                    break;
                }
                case Constants.GALLERY_ITEM_DESCRIPTION_CHANGED_CODE: {
                    if (data == null) {
                        return;
                    }
                    // The extra keys in this branch and the next two must match the keys the
                    // launched screens put into their result intents.
                    iFileIncoming.handleGroupGalleryItemChange((GalleryItemEntity) data.getParcelableExtra("gallery item extra"));
                    break;
                }
                case Constants.GET_CONTACT_CODE: {
                    if (data == null) {
                        return;
                    }
                    iFileIncoming.handleGetContactCode((UAContact)data.getSerializableExtra("contact"));
                    break;
                }
                case Constants.EDIT_GROUP_REQUEST: {
                    if (data == null) {
                        return;
                    }
                    iFileIncoming.handleGroupEditCode((GroupEntity) data.getParcelableExtra("edited_group"));
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * EventBus calls this on the posting thread, so the dialog work is moved to the UI thread.
     */
    @Subscribe
    public void onVersionError(VersionChecker checker) {
        this.runOnUiThread(() -> {
            UaroundApplication.LOG(Enums.LOG_TYPE.VERSION_CONTROLLER, "VERSION_CHECKER", "main activity dialog appear with code: " + checker.getErrorCode());
            switch (checker.getErrorCode()) {
                // Code 0 forces an update. Confirm opens the store page and then runs onCancel, so
                // both buttons end in ClearActivity.
                case 0:
                    try {
                        ConfirmDialogPattern confirmDialog = new ConfirmDialogPattern(getContext(), getString(R.string.version_error), getString(R.string.update), getString(R.string.exit), new ConfirmDialogOptionSelected() {
                            @Override
                            public void onConfirm(Object... args) {
                                openGP();
                                onCancel();
                            }

                            @Override
                            public void onCancel() {
                                ClearActivity.startActivity(BaseActivity.this.getContext());
                            }
                        }, false);
                        confirmDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Code 1 only suggests an update, and cancelling keeps the user in the app. Other
                // codes are only logged.
                case 1:
                    try {
                        ConfirmDialogPattern confirmDialog = new ConfirmDialogPattern(getContext(), getString(R.string.version_warning), getString(R.string.update), getString(R.string.cancel), new ConfirmDialogOptionSelected() {
                            @Override
                            public void onConfirm(Object... args) {
                                openGP();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        confirmDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Opens this app's own store listing by package name. The new-task and clear-task flags
     * replace the current task with the store activity.
     */
    public void openGP() {
        final String appPackageName = getPackageName();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this, getString(R.string.please_install_browser), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns application-level error codes from EventBus into a toast or, for 400 and 4200, the
     * buy-coins dialog. Unknown codes are ignored.
     */
    @Subscribe
    public void onApplicationError(ApplicationError event) {
        this.runOnUiThread(() -> {
            switch (event.getCode()) {
                case 4501: {
                    Toast.makeText(getContext(), getString(R.string.ref_already_registered), Toast.LENGTH_LONG).show();
                    break;
                }
                case 400:
                case 4200: {
                    ConfirmDialogPattern confirmDialog = new ConfirmDialogPattern(getContext(), getString(R.string.need_coins_desc), getString(R.string.buy), getString(R.string.cancel), new ConfirmDialogOptionSelected() {
                        @Override
                        public void onConfirm(Object... args) {
                            VersionControllerKt.notEnoughCoins(BaseActivity.this);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    confirmDialog.show();
                    break;
                }
                case Constants.ERROR_CODE_NO_GPS: {
                    Toast.makeText(getContext(), getString(R.string.cant_get_location_no_gps), Toast.LENGTH_LONG).show();
                    break;
                }
                case Constants.ERROR_NETWORK: {
                    Toast.makeText(getContext(), getString(R.string.check_connection), Toast.LENGTH_LONG).show();
                    break;
                }
                case Constants.ERROR_BROKEN_HASH: {
                    Toast.makeText(getContext(), "Broken hash", Toast.LENGTH_LONG).show();
                    break;
                }
                // Here 403 is shown as a wrong phone number, unlike the request-state path in
                // onCreate, where 403 sends the user to the splash screen.
                case 403: {
                    Log.d("kkk", "not valid");
                    Toast.makeText(getContext(), getString(R.string.error_wrong_phone_number), Toast.LENGTH_LONG).show();
                    break;
                }
                case Constants.ERROR_WRONG_JSON: {
                    Toast.makeText(getContext(), getString(R.string.error_wrong_json), Toast.LENGTH_LONG).show();
                    break;
                }
                // Codes 1411, 405 and 2281 share the generic too-big message, while 2282 uses the
                // 3G-specific one.
                case 1411:
                case 405: {
                    Toast.makeText(getContext(), getString(R.string.file_too_big), Toast.LENGTH_LONG).show();
                    break;
                }
                case 2281: {
                    Toast.makeText(getContext(), getString(R.string.file_too_big), Toast.LENGTH_LONG).show();
                    break;
                }
                case 2282: {
                    Toast.makeText(getContext(), getString(R.string.file_too_big_3g), Toast.LENGTH_LONG).show();
                    break;
                }
                default: {

                }
            }
        });
    }

    /**
     * messageCode is a string resource id, passed to the Toast overload that looks up the
     * resource.
     */
    public void showError(int messageCode) {
        this.runOnUiThread(() -> {
            Toast.makeText(getContext(), messageCode, Toast.LENGTH_LONG).show();
        });
    }

    /**
     * Replaces any earlier delegate. Only one receiver gets picker results at a time.
     */
    public void setFileIncomingInterface(IFileIncoming iFileIncoming) {
        this.iFileIncoming = iFileIncoming;
    }

    /**
     * Clears the delegate only if the caller is the one currently registered, so a stale receiver
     * cannot remove a newer one.
     */
    public void removeFileIncomingInterface(IFileIncoming iFileIncoming) {
        if (this.iFileIncoming == iFileIncoming) {
            this.iFileIncoming = null;
        }
    }

}
