/*
 * Shows a chat message's image full-screen in a zoomable view and lets the user save it as a JPEG.
 * A file message shows only its one cached file, after its decoded size is written into the file's
 * EXIF data. For a non-group message, a horizontal, one-page-at-a-time RecyclerView is also filled
 * with image messages of the current chat, and more are fetched in batches of twenty when
 * scrolling stops near either end. The scroll listener keeps adapterMessage and mName in step with
 * the settled page. The options menu reads them to show or hide Save, and the save callback reads
 * them to pick the image and the file name.
 */
package by.zenvelia.uaround.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.DBHelper;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.MessageUAround;
import by.zenvelia.uaround.entity.message.BodyFile;
import by.zenvelia.uaround.entity.message.BodyFiles;
import by.zenvelia.uaround.interfaces.IOnPermission;
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity;
import by.zenvelia.uaround.ui.adapter.PhotosAdapter;
import by.zenvelia.uaround.utils.Constants;
import by.zenvelia.uaround.utils.MyUriUtils;
import by.zenvelia.uaround.utils.Utils;
import by.zenvelia.uaround.utils.video_cache.FileCache;
import by.zenvelia.uaround.utils.video_cache.VideoCache;
import by.zenvelia.uaround.view.zoomableImageView.PhotoView;

import com.bumptech.glide.Glide;

import dagger.android.AndroidInjection;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

public class ImageViewActivity extends BaseActivity {

    /**
     * Holds the image passed in the intent, and is the fallback source when no page drawable can
     * be saved.
     */
    private PhotoView mZoomableDraweeView;
    /**
     * Message read from the intent extra "message"; the activity finishes at once when it is
     * absent.
     */
    private MessageUAround mMessage;
    /**
     * Base of the saved file name, built from the created-at value of the message currently shown.
     */
    private String mName;
    /**
     * When true, the photo strip is never set up, so lm stays null and only the single image is
     * shown.
     */
    private boolean isGroup;

    private RecyclerView photosList;
    private PhotosAdapter adapter;
    private LinearLayoutManager lm;
    /**
     * Message of the page the strip last settled on; stays null unless the strip was filled, which
     * sends onPrepareOptionsMenu to its mMessage rules.
     */
    private MessageUAround adapterMessage;
    /**
     * Keeps an idle event from starting a second load while one runs; cleared after every attempt,
     * including a failed one.
     */
    private boolean loading;
    /**
     * Whether more batches may exist behind or ahead; each is cleared once a load returns fewer
     * than 20 messages.
     */
    private boolean canMoveForward, canMoveBack;
    /**
     * Drawable taken from the visible page when saving; reset to null at the start of each save.
     */
    private Drawable adapterDrawable;

