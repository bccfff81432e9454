/*
 * Coordinates a set of profile views that can load, validate, upload and delete content. Views
 * register through addView, which links each one back to this manager. init then fills the first
 * AvatarView with the stored avatar. loadImageInto records a target view and opens the gallery
 * dialog, and the file picked there is routed back to that view by onFileSelected or
 * onVideoFileSelected. Toggling items in the delete list notifies the basket callback whether
 * anything is selected.
 */
package by.zenvelia.uaround.entity.manager;

import android.content.Context;

import by.zenvelia.uaround.db.profile.EmptyProfileException;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.WebImage;
import by.zenvelia.uaround.interfaces.IBasketCallback;
import by.zenvelia.uaround.interfaces.ILoadable;
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity;
import by.zenvelia.uaround.view.AvatarView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractProfileManager {
    /**
     * Views in registration order. The order decides which empty view loadImageInto() picks first.
     */
    protected List<ILoadable> loadableViews;
    protected List<ILoadable> itemsToDelete;
    private Context ctx;
    /**
     * View chosen by the last loadImageInto call. It stays set, so later file selections go to the
     * same view until another is chosen.
     */
    private ILoadable currentView;
    protected IBasketCallback basketCallback;
    protected ProfileHelper profileHelper;

    AbstractProfileManager(Context ctx, ProfileHelper profileHelper, IBasketCallback callback) {
        this.ctx = ctx;
        this.profileHelper = profileHelper;
        this.basketCallback = callback;
        this.loadableViews = new ArrayList<>();
        this.itemsToDelete = new ArrayList<>();
    }

    public void init() throws EmptyProfileException {
        // At least one view must be registered before init.
        if (loadableViews.isEmpty()) throw new RuntimeException("loadable list is empty");
        try {
            WebImage webImage = profileHelper.getWebImage();
            if (!webImage.isEmpty()) {
                for (ILoadable loadable : loadableViews) {
                    if (loadable instanceof AvatarView) {
                        loadable.loadContent(webImage);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, whether reading the stored image or loading it into the view, is
            // reported as EmptyProfileException.
            throw new EmptyProfileException();
        }
    }

    /**
     * True only when every view reports validated, and true for an empty list. Once one view
     * fails, the remaining views are not asked.
     */
    public boolean isValidated() {
        boolean isValidated = true;
        for (ILoadable loadable : loadableViews) {
            if (isValidated && loadable.isValidated()) {
                continue;
            }
            isValidated = false;
        }
        return isValidated;
    }

    /**
     * Links the view to this manager before adding it, so the view can call back through it.
     */
    public void addView(ILoadable view) {
        view.initManager(this);
        loadableViews.add(view);
    }

    /**
     * Tells the callback whether the delete selection is empty. Without a callback, nothing is
     * reported.
     */
    private void updateActivity() {
        if (basketCallback == null) return;
        if (itemsToDelete.isEmpty()) basketCallback.onBasketEmpty();
        else basketCallback.onBasketNotEmpty();
    }

    /**
     * Asks each selected view to delete its file. The list itself is not cleared here.
     */
    public void deleteSelected() {
        for (ILoadable item : itemsToDelete) {
            item.deleteFile();
        }
    }

    /**
     * Toggles the item: a selected item is deselected, and an unselected one is added.
     */
    public void updateDeleteList(ILoadable item) {
        if (itemsToDelete.contains(item)) {
            itemsToDelete.remove(item);
        } else {
            itemsToDelete.add(item);
        }
        updateActivity();
    }

    /**
     * Ignored if no target view has been chosen yet.
     */
    public void onFileSelected(File file) {
        if (currentView != null) currentView.uploadFile(file);
    }

    public void onVideoFileSelected(File file) {
        if (currentView != null) currentView.uploadVideoFile(file);
    }

    /**
     * Picks the first empty view in registration order. If every view is filled, nothing happens.
     */
    public void loadImageInto() {
        for (ILoadable loadable : loadableViews) {
            if (loadable.isEmpty()) {
                loadImageInto(loadable);
                break;
            }
        }
    }

    public void loadImageInto(ILoadable loadable) {
        // ctx must be a BaseActivity, or the cast fails.
        currentView = loadable;
        ((BaseActivity) ctx).showGalleryAttachmentDialog();
    }

    public void onAvatarLoaded(WebImage webImage) {
        profileHelper.setWebImage(webImage);
    }

    /**
     * Returns the live list, so changes made by the caller affect this manager.
     */
    public List<ILoadable> getItemsToDelete() {
        return itemsToDelete;
    }

    public int getItemsToDeleteSize() {
        return itemsToDelete.size();
    }
}
