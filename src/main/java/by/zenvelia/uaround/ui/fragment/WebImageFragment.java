/*
 * Shows one gallery photo from the web. newInstance packs the photo, a value later handed to Glide
 * as the placeholder, and a display mode into the arguments Bundle, and onCreate reads them back.
 * onCreateView then picks a layout by mode and passes its image view to loadWebImage, which loads
 * the URL with Glide and makes the view clickable. A click on the image asks the GalleryPagerView
 * given through setProfileGalleryView to switch its mode.
 */
package by.zenvelia.uaround.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.entity.GalleryItemEntity;
import by.zenvelia.uaround.entity.WebImage;
import by.zenvelia.uaround.utils.Enums;
import by.zenvelia.uaround.view.GalleryPagerView;
import by.zenvelia.uaround.view.zoomableImageView.PhotoView;

import com.bumptech.glide.Glide;

public class WebImageFragment extends Fragment implements View.OnClickListener {

    private GalleryItemEntity photoEntity;
    private Enums.USER_GALLERY_VIEW_MODE type;
    private int sex;
    private GalleryPagerView profileGalleryView;

    public static WebImageFragment newInstance(GalleryItemEntity photoEntity, int sex, Enums.USER_GALLERY_VIEW_MODE type) {
        WebImageFragment fragment = new WebImageFragment();
        Bundle args = new Bundle();
        args.putParcelable("photo_item", photoEntity);
        args.putInt("sex", sex);
        // The enum is stored as its ordinal, and onCreate turns it back by indexing values(), so
        // reordering the USER_GALLERY_VIEW_MODE constants changes which mode a stored index means.
        args.putInt("type", type.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments set by newInstance; an instance created without them has no
        // Bundle to read here.
        photoEntity = getArguments().getParcelable("photo_item");
        sex = getArguments().getInt("sex");
        type = Enums.USER_GALLERY_VIEW_MODE.values()[getArguments().getInt("type")];
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        switch (type) {
            case ZOOMABLE:
                return generateZoomableView(container, inflater);
            case ORDINAL:
                return generateOrdinalView(container, inflater);
            default:
                // Any other mode leaves the fragment with no view.
                return null;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.image) {
            // The pager view is held only in this field and not in the arguments, so a recreated
            // fragment ignores clicks until setProfileGalleryView is called again.
            if (profileGalleryView != null) {
                profileGalleryView.switchMode();
            }
        }
    }

    private View generateZoomableView(ViewGroup container, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_zoomable, container, false);
        PhotoView image = view.findViewById(R.id.image);
        loadWebImage(true, photoEntity.getImage(), image);

        return view;
    }

    private View generateOrdinalView(ViewGroup container, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.item_photo_pager, container, false);
        AppCompatImageView image = view.findViewById(R.id.image);
        loadWebImage(false, photoEntity.getImage(), image);

        return view;
    }

    /**
     * Zoomable mode loads the full URL and fits it centered so the whole photo stays visible.
     * Ordinal mode asks for a copy resized to VALUE480 and crops it to fill the view. Both paths
     * set this fragment as the click listener, and onClick filters clicks by R.id.image.
     */
    private void loadWebImage(boolean isZoomable, WebImage image, AppCompatImageView imageView) {
        if (isZoomable) {
            Glide.with(imageView).load(image.getUrl()).optionalFitCenter().placeholder(sex).into(imageView);
            imageView.setOnClickListener(this);
        } else {
            Glide.with(imageView).load(WebImage.resize(image.getUrl(), WebImage.RESIZE_VALUE.VALUE480)).optionalCenterCrop().placeholder(sex).into(imageView);
            imageView.setOnClickListener(this);
        }
    }

    public void setProfileGalleryView(GalleryPagerView profileGalleryView) {
        this.profileGalleryView = profileGalleryView;
    }
}