    /**
     * Set by ImageViewActivity_MembersInjector; its current profile id selects the DBHelper
     * instance used for every query here.
     */
    @Inject ProfileHelper profileHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injects before super.onCreate so profileHelper is already set for everything that
        // follows.
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_photo);

        mZoomableDraweeView = findViewById(R.id.photo);
        photosList = findViewById(R.id.photo_list);

        Intent intent = this.getIntent();
        // Key must match the one written by the static startActivity helpers.
        mMessage = (MessageUAround) intent.getSerializableExtra("message");
        isGroup = intent.getBooleanExtra("isGroup", false);

        // Returning right after finish() keeps the rest of onCreate from dereferencing a null
        // message.
        if (mMessage == null) {
            finish();
            return;
        }

        mName = mMessage.getCreatedAt() + Constants.EMPTY;
        String uri = mMessage.getMessageBody().toJSON().toString();

        Glide.with(this).load(uri).optionalFitCenter().into(mZoomableDraweeView);
        if (mMessage.getContent().equals(MessageUAround.CONTENT.FILES)) {
            // Only the first entry of the de-stated body's file list is displayed.
            BodyFile bodyFile = (BodyFile) ((BodyFiles) mMessage.getMessageBody().getDeStatedClone(mMessage)).get(0);

            // The cache entry's path is both the EXIF target and the image source for the second
            // load below.
            FileCache original = VideoCache.get().checkFile(bodyFile);


            String filePath = original.getPath();
            File file = new File(filePath);

            int length, width;
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and
            // allocates no pixels, so its return value is not needed.
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
            length = opt.outHeight;
            width = opt.outWidth;

            MyUriUtils.getUriFromFile(getContext(), filePath);

            // Write the decoded image size into the file's EXIF data
            try {
                // Any failure reading or writing EXIF is printed and ignored, and the image is
                // still shown.
                ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                exif.setAttribute(ExifInterface.TAG_IMAGE_WIDTH, String.valueOf(width));
                exif.setAttribute(ExifInterface.TAG_IMAGE_LENGTH, String.valueOf(length));
                exif.saveAttributes();

                exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, -1);
                exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, -1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            uri = filePath;
            // This second load, from the local file path, replaces the first one in the same view.
            Glide.with(this).load(uri).optionalFitCenter().into(mZoomableDraweeView);
            // A file message has no strip of neighbouring photos.
            photosList.setVisibility(View.GONE);
        } else {
            if (!isGroup) {
                try {
                    // A horizontal layout plus PagerSnapHelper makes the list swipe one full page
                    // at a time.
                    lm = new LinearLayoutManager(getContext(),
                            RecyclerView.HORIZONTAL, false);
                    photosList.setLayoutManager(lm);
                    adapter = new PhotosAdapter();
                    photosList.setAdapter(adapter);
                    SnapHelper snapHelper = new PagerSnapHelper();
                    snapHelper.attachToRecyclerView(photosList);

                    // Returns a window of image messages around mMessage and mMessage's index in
                    // it; the chat is taken from the static ChatActivity.currentChatObjectID.
                    Pair<List<MessageUAround>, Integer> pair =
                            DBHelper.getInstance(profileHelper.getCurrentProfileId())
                                    .getTwentyImageMessages(ChatActivity.currentChatObjectID, mMessage);

                    if (pair != null && pair.first != null && pair.second != null) {
                        adapter.setData(pair.first);
                        photosList.scrollToPosition(pair.second);

                        adapterMessage = mMessage;

                        // Back paging needs more than 20 items with the opened message at index
                        // 20: size 41 and index 20 gives true, size 15 gives false.
                        canMoveBack = pair.first.size() > 20
                                && pair.second == 20;

                        // Forward paging needs more than 20 items after the index: size 41 and
                        // index 20 gives 21 > 20, true; size 30 and index 20 gives 10, false.
                        canMoveForward = pair.first.size() > 20
                                && (pair.first.size() - pair.second > 20);

                        photosList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                // Work runs only once scrolling settles, not on every frame.
                                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                                    int visibleItemPosition =
                                            lm.findFirstCompletelyVisibleItemPosition();

                                    // A null result falls back to mMessage and leaves mName
                                    // unchanged.
                                    adapterMessage = adapter.getVisibleMessage(visibleItemPosition);

                                    if (adapterMessage == null) {
                                        adapterMessage = mMessage;
                                    } else {
                                        mName = adapterMessage.getCreatedAt() + Constants.EMPTY;
                                    }
                                    // Re-runs onPrepareOptionsMenu so the Save item follows the
                                    // page now shown.
                                    invalidateOptionsMenu();


                                    try {
                                        if (!loading && canMoveBack) {
                                            loading = true;
                                            // Loads the batch before the first item (direction
                                            // flag false) once fewer than 10 items lie ahead of
                                            // the first visible one.
                                            if (lm.findFirstVisibleItemPosition() < 10) {
                                                List<MessageUAround> loaded = DBHelper.getInstance(profileHelper.getCurrentProfileId())
                                                        .getNextTwentyImageMessages(ChatActivity.currentChatObjectID,
                                                                adapter.getVisibleMessage(0), false);

                                                canMoveBack = loaded.size() == 20;
                                                adapter.updateData(loaded);
                                                // The position is shifted by the count added ahead
                                                // of it, so the same page stays shown: at position 5
                                                // with 20 loaded, it scrolls to 25.
                                                photosList.scrollToPosition(visibleItemPosition + loaded.size());
                                            }
                                            loading = false;
                                        }

                                        if (!loading && canMoveForward) {
                                            loading = true;
                                            // With 41 items, a forward load starts once the last
                                            // visible position passes 31.
                                            if (lm.findLastVisibleItemPosition() > adapter.getItemCount() - 10) {
                                                List<MessageUAround> loaded = DBHelper.getInstance(profileHelper.getCurrentProfileId())
                                                        .getNextTwentyImageMessages(ChatActivity.currentChatObjectID,
                                                                adapter.getLastVisibleMessage(), true);

                                                canMoveForward = loaded.size() == 20;
                                                // No position shift is applied after a forward load.
                                                adapter.updateDataLast(loaded);
                                            }
                                            loading = false;
                                        }
                                    } catch (Exception e) {
                                        // The error is printed and loading cleared so a later idle
                                        // event can retry.
                                        e.printStackTrace();
                                        loading = false;
                                    }
                                }
                            }
                        });

                    } else
                        photosList.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any setup or query failure leaves only the single main image.
                    photosList.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Replaces the caller's message body with its de-stated clone before serializing it, so the
     * caller's object changes too; isGroup then defaults to false in onCreate.
     */
    public static void startActivity(Context context, MessageUAround messageBody) {
        final Intent intent = new Intent(context, ImageViewActivity.class);
        messageBody.setMessageBody(messageBody.getMessageBody().getDeStatedClone(messageBody));
        intent.putExtra("message", messageBody);
        context.startActivity(intent);
    }

    /**
     * Same as the two-argument helper but also passes isGroup, which decides whether the photo
     * strip is built.
     */
    public static void startActivity(Context context, MessageUAround messageBody, boolean isGroup) {
        final Intent intent = new Intent(context, ImageViewActivity.class);
        messageBody.setMessageBody(messageBody.getMessageBody().getDeStatedClone(messageBody));
        intent.putExtra("message", messageBody);
        intent.putExtra("isGroup", isGroup);
        context.startActivity(intent);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.activity_photo_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem saveMenuItem = menu.findItem(R.id.save);
        if (adapterMessage != null) {
            if (adapterMessage.getType() == MessageUAround.TYPE.FROM_ME)
                saveMenuItem.setVisible(false);
            else
                saveMenuItem.setVisible(true);
        } else {
            if (mMessage.getType() == MessageUAround.TYPE.FROM_ME || mMessage.getContent().equals(MessageUAround.CONTENT.FILES)) {
                saveMenuItem.setVisible(false);
            } else
                saveMenuItem.setVisible(true);
        }

        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            // The save runs only in onAccess once storage permission is granted; a denial does
            // nothing.
            requestPermissionIfNeeded(Constants.ACCESS_STORAGE, Constants.PERMISSION_STORAGE, new IOnPermission() {
                @Override
                public void onAccess() {
                    adapterDrawable = null;

                    View holderView = null;
                    // lm is null when no strip was built, and then the main view's image is saved
                    // instead.
                    if (lm != null) {
                        int currentPosition = lm.findFirstCompletelyVisibleItemPosition();
                        holderView = lm.findViewByPosition(currentPosition);
                    }

                    if (holderView != null) {
                        PhotoView fresco = holderView.findViewById(R.id.photo);
                        if (fresco != null)
                            adapterDrawable = fresco.getDrawable();
                    }

                    // Saves the settled page's image as mName plus ".jpeg"; otherwise saves the
                    // main view's image and closes the activity.
                    if (adapterMessage != null && adapterDrawable != null) {
                        Utils.createDirectoryAndSaveFileFreeBitmapRes(ImageViewActivity.this,
                                Utils.drawableToBitmap(adapterDrawable), mName + ".jpeg", true, false);
                    } else {
                        Utils.createDirectoryAndSaveFileFreeBitmapRes(ImageViewActivity.this,
                                Utils.drawableToBitmap(mZoomableDraweeView.getDrawable()), mName + ".jpeg", true, false);
                        finish();
                    }
                }

                @Override
                public void onDenied() {

                }
            });
        }
        // Defers to the base class, so items other than Save keep their default handling.
        return super.onOptionsItemSelected(item);
    }
}
