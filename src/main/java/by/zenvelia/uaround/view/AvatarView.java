/*
 * Shows a profile avatar as a square, circle-cropped image loaded with Glide, either from a
 * `WebImage` URL or from placeholder drawables. Once a profile manager is attached, a click asks
 * it to load an image into this view unless `loading` is set. The result comes back through
 * `onLoaded`, which shows it and notifies the manager. An upload of a chosen file is forwarded to
 * an optional `UploadListener`, while most profile-form hooks here do nothing and validation
 * always passes.
 */
package by.zenvelia.uaround.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.entity.Profile;
import by.zenvelia.uaround.entity.WebImage;
import by.zenvelia.uaround.entity.manager.AbstractProfileManager;
import by.zenvelia.uaround.interfaces.ILoadable;
import by.zenvelia.uaround.interfaces.IProfileValidatable;
import by.zenvelia.uaround.ui.adapter.chat.ChatHoldersKt;
import by.zenvelia.uaround.view.edit_profile.ProfileConstructor;

import com.bumptech.glide.Glide;

import java.io.File;

public class AvatarView extends AppCompatImageView
        implements ILoadable, View.OnClickListener, IProfileValidatable {

    private WebImage image;
    private AbstractProfileManager manager;
    private int placeHolderRes;
    /**
     * `onLoaded` clears this flag, and `onClick` ignores taps while it is true; setting it is left
     * to outside code.
     */
    public boolean loading = false;
    private UploadListener uploadListener;

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.AvatarView,
                0, 0);
        try {
            // Styleable index 0 yields 0 when the attribute is absent, which later selects the
            // default placeholder drawable.
            placeHolderRes = a.getResourceId(0, 0);
        } finally {
            a.recycle();
        }
    }

    public interface UploadListener {
        void startUpload(File file);
    }

    public void onLoaded(WebImage photo) {
        loading = false;
        if(photo!=null){
            loadContent(photo);
            // A non-null photo needs `initManager` to have run first. A null photo only clears the
            // loading flag.
            manager.onAvatarLoaded(photo);
        }
    }

    @Override
    public void initManager(AbstractProfileManager manager) {
        this.manager = manager;
        // The click listener is registered only here, so taps do nothing until a manager is
        // attached.
        setOnClickListener(this);
    }

    @Override
    public void createFile() {
        manager.loadImageInto(this);
    }

    @Override
    public void uploadFile(File file) {
        if (uploadListener != null)
            uploadListener.startUpload(file);
    }

    @Override
    public void uploadVideoFile(File file) {
    }

    @Override
    public void deleteFile() {
        // Clearing the image makes `isEmpty` return true. The view then shows the placeholder at
        // 120dp with the same crop as loaded avatars.
        image = null;
        Glide.with(AvatarView.this)
                .load(R.drawable.avatar_placeholder)
                .override(ChatHoldersKt.dpToPx(120), ChatHoldersKt.dpToPx(120))
                .optionalCircleCrop()
                .placeholder(placeHolderRes == 0 ? R.drawable.no_av_contacts : placeHolderRes)
                .into(AvatarView.this);
    }

    @Override
    public void loadContent(Object content) {
        // The content must be a `WebImage`; any other type fails the cast with a
        // `ClassCastException`.
        image = (WebImage) content;
        Glide.with(AvatarView.this)
                .load(image.getUrl())
                .override(ChatHoldersKt.dpToPx(120), ChatHoldersKt.dpToPx(120))
                .optionalCircleCrop()
                .placeholder(placeHolderRes == 0 ? R.drawable.no_av_contacts : placeHolderRes)
                .into(AvatarView.this);
    }

    @Override
    public boolean isEmpty() {
        // Empty means either no image has been set or the image reports itself empty.
        return image == null || image.isEmpty();
    }

    @Override
    public boolean isValidated() {
        return true;
    }

    @Override
    public void save(Profile profile) {
    }

    @Override
    public void erase(){}

    @Override
    public void setListener(ProfileConstructor.ChangeListener listener) {
    }

    @Override
    public int getCheckSum() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (loading) return;
        createFile();
    }

    // keeps the view square: height follows the width spec
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public boolean isDataValid() {
        return isValidated();
    }

    @Override
    public void onProfileDownloaded(Profile current) {
        // `current` must be non-null, and its web image must be non-null too, since `loadContent`
        // reads its URL.
        loadContent(current.getWebImage());
    }

    public void setUploader(UploadListener listener) {
        this.uploadListener = listener;
    }
}
