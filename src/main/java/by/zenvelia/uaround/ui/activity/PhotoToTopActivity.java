/*
 * A screen where the user picks exactly one gallery photo and pays to promote it under the TOP1,
 * TOP3 or TOP7 operation. onCreate wires the three promotion buttons and gives each GalleryView in
 * gallery_holder upload and delete handlers that call profileHelper. initManager then builds a
 * DatingProfileManager over nine avatar views. Its selection basket drives both the trash menu
 * item and the promotion check. A promotion builds a PhotoToTopPurchase, sends it through
 * makePayment, and on success adjusts the balance and closes the screen; the profile is saved
 * locally on every stop.
 */
package by.zenvelia.uaround.ui.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.profile.EmptyProfileException;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.FilesFactory;
import by.zenvelia.uaround.entity.GalleryItemEntity;
import by.zenvelia.uaround.entity.WebImage;
import by.zenvelia.uaround.entity.manager.DatingProfileManager;
import by.zenvelia.uaround.entity.purchases.PhotoToTopPurchase;
import by.zenvelia.uaround.flawor.VersionControllerKt;
import by.zenvelia.uaround.interfaces.ConfirmDialogOptionSelected;
import by.zenvelia.uaround.interfaces.ILoadable;
import by.zenvelia.uaround.task.Callback;
import by.zenvelia.uaround.task.ExceptionWrapper;
import by.zenvelia.uaround.task.responses.BaseResponse;
import by.zenvelia.uaround.task.responses.TransactionResponse;
import by.zenvelia.uaround.task.responses.UploadFileResponse;
import by.zenvelia.uaround.task.responses.UploadResponse;
import by.zenvelia.uaround.ui.activity.abstr.ProfileEditAbstract;
import by.zenvelia.uaround.ui.dialog.confirm.ConfirmDialogPattern;
import by.zenvelia.uaround.utils.Enums;
import by.zenvelia.uaround.utils.ViewGroupKt;
import by.zenvelia.uaround.view.GalleryView;

