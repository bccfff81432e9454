/*
 * Receives content that another app shares through ACTION_SEND or ACTION_SEND_MULTIPLE, lets the
 * user pick contacts, and sends plain text, an image or files to them through ShareViewModel.
 * After a pick, onContactsPicked chooses a handler by the intent's MIME type. getFile turns each
 * stream URI into a local File. It copies content URIs with InputFileTask and resolves other URIs
 * to a real path. The File then goes to pushImage or pushFile. Several items are uploaded one at a
 * time, because each upload's completion callback calls startIterate with the next index. Failures
 * show a sharing-error toast.
 */
package by.zenvelia.uaround.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.UaroundApplication;
import by.zenvelia.uaround.db.beans.RequestType;
import by.zenvelia.uaround.entity.FilesFactory;
import by.zenvelia.uaround.entity.contacts.UAContact;
import by.zenvelia.uaround.interfaces.IContactPicker;
import by.zenvelia.uaround.interfaces.IFileReady;
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity;
import by.zenvelia.uaround.utils.Enums;
import by.zenvelia.uaround.utils.MyUriUtils;
import by.zenvelia.uaround.utils.materialfilepicker.utils.FileTypeUtils;
import by.zenvelia.uaround.utils.video_cache.FileCache;
import by.zenvelia.uaround.utils.video_cache.IVideoDownloadListener;
import by.zenvelia.uaround.utils.video_cache.InputFileTask;
import by.zenvelia.uaround.view.ContactPickerLayout;
import by.zenvelia.uaround.wm.BaseViewModel;
import by.zenvelia.uaround.wm.ShareViewModel;

