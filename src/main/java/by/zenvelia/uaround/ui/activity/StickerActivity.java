/*
 * Shows every available sticker in a four-column grid and, once one is picked and paid for,
 * returns it to the caller as the activity result. onCreate builds the grid and subscribes to the
 * view model's result LiveData. A tap goes through onItemClick to
 * VersionControllerKt.stickerSelected, whose callback asks the view model to make the payment.
 * When the view model publishes a non-null sticker, the activity clears that value, puts the
 * sticker under the "sticker" extra with RESULT_OK and finishes. The view model field is assigned
 * only through initViewModel and its helper getViewModel.
 */
package by.zenvelia.uaround.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.beans.RequestType;
import by.zenvelia.uaround.entity.Sticker;
import by.zenvelia.uaround.flawor.VersionControllerKt;
import by.zenvelia.uaround.interfaces.RecyclerViewStickerClick;
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity;
import by.zenvelia.uaround.ui.adapter.StickersAdapter;
import by.zenvelia.uaround.utils.StickerManager;
import by.zenvelia.uaround.wm.BaseViewModel;
import by.zenvelia.uaround.wm.StickerViewModel;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

/**
 * Implement StickersAdapter callback
 */
public class StickerActivity extends BaseActivity implements RecyclerViewStickerClick {

    /**
     * Column count of the grid; only items the adapter reports as view type 0 take a single
     * column.
     */
    private final static int ITEMS_IN_STROKE = 4;

    @Inject
    ViewModelProvider.Factory viewModelFactory;
    private StickerViewModel stickerViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes first so viewModelFactory is already set when getViewModel hands it to
        // ViewModelProviders.
        AndroidInjection.inject(this);//! dagger
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sticker);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        RecyclerView recyclerView = findViewById(R.id.default_stickers);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        GridLayoutManager manager = new GridLayoutManager(this, ITEMS_IN_STROKE, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // Each cell size is a fifth of the screen width in pixels, e.g. a 1080 px wide screen
        // gives 216. The items come from StickerManager's full sticker list.
        StickersAdapter defaultAdapter = new StickersAdapter(StickerActivity.this, StickerActivity.this, displayMetrics.widthPixels / 5, StickerManager.INSTANCE.getAllStickerListForAdapter(getContext()));
        recyclerView.setAdapter(defaultAdapter);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // View type 0 takes one of the four columns; every other view type spans the whole
                // row.
                if (defaultAdapter.getItemViewType(position) == 0) {
                    return 1;
                }
                return manager.getSpanCount();
            }
        });


        // stickerViewModel must already be non-null here, and only initViewModel assigns it.
        stickerViewModel.getResult().observe(this, sticker -> {
            if (sticker != null) {
                // The value is reset at once so the same sticker is not delivered again to a later
                // observer; the null check above skips this reset value.
                stickerViewModel.getResult().postValue(null);
                Intent intent = new Intent();
                intent.putExtra("sticker", sticker);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onItemClick(Sticker sticker) {
        // Payment is made only if stickerSelected invokes the callback. The lambda returns null
        // because the callback type expects a return value.
        VersionControllerKt.stickerSelected(this, sticker, () -> {
            stickerViewModel.makePayment(sticker);
            return null;
        });
    }

    @Override
    protected BaseViewModel initViewModel() {
        // The provider is consulted only on the first call; later calls return the cached field.
        if(stickerViewModel== null){
            stickerViewModel = getViewModel();
        }
        return stickerViewModel;
    }

    private StickerViewModel getViewModel() {
        stickerViewModel = ViewModelProviders.of(this, viewModelFactory).get(StickerViewModel.class);
        return stickerViewModel;
    }

    @Override
    protected boolean canShowProgress(RequestType requestType) {
        // No progress indicator is shown for any request type.
        return false;
    }

}