import dagger.android.AndroidInjection;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PhotoToTopActivity extends ProfileEditAbstract implements View.OnClickListener {

    /**
     * Filled by AndroidInjection at the start of onCreate; every upload, delete, payment and save
     * goes through it.
     */
    @Inject
    ProfileHelper profileHelper;

    /**
     * Captured in onPrepareOptionsMenu and shown or hidden as the manager reports whether its
     * selection basket has items.
     */
    private MenuItem mTrashCan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection happens before super.onCreate, so profileHelper is set before any later step
        // in this method uses it.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_to_top);

        // All three promotion buttons share onClick, which tells them apart by view id.
        findViewById(R.id.add_photo_to_top1).setOnClickListener(this);
        findViewById(R.id.add_photo_to_top3).setOnClickListener(this);
        findViewById(R.id.add_photo_to_top7).setOnClickListener(this);

        // Only direct children of gallery_holder that are GalleryView instances get an uploader;
        // other children are skipped.
        ViewGroupKt.forEachChild((ViewGroup) findViewById(R.id.gallery_holder), view -> {
            if (view instanceof GalleryView) {
                GalleryView galleryView = (GalleryView) view;
                galleryView.setUploader(new GalleryView.UploadListener() {
                    @Override
                    public void startUpload(final File file) {

                        // Each upload builds a new ProgressDialog tied to this activity.
                        profileHelper.postPhotoToUserGallery(
                                new ProgressDialog(PhotoToTopActivity.this),
                                file,
                                new Callback<UploadResponse>() {
                                    @Override
                                    public void onSuccess(UploadResponse response) {
                                        // The server's upload response becomes the gallery entry
                                        // that the view then displays.
                                        GalleryItemEntity galleryItemEntity = new GalleryItemEntity(
                                                response);
                                        galleryView.onLoaded(galleryItemEntity);
                                    }

                                    @Override
                                    public void onError(ExceptionWrapper exception) {
                                        // On failure onLoaded is never called, so the view gets no
                                        // new item and the user only sees the toast.
                                        Toast.makeText(PhotoToTopActivity.this, getString(R.string.photo_load_error), Toast.LENGTH_LONG).show();
                                    }
                                });
                    }

                    @Override
                    public void startUploadVideo(final File file) {
                        profileHelper.postFileToServer(
                                new ProgressDialog(PhotoToTopActivity.this),
                                file,
                                FilesFactory.MIME_TYPE.VIDEO,
                                new Callback<UploadFileResponse>() {
                                    @Override
                                    public void onSuccess(UploadFileResponse data) {

                                    }

                                    @Override
                                    public void onError(ExceptionWrapper exception) {

                                    }
                                });
                    }

                    @Override
                    public void deleteItem(final GalleryItemEntity itemEntity) {
                        // The item is removed from the view only after the server confirms the
                        // deletion. On error, it stays visible and an error is shown.
                        profileHelper.deletePhotoFromGallery(
                                itemEntity.getID(),
                                new Callback<BaseResponse>() {
                                    @Override
                                    public void onSuccess(BaseResponse data) {
                                        galleryView.onDeleted(itemEntity);
                                    }

                                    @Override
                                    public void onError(ExceptionWrapper exception) {
                                        Toast.makeText(PhotoToTopActivity.this, getString(R.string.error), Toast.LENGTH_LONG).show();
                                    }
                                });
                    }
                });
            }
            // The forEachChild callback has to return a value; null is returned and nothing reads
            // it.
            return null;
        });

        // Runs after the gallery views have their uploaders and assigns the manager that onClick,
        // onOptionsItemSelected and the basket callbacks use.
        initManager();
    }

    /**
     * Promotion needs exactly one selected photo. With zero or more than one selected, a short
     * toast is shown and false is returned, so onClick does nothing. The selection is the
     * manager's delete basket, the same one the trash menu item acts on.
     */
    private boolean checkBoxesFeatOperation() {
        if (manager.getItemsToDeleteSize() == 0) {
            Toast.makeText(this, getString(R.string.choose_photo_monet), Toast.LENGTH_SHORT).show();
            return false;
        }
        if (manager.getItemsToDeleteSize() > 1) {
            Toast.makeText(this, getString(R.string.choose_one_photo_monet), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // The selection check runs before the id switch, so every promotion button with a bad
        // selection only produces the toast.
        if (checkBoxesFeatOperation()) {
            switch (v.getId()) {
                case R.id.add_photo_to_top1:
                    uploadImage(Enums.OPERATION.TOP1);
                    break;
                case R.id.add_photo_to_top3:
                    uploadImage(Enums.OPERATION.TOP3);
                    break;
                case R.id.add_photo_to_top7:
                    uploadImage(Enums.OPERATION.TOP7);
                    break;
            }
        }
    }

    /**
     * Builds the purchase from the single selected photo and pays for it. It depends on
     * checkBoxesFeatOperation having confirmed that exactly one item is selected.
     */
    private void uploadImage(final Enums.OPERATION operation) {
        List<String> photosList = new ArrayList<>();
        List<ILoadable> itemsToDelete = manager.getItemsToDelete();
        // The first basket item is cast to GalleryView to reach its image URL.
        WebImage webImage = ((GalleryView) itemsToDelete.get(0)).getGalleryItemEntity().getImage();

        // The URL is repeated once per promoted slot: TOP1 gives a list of one URL, TOP3 three
        // identical URLs, and TOP7 seven.
        switch (operation) {
            case TOP7:
                for (int i = 0; i < 7; i++) {
                    photosList.add(webImage.getUrl());
                }
                break;
            case TOP1:
                photosList.add(webImage.getUrl());
                break;
            case TOP3:
                for (int i = 0; i < 3; i++) {
                    photosList.add(webImage.getUrl());
                }
                break;
        }

        PhotoToTopPurchase purchase = new PhotoToTopPurchase(operation, photosList);
        profileHelper.makePayment(purchase.getBody(), new Callback<TransactionResponse>() {
            @Override
            public void onSuccess(TransactionResponse data) {
                try {
                    // The balance changes by the operation's value. Any exception here triggers
                    // relogin, but the activity still finishes afterwards.
                    profileHelper.concatBalance(operation.value);
                } catch (Exception e) {
                    relogin();
                }
                finish();
            }

            @Override
            public void onError(ExceptionWrapper exception) {
                // Only error codes 400 and 4200 open the dialog that offers to buy coins; any
                // other error gives no feedback.
                if (exception.getCode() == 400 || exception.getCode() == 4200) {
                    new ConfirmDialogPattern(PhotoToTopActivity.this.getContext(), getString(R.string.need_coins_desc), getString(R.string.buy), getString(R.string.cancel), new ConfirmDialogOptionSelected() {
                        @Override
                        public void onConfirm(Object... values) {
                            // Confirming hands off to notEnoughCoins; cancelling just closes the
                            // dialog.
                            VersionControllerKt.notEnoughCoins(PhotoToTopActivity.this);
                        }

                        @Override
                        public void onCancel() {
                        }
                    }).show();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saving after super.onStop keeps the local profile copy current each time the screen
        // leaves the foreground.
        saveProfile();
    }

    public void saveProfile() {
        profileHelper.saveCurrentLocal();
    }

    @Override
    public void onBasketEmpty() {
        mTrashCan.setVisible(false);
    }

    @Override
    public void onBasketNotEmpty() {
        mTrashCan.setVisible(true);
    }

    /**
     * Registers relation_avatar0 through relation_avatar8 with a new DatingProfileManager, then
     * calls init. An EmptyProfileException is only logged and printed, and no error reaches the
     * user.
     */
    @Override
    public void initManager() {
        try {
            manager = new DatingProfileManager(getContext(), profileHelper, this);
            manager.addView((ILoadable) findViewById(R.id.relation_avatar0));
            manager.addView((ILoadable) findViewById(R.id.relation_avatar1));
            manager.addView((ILoadable) findViewById(R.id.relation_avatar2));
            manager.addView((ILoadable) findViewById(R.id.relation_avatar3));
            manager.addView((ILoadable) findViewById(R.id.relation_avatar4));
            manager.addView((ILoadable) findViewById(R.id.relation_avatar5));
            manager.addView((ILoadable) findViewById(R.id.relation_avatar6));
            manager.addView((ILoadable) findViewById(R.id.relation_avatar7));
            manager.addView((ILoadable) findViewById(R.id.relation_avatar8));
            manager.init();
        } catch (EmptyProfileException e) {
            Log.d("MMMM", e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.activity_photo_to_top_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        mTrashCan = menu.findItem(R.id.trash);
        // The trash item starts hidden each time the menu is prepared; onBasketNotEmpty shows it
        // again.
        mTrashCan.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.trash:
                // Deletes the manager's current selection; the event is still passed to super
                // afterwards.
                manager.deleteSelected();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