import dagger.android.AndroidInjection;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ShareActivity extends BaseActivity implements IContactPicker {

    /**
     * onCreate uses this right after super.onCreate, so it must already be assigned by then
     * through initViewModel.
     */
    private ShareViewModel shareViewModel;

    @Inject
    ViewModelProvider.Factory viewModelFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection before super.onCreate makes viewModelFactory available to getViewModel.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share);
        ContactPickerLayout contactPickerLayout = findViewById(R.id.contact_picker_layout);

        // Starts the item count at zero; handleSendMultiple later sets it to the number of shared
        // items.
        shareViewModel.setSize(0);
        shareViewModel.getUAContacts().observe(this, contacts -> {
            if (contacts != null) {
                contactPickerLayout.setContactPicker(this, contacts);
            }
        });
        // The value is reset to false before finishing, so the stored LiveData value no longer
        // reads true for any later observer.
        shareViewModel.getFinish().observe(this, finish -> {
            if (finish != null && finish) {
                shareViewModel.getFinish().postValue(false);
                finish();
            }
        });
        // Starts loading contacts; the result arrives through the observer above, which then shows
        // the picker.
        shareViewModel.getContacts();
    }

    @Override
    public void onContactsPicked(List<UAContact> contacts) {
        // Nothing happens when the intent has no type, or when an ACTION_SEND type matches none of
        // the branches below.
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        if (type != null) {
                    UaroundApplication.LOG(Enums.LOG_TYPE.FILES_API, "sharing", "here comes file with type: " + type);
            if (Intent.ACTION_SEND.equals(action)) {
                // The "text/plain" check must come before the broader "text/" prefix; otherwise
                // plain text would be uploaded as a file instead of being sent as a message.
                if ("text/plain".equals(type)) {
                    sendTextMessage(contacts, intent);
                } else if (type.startsWith("image/")) {
                    handleSendImage(contacts, intent); // Handle single image being sent
                } else if (type.startsWith("text/")
                        || type.startsWith("audio/")
                        || type.startsWith("application/")
                        || type.equals("*/*")) {
                    handleSendFile(contacts, intent, FilesFactory.MIME_TYPE.FILE);
                } else if (type.startsWith("video/")) {
                    handleSendFile(contacts, intent, FilesFactory.MIME_TYPE.VIDEO);
                }
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
                // A multiple share is handled item by item, whatever the declared type, and each
                // item's kind is detected from the resulting file.
                handleSendMultiple(contacts, intent);
            }
        }
    }

    @Override
    public void onContactsFailedToLoad() {
        UaroundApplication.LOG(Enums.LOG_TYPE.FILES_API, "sharing", "onContactsFailedToLoad call");
        Toast.makeText(getContext(), getString(R.string.no_contacts_acess), Toast.LENGTH_LONG).show();
    }

    @Override
    protected BaseViewModel initViewModel() {
        // Either path leaves the field assigned, and the view model is created only once per
        // activity instance.
        return shareViewModel = shareViewModel != null ? shareViewModel : getViewModel();
    }

    @Override
    protected void handleErrorRequest(RequestType requestType, String message) {
        // Request types other than CONTACTS and UPLOAD get no handling here.
        switch (requestType) {
            case CONTACTS:
                UaroundApplication.LOG(Enums.LOG_TYPE.FILES_API, "sharing", "onContactsFailedToLoad call");
                Toast.makeText(getContext(), getString(R.string.no_contacts_acess), Toast.LENGTH_LONG).show();
                break;
            case UPLOAD:
                UaroundApplication.LOG(Enums.LOG_TYPE.FILES_API, "sharing", "upload error");
                onErrorForRandomReason();
                break;
        }
    }

    private ShareViewModel getViewModel() {
        return shareViewModel = ViewModelProviders.of(this, viewModelFactory).get(ShareViewModel.class);
    }

    /**
     * With withFinish set, there is no follow-up callback and the send ends after this image.
     * Without it, finishing index n starts item n + 1 from photos. Single-item callers pass null
     * photos together with withFinish true.
     */
    private void pushImage(int index, ArrayList<Uri> photos, List<UAContact> contacts, File file, boolean withFinish) {
        UaroundApplication.LOG(Enums.LOG_TYPE.FILES_API, "sharing", "pushImage call");
        if(withFinish) {
            shareViewModel.sendPhotoToServer(index, contacts, file,
                    new ShareProgressCallback(this), null);
        } else {
            shareViewModel.sendPhotoToServer(index, contacts, file,
                    new ShareProgressCallback(this),
                    finishedIndex -> startIterate(contacts, photos, finishedIndex + 1));
        }
    }

    /**
     * Same chaining rule as pushImage, with the MIME type passed on so the view model can treat
     * video and generic files differently.
     */
    private void pushFile(int index, ArrayList<Uri> photos, List<UAContact> contacts, File file,
                          FilesFactory.MIME_TYPE mimeType, boolean withFinish) {
        UaroundApplication.LOG(Enums.LOG_TYPE.FILES_API, "sharing", "pushFile call");
        if(withFinish) {
            shareViewModel.sendFileToServer(index, contacts, mimeType, file,
                    new ShareProgressCallback(this), null);
        } else {
            shareViewModel.sendFileToServer(index, contacts, mimeType, file,
                    new ShareProgressCallback(this), finishedIndex -> startIterate(contacts, photos, finishedIndex + 1));
        }
    }

    private void handleSendMultiple(List<UAContact> contacts, Intent intent) {
        UaroundApplication.LOG(Enums.LOG_TYPE.FILES_API, "sharing", "handleSendMultiple");

        ArrayList<Uri> photos = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // A missing or empty stream list is reported as a sharing error and nothing is sent.
        if (photos != null && photos.size() > 0) {
            shareViewModel.setSize(photos.size());
            startIterate(contacts, photos, 0);
        } else {
            UaroundApplication.LOG(Enums.LOG_TYPE.FILES_API, "sharing", "handleSendMultiple uri null");
            onErrorForRandomReason();
        }
    }

    /**
     * Sends the item at index; the upload callbacks re-enter with index + 1. With 3 URIs it runs
     * indices 0, 1 and 2, and the call with 3 does nothing. If getFile fails for an item, its
     * callback never runs, so later items are not sent.
     */
    private void startIterate(List<UAContact> contacts, ArrayList<Uri> photos, int index) {
        if (index < photos.size()) {
            getFile(photos.get(index), file -> {
                // The kind is detected from the file itself: images go to pushImage, videos go as
                // VIDEO, and everything else goes as FILE.
                switch (FileTypeUtils.getFileType(file)) {
                    case IMAGE:
                        pushImage(index, photos, contacts, file, false);
                        break;
                    case VIDEO:
                        pushFile(index, photos, contacts, file, FilesFactory.MIME_TYPE.VIDEO, false);
                        break;
                    default:
                        pushFile(index, photos, contacts, file, FilesFactory.MIME_TYPE.FILE, false);
                }
            });
        }
    }

    /**
     * Joins every String extra in the bundle, each followed by a newline, in keySet order, and
     * skips extras of other types. For example, extras "Hi" and "see this" give "Hi\nsee this\n".
     */
    private void sendTextMessage(List<UAContact> contacts, Intent intent) {
        Bundle bundle = intent.getExtras();
        StringBuilder builder = new StringBuilder();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if(value instanceof String) {
                    builder.append(value);
                    builder.append("\n");
                }
            }
            // The text is sent even when no String extras were found, in which case it is empty.
            shareViewModel.sendText(contacts, builder);
        } else {
            UaroundApplication.LOG(Enums.LOG_TYPE.FILES_API, "sharing", "bundle from intent null");
            onErrorForRandomReason();
        }
    }

    private void handleSendImage(List<UAContact> contacts, Intent intent) {
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (imageUri != null) {
            getFile(imageUri, file -> {
                // Index 0 with null photos and withFinish true, so only this one image is sent.
                pushImage(0, null, contacts, file, true);
            });
        } else {
            UaroundApplication.LOG(Enums.LOG_TYPE.FILES_API, "sharing", "handleSendImage uri null");
            onErrorForRandomReason();
        }
    }

    private void handleSendFile(List<UAContact> contacts, Intent intent, FilesFactory.MIME_TYPE mimeType) {
        Uri fileUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (fileUri != null) {
            getFile(fileUri, file -> {
                UaroundApplication.LOG(Enums.LOG_TYPE.FILES_API, "sharing", "handleSendFile onFileReady");
                // Same single-item call as handleSendImage, with the MIME type chosen by
                // onContactsPicked.
                pushFile(0, null, contacts, file, mimeType, true);
            });
        } else {
            UaroundApplication.LOG(Enums.LOG_TYPE.FILES_API, "sharing", "handleSendFile uri null");
            onErrorForRandomReason();
        }
    }

    /**
     * Calls fileReady with a local File, or shows the error toast and never calls it.
     */
    private void getFile(Uri uri, IFileReady fileReady) {
        UaroundApplication.LOG(Enums.LOG_TYPE.FILES_API, "sharing", "getFile sheme: " + uri.getScheme());
        // Content URIs have no usable file path, so their stream is copied to a cached file. The
        // file extension comes from the resolver's MIME type.
        if (uri.getScheme() != null && uri.getScheme().equals("content")) {
            try {
                // copy the content stream into a local file
                new InputFileTask(MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri)),
                        getContentResolver().openInputStream(uri), new IVideoDownloadListener() {
                    @Override
                    public void onProgress(int i) {
                    }

                    @Override
                    public void onVideoDownloaded(FileCache fileCache) {
                        // The copied file's cache path becomes the File handed to the caller.
                        fileReady.onFileReady(new File(fileCache.getPath()));
                    }

                    @Override
                    public void onError() {
                        UaroundApplication.LOG(Enums.LOG_TYPE.FILES_API, "sharing", "getFile error");
                        ShareActivity.this.onErrorForRandomReason();
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                onErrorForRandomReason();
            }
        } else {
            try {
                // Any failure while resolving or checking the path, including exceptions from
                // getRealPathFromURI, falls to the catch below and shows the error toast.
                File file = new File(MyUriUtils.getRealPathFromURI(getContext(), uri));
                // Files inside the app's own data directory are refused and never passed on for
                // upload.
                if (isInAppDataDir(file)) {
                    UaroundApplication.LOG(Enums.LOG_TYPE.FILES_API, "sharing", "getFile error ");
                    onErrorForRandomReason();
                    return;
                }
                fileReady.onFileReady(file);
            } catch (Exception e) {
                UaroundApplication.LOG(Enums.LOG_TYPE.FILES_API, "sharing", "getFile error ");
                e.printStackTrace();
                onErrorForRandomReason();
            }
        }
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links before comparing. Adding the
     * separator stops a sibling directory from matching. For example, with dataDir
     * "/data/user/0/pkg", the path "/data/user/0/pkg2/f" is not matched, while
     * "/data/user/0/pkg/f" is.
     */
    private boolean isInAppDataDir(File file) throws IOException {
        String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
    }

    private void onErrorForRandomReason() {
        // Posting to the UI thread lets callers on any thread, such as the copy task's error
        // callback, show the toast.
        runOnUiThread(() -> Toast.makeText(getContext(), getString(R.string.sharing_error), Toast.LENGTH_LONG).show());
    }

    @Override
    protected boolean canShowProgress(RequestType action) {
        // Progress may be shown for every request type.
        return true;
    }
}
