/*
 * Lets the user send coins to another profile, then animates the screen into a confirmation layout
 * once the transfer succeeds. A caller starts it through one of the startActivity overloads, which
 * pass the recipient's avatar URL and object id as extras. onCreate shows both avatars and
 * observes the view model's result. The send button parses the typed amount and calls makePayment
 * with the current chat id. A non-null result swaps in the animated constraint set, wires the exit
 * button and shows the amount sent. Failures of COIN requests are shown as a toast with the server
 * message.
 */
package by.zenvelia.uaround.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.beans.RequestType;
import by.zenvelia.uaround.db.beans.User;
import by.zenvelia.uaround.entity.Profile;
import by.zenvelia.uaround.entity.WebImage;
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity;
import by.zenvelia.uaround.ui.activity.abstr.ChatBaseActivity;
import by.zenvelia.uaround.wm.BaseViewModel;
import by.zenvelia.uaround.wm.TransferViewModel;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

public class TransferActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Field holding the amount the user typed; it is read on each send click.
     */
    private EditText coinsView;
    private String profileImg;
    /**
     * Recipient object id from the "profile.2" extra, passed as the payee to makePayment.
     */
    private String profileId;

    @Inject
    ViewModelProvider.Factory viewModelFactory;
    private TransferViewModel transferViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_transfer);
        coinsView = findViewById(R.id.coins);

        // These extras are written by the startActivity overloads and are null if the activity was
        // started some other way.
        profileImg = getIntent().getStringExtra("profile");
        profileId = getIntent().getStringExtra("profile.2");

        // Any exception while reading the signed-in profile's avatar leads to relogin.
        try {
            Glide
                    .with(findViewById(R.id.from_who_avatar))
                    .load(transferViewModel.getProfile().getWebImage().getUrl(WebImage.RESIZE_VALUE.VALUE300))
                    .optionalCircleCrop()
                    .placeholder(R.drawable.no_av_contacts)
                    .into((ImageView) findViewById(R.id.from_who_avatar));
        } catch (Exception e) {
            relogin();
        }


        Glide
                .with(findViewById(R.id.to_who_avatar))
                .load(profileImg)
                .optionalCircleCrop()
                .placeholder(R.drawable.no_av_contacts)
                .into((ImageView) findViewById(R.id.to_who_avatar));

        findViewById(R.id.money_out).setOnClickListener(this);

        transferViewModel.getResult().observe(this, money -> {
            if (money != null) {
                // The value is cleared at once so the same amount is not handled twice; the null
                // check skips the cleared value.
                transferViewModel.getResult().postValue(null);

                ConstraintSet constraintSet = new ConstraintSet();
                ConstraintLayout constraintLayout = findViewById(R.id.root);
                // Only the constraints are taken from the animated layout and applied to the
                // existing root, so the current views move rather than being inflated again.
                constraintSet.clone(getContext(), R.layout.activity_money_transfer_animated);

                // The transition is animated only on API levels above 18; lower levels jump
                // straight to the new constraints.
                if (Build.VERSION.SDK_INT > 18) {
                    TransitionManager.beginDelayedTransition(constraintLayout);
                }

                constraintSet.applyTo(constraintLayout);
                // The exit button gets its listener only after a successful transfer.
                findViewById(R.id.exit).setOnClickListener(this);
            ((TextView) findViewById(R.id.coins_transfered)).setText(String.valueOf(money));
        }
    });
    }

    @Override
    protected BaseViewModel initViewModel() {
        if (transferViewModel == null) {
            transferViewModel = getViewModel();
        }
        return transferViewModel;
    }

    @Override
    protected boolean canShowProgress(RequestType requestType) {
        return false;
    }

    @Override
    protected void handleErrorRequest(RequestType requestType, String errorMessage) {
        // Only COIN failures show the error message; other request types are ignored here.
        switch (requestType) {
            case COIN:
                Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                break;
        }
    }

    private TransferViewModel getViewModel() {
        transferViewModel = ViewModelProviders.of(this, viewModelFactory).get(TransferViewModel.class);
        return transferViewModel;
    }

    /**
     * Both overloads put the 300-size avatar URL under "profile" and the object id under
     * "profile.2"; they differ only in where the avatar is read from.
     */
    public static void startActivity(Context context, Profile profile) {
        Intent intent = new Intent(context, TransferActivity.class);
        intent.putExtra("profile", profile.getWebImage().getUrl(WebImage.RESIZE_VALUE.VALUE300));
        intent.putExtra("profile.2", profile.getObjectID());
        context.startActivity(intent);
    }
    public static void startActivity(Context context, User profile) {
        Intent intent = new Intent(context, TransferActivity.class);
        intent.putExtra("profile", profile.getAvatar().getUrl(WebImage.RESIZE_VALUE.VALUE300));
        intent.putExtra("profile.2", profile.getObjectID());
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exit:
                finish();
                break;
            case R.id.money_out:
                try {
                    // Empty input is ignored. Text that is not a number makes Long.valueOf throw,
                    // and the exception is only printed below.
                    if (!coinsView.getText().toString().isEmpty()) {
                        long coins = Long.valueOf(coinsView.getText().toString());
                        // Zero is not sent, while any other value, negative ones included, is
                        // sent. The long is narrowed to int for the call.
                        if (coins != 0) {
                            transferViewModel.makePayment(ChatBaseActivity.currentChatObjectID, (int)coins, profileId);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
