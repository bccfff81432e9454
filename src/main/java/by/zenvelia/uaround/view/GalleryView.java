/*
 * One photo slot in a profile gallery. An empty slot shows a placeholder and, when tapped, asks
 * the DatingProfileManager to supply an image. A filled slot shows its photo with a checkbox, and
 * each tap toggles selection and swaps between the normal and greyscale rendering. Every checkbox
 * change makes the manager update its delete list from this view, while uploads and deletion are
 * passed to the UploadListener set by setUploader. The manager comes through initManager and must
 * be a DatingProfileManager.
 */
package by.zenvelia.uaround.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.profile.EmptyProfileException;
import by.zenvelia.uaround.entity.GalleryItemEntity;
import by.zenvelia.uaround.entity.manager.AbstractProfileManager;
import by.zenvelia.uaround.entity.manager.DatingProfileManager;
import by.zenvelia.uaround.interfaces.ILoadable;
import by.zenvelia.uaround.utils.Utils;
import by.zenvelia.uaround.utils.fresco_post_proc.GreyScaleTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GalleryView extends RelativeLayout implements ILoadable,View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Constant order matches the XML integer attribute: 0 is SMALL at 20dp and 1 is BIG at 40dp.
     */
    enum CHECK_BOX_SIZE {
        SMALL(20),BIG(40);
        private int dp;
        CHECK_BOX_SIZE(int dp) {
            this.dp = dp;
        }
    }

    protected AppCompatImageView draweeView;
    private SafeCheckBox checkBox;
    private DatingProfileManager manager;
    private UploadListener uploadListener;
    private GalleryItemEntity galleryItemEntity;

    public void setUploader(UploadListener listener){
        this.uploadListener = listener;
    }

    public interface UploadListener {
        void startUpload(File file);
        void deleteItem(GalleryItemEntity item);
        void startUploadVideo(File file);
    }

    public GalleryView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.gallery_view_layout, this);

        draweeView = findViewById(R.id.img);
        checkBox = findViewById(R.id.checkbox);
        TypedArray a;
        a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GalleryView, 0, 0);
        try {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) checkBox.getLayoutParams();
            int size = 0;
            // Reads styleable index 1 with a default of 0 (SMALL); a value of 1 gives BIG, so 40dp
            // becomes 120 px at density 3. A value outside 0..1 throws from the values() lookup,
            // though finally still recycles the array.
            switch ((CHECK_BOX_SIZE.values()[a.getInt(1,0)])) {
                case SMALL:
                    size = Utils.dpToPx(context,CHECK_BOX_SIZE.SMALL.dp);
                    break;
                case BIG:
                    size = Utils.dpToPx(context,CHECK_BOX_SIZE.BIG.dp);
                    break;
            }
            layoutParams.width = size;
            layoutParams.height = size;
        } finally {
            a.recycle();
        }
        // The checkbox stays hidden until loadContent fills the slot.
        checkBox.setVisibility(GONE);
        draweeView.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);
        loadEmpty();
    }

    public void onLoaded(GalleryItemEntity item) {
        try {
            // Any exception, including a null manager before initManager, is printed and ignored.
            manager.onGalleryItemLoaded(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDeleted(GalleryItemEntity item) {
        try {
            // Only EmptyProfileException is caught here; other exceptions propagate to the caller.
            manager.onGalleryItemDeleted(this,item);
        } catch (EmptyProfileException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Fires on every check change, including the one onClick makes, so the manager's delete
        // list follows the checkbox state.
        manager.updateDeleteList(this);
    }

    @Override
    public void initManager(AbstractProfileManager manager) {
        // Any manager that is not a DatingProfileManager throws ClassCastException here.
        this.manager = (DatingProfileManager) manager;
    }

    @Override
    public void createFile() {
        manager.loadImageInto(this);
    }

    @Override
    public void uploadFile(File file) {
        // Without an UploadListener, the upload and delete requests do nothing.
        if (uploadListener != null)
            uploadListener.startUpload(file);
    }

    @Override
    public void uploadVideoFile(File file) {
        if (uploadListener != null)
            uploadListener.startUploadVideo(file);
    }

    @Override
    public void deleteFile() {
        if (uploadListener != null)
            uploadListener.deleteItem(galleryItemEntity);
    }

    @Override
    public void loadContent(Object o) {
        // Expects a GalleryItemEntity with an image; the slot shows its checkbox and the image URL
        // is loaded.
        galleryItemEntity = (GalleryItemEntity) o;
        checkBox.setVisibility(VISIBLE);
        loadPhoto(galleryItemEntity.getImage().getUrl());
        Log.d("galleryView" , "content loaded to: " + this + ", content: " + galleryItemEntity.getImage().getUrl());
    }

    /**
     * Draws the selected look: greyscale, then center crop, applied as one combined
     * transformation.
     */
    public void loadPhotoPostProcessed() {
        Glide
                .with(draweeView)
                .load(galleryItemEntity.getImage().getUrl())
                .optionalCenterCrop()
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new GreyScaleTransformation(), new CenterCrop())))
                .into(draweeView);
    }

    public void loadPhoto(String url){
        Glide.with(draweeView)
                .load(url)
                .optionalCenterCrop()
                .into(draweeView);
    }

    public void loadEmpty(){
        draweeView.setImageResource(R.color.empty_profile_picture);
    }

    @Override
    public boolean isValidated() {
        return true;
    }

    @Override
    public boolean isEmpty() {
        // A slot counts as empty with no entity or with an entity that reports itself empty, the
        // same test onClick uses.
        return galleryItemEntity == null || galleryItemEntity.isEmpty();
    }

    @Override
    public void erase() {
        // Returns the slot to its initial state: hidden and unchecked checkbox, no entity, and the
        // placeholder image.
        checkBox.setVisibility(GONE);
        checkBox.setChecked(false,false);
        galleryItemEntity = null;
        loadEmpty();
    }


    @Override
    public void onClick(View view) {
        // empty slot: pick a new file, otherwise toggle selection
        if (galleryItemEntity == null || galleryItemEntity.isEmpty()) {
            createFile();
        } else {
            // The image is swapped before the checkbox changes, so the greyscale rendering follows
            // the new selection state.
            boolean isChecked = !checkBox.isChecked();
            if (isChecked) {
                loadPhotoPostProcessed();
            } else {
                loadPhoto(galleryItemEntity.getImage().getUrl());
            }
            checkBox.setChecked(isChecked);
        }
    }

    public GalleryItemEntity getGalleryItemEntity() {
        return galleryItemEntity;
    }

    /**
     * Only sets the field; unlike loadContent, it neither shows the checkbox nor loads the image.
     */
    public void setGalleryItemEntity(GalleryItemEntity galleryItemEntity) {
        this.galleryItemEntity = galleryItemEntity;
    }
}
