/*
 * A GalleryView variant that draws both empty and filled slots with center crop and 20dp rounded
 * corners, using the fresco_kostil drawable as the empty image and the placeholder. It also
 * measures itself square, deriving its width from the height spec.
 */
package by.zenvelia.uaround.view;

import android.content.Context;
import android.util.AttributeSet;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.ui.adapter.chat.ChatHoldersKt;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class GalleryViewDatingCenter extends GalleryView {

    public GalleryViewDatingCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadEmpty() {
        // The empty image goes through Glide so it gets the same rounded-corner transformation,
        // unlike the plain color resource in the base class.
        Glide
                .with(draweeView)
                .load(R.drawable.fresco_kostil)
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(ChatHoldersKt.dpToPx(20)))))
                .into(draweeView);
    }

    @Override
    public void loadPhoto(String url) {
        Glide
                .with(draweeView)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(ChatHoldersKt.dpToPx(20)))))
                .placeholder(R.drawable.fresco_kostil)
                .into(draweeView);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the height spec for both dimensions makes the width follow the height, e.g. an
        // exact 300 px height gives a 300 x 300 slot.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
}
