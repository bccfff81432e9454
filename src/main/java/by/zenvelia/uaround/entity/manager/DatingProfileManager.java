/*
 * Extends the profile manager with a photo gallery. After the avatar is set up, init spreads the
 * stored gallery items across the empty GalleryViews in order, and any extra items beyond the
 * views are skipped. Each add or delete updates the stored gallery, saves it locally and rebuilds
 * the views through reInit.
 */
package by.zenvelia.uaround.entity.manager;

import android.content.Context;

import by.zenvelia.uaround.db.profile.EmptyProfileException;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.db.profile.WrapperException;
import by.zenvelia.uaround.entity.GalleryItemEntity;
import by.zenvelia.uaround.interfaces.IBasketCallback;
import by.zenvelia.uaround.interfaces.ILoadable;
import by.zenvelia.uaround.view.GalleryView;

public class DatingProfileManager extends AbstractProfileManager {
    public DatingProfileManager(Context ctx, ProfileHelper profileHelper, IBasketCallback callback) {
        super(ctx, profileHelper, callback);
    }

    @Override
    public void init() throws EmptyProfileException {
        super.init();
        if (loadableViews.isEmpty()) {
            throw new RuntimeException("are you retarded or something");
        }

        try {
            // Each item takes the next empty GalleryView. With 5 items and 3 gallery views, the
            // last 2 items are not shown.
            for (GalleryItemEntity galleryItemEntity : profileHelper.getGallery()) {
                ILoadable loadableView = findEmptyGalleryView();
                if (loadableView != null) loadableView.loadContent(galleryItemEntity);
            }
        } catch (Exception e) {
            throw new EmptyProfileException();
        }
    }

    /**
     * An EmptyProfileException is rethrown unchanged. Any other failure is wrapped with a "Type 1:
     * " prefix, and reInit runs only when the save succeeded.
     */
    public void onGalleryItemLoaded(GalleryItemEntity galleryItemEntity) throws EmptyProfileException, WrapperException {
        try {
            profileHelper.getGallery().add(galleryItemEntity);
            profileHelper.saveCurrentLocal();
        } catch (Exception e) {
            if (e instanceof EmptyProfileException) throw e;
            throw new WrapperException("Type 1: " + e.toString());
        }
        reInit();
    }

    /**
     * Synchronized because deletions may report back from several views. The views are rebuilt
     * only after the last selected item is removed.
     */
    public synchronized void onGalleryItemDeleted(ILoadable iloadable, GalleryItemEntity galleryItemEntity) throws EmptyProfileException {
        profileHelper.getGallery().remove(galleryItemEntity);
        profileHelper.saveCurrentLocal();

        itemsToDelete.remove(iloadable);
        if (itemsToDelete.isEmpty()) {
            if (basketCallback != null) basketCallback.onBasketEmpty();
            reInit();
        }
    }

    /**
     * Every view is erased before init refills it, so content from before the change is not left
     * behind.
     */
    public void reInit() throws EmptyProfileException {
        for (ILoadable loadable : loadableViews) {
            loadable.erase();
        }
        init();
    }

    /**
     * Returns null when no GalleryView is empty.
     */
    private ILoadable findEmptyGalleryView() {
        for (ILoadable loadable : loadableViews) {
            if (loadable instanceof GalleryView && loadable.isEmpty()) return loadable;
        }
        return null;
    }
}
