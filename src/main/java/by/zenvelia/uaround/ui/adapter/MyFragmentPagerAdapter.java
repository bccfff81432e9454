/*
 * Supplies a ViewPager with one WebImageFragment per gallery photo, reading the photo list,
 * empty-image resource, mode and count from the shared GalleryPagerView. Because getItemPosition
 * always reports POSITION_NONE, every notifyDataSetChanged drops and rebuilds each page, so
 * changes to the gallery appear at once.
 */
package by.zenvelia.uaround.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import by.zenvelia.uaround.entity.GalleryItemEntity;
import by.zenvelia.uaround.ui.fragment.WebImageFragment;
import by.zenvelia.uaround.view.GalleryPagerView;

public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private GalleryPagerView profileGalleryView;

    public MyFragmentPagerAdapter(@NonNull FragmentManager fm, GalleryPagerView profileGalleryView) {
        super(fm);
        this.profileGalleryView = profileGalleryView;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Position indexes getPhotoEntities directly, so the view's getCount must not exceed that
        // list's size; each new fragment is also handed the same GalleryPagerView.
        WebImageFragment webImageFragment = WebImageFragment.newInstance((GalleryItemEntity) profileGalleryView.getPhotoEntities().get(position), profileGalleryView.getEmptyImageRes(), profileGalleryView.getCurrentMode());
        webImageFragment.setProfileGalleryView(profileGalleryView);
        return webImageFragment;
    }

    @Override
    public int getCount() {
        return profileGalleryView.getCount();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
