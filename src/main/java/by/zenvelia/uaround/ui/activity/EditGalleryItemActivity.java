/*
 * Lets the user edit the short description of one gallery item received through the intent.
 * onCreate shows the item's image and its current text. The toolbar ok item sends the new text
 * through ProfileHelper. Only a response with status "OK" updates the item, returns it as the
 * activity result under the same extra key and closes the screen.
 */
package by.zenvelia.uaround.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.GalleryItemEntity;
import by.zenvelia.uaround.task.Callback;
import by.zenvelia.uaround.task.ExceptionWrapper;
import by.zenvelia.uaround.task.requests.PhotoDescRequest;
import by.zenvelia.uaround.task.responses.BaseResponse;
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity;

import com.bumptech.glide.Glide;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

public class EditGalleryItemActivity extends BaseActivity{

    private GalleryItemEntity itemEntity;
    private EditText descriptionView;

    @Inject
    ProfileHelper profileHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_gallery_item);
        // The same "gallery item extra" key is used to return the edited item, so callers read the
        // result with it.
        itemEntity = getIntent().getParcelableExtra("gallery item extra");
        // Without an item there is nothing to show or edit, so the screen closes at once, and the
        // return keeps the lines below from touching a null entity.
        if (itemEntity == null) {
            finish();
            return;
        }
        Glide.with(findViewById(R.id.gallery_item_to_change))
                .load(itemEntity.getImage().getUrl())
                .optionalCenterCrop()
                .into((ImageView)findViewById(R.id.gallery_item_to_change));
        descriptionView = findViewById(R.id.gallery_item_description);
        descriptionView.setText(itemEntity.getMiniDescription());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.activity_search_setup_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.ok) {
            // The text is captured before the asynchronous call, so the callback stores exactly
            // what was sent.
            final String nDescription = descriptionView.getText().toString();
            profileHelper.editPhotoDesc(
                    itemEntity.getID(),
                    new PhotoDescRequest(nDescription),
                    new Callback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse response) {
                            // A null status or any value other than "OK" leaves the item unchanged
                            // and the screen open.
                            if (response.getStatus() != null && response.getStatus().equals("OK")) {
                                itemEntity.setMiniDescription(nDescription);
                                Intent intent = new Intent();
                                intent.putExtra("gallery item extra", itemEntity);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }

                        @Override
                        public void onError(ExceptionWrapper error) {

                        }
                    }
            );
        }
        return super.onOptionsItemSelected(item);
    }
}
