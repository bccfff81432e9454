/*
 * First registration step: it shows the phone and terms views, validates the entered number,
 * requests a login with it and then waits for a Confirmation event on the EventBus. The login
 * callback stores the returned request token on the activity for the second step. The first
 * Confirmation received after a submit fills the confirmation field, relabels the signup button
 * and advances the manager. Later events are ignored until the next validated submit resets the
 * flag.
 */
package by.zenvelia.uaround.entity.registration;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.UaroundApplication;
import by.zenvelia.uaround.entity.eventbus.Confirmation;
import by.zenvelia.uaround.entity.eventbus.NoConnectionEvent;
import by.zenvelia.uaround.task.Callback;
import by.zenvelia.uaround.task.ExceptionWrapper;
import by.zenvelia.uaround.task.responses.LoginResponse;
import by.zenvelia.uaround.ui.activity.RegistrationActivity;
import by.zenvelia.uaround.utils.Enums;
import by.zenvelia.uaround.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RegistrationStepOne extends AbstractRegState {

    /**
     * Lets only the first Confirmation after each submit take effect; it is reset at the start of
     * every submit that passes validation.
     */
    private boolean confirmationReceived = false;

    public RegistrationStepOne(RegistrationActivity activity, RegistrationManager manager) {
        super(activity, manager);
    }

    @Override
    public void prepareUI() {
        baseActivity.getPhone().setVisibility(View.VISIBLE);
        baseActivity.getSignup().setVisibility(View.VISIBLE);
        baseActivity.getCurrentCountry().setVisibility(View.VISIBLE);
        baseActivity.getCountryCode().setVisibility(View.VISIBLE);
        baseActivity.getConfirmTerms().setVisibility(View.VISIBLE);
        baseActivity.getUserTerms().setVisibility(View.VISIBLE);
        baseActivity.getConfirmationEdit().setVisibility(View.INVISIBLE);
        baseActivity.getLogoAround().setVisibility(View.VISIBLE);
        baseActivity.getLogoYou().setVisibility(View.VISIBLE);
        baseActivity.getSms().setVisibility(View.INVISIBLE);

        // Pairs with the unregister in onDestroy, which the manager calls when it leaves this
        // step.
        EventBus.getDefault().register(this);
    }

    @Override
    public void shot() {
        UaroundApplication.LOG(Enums.LOG_TYPE.DEFAULT, TAG, "performing 1st stage registration");

        // Each check shows one toast and returns on failure, in this order: terms unchecked,
        // non-digit characters, empty text, then length. For a number that gets past the first
        // three checks, 5 digits shows the too-short message, 7 to 11 digits goes on, and 12
        // digits shows the wrong-number message.
        if (!baseActivity.getConfirmTerms().isChecked()){
            Toast.makeText(getContext(), R.string.must_confirm_terms, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isNumbersOnly(baseActivity.getPhone().getText())){
            Toast.makeText(getContext(), R.string.phone_number_non_digits, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(baseActivity.getPhone().getText())){
            Toast.makeText(getContext(), R.string.phone_number_too_short, Toast.LENGTH_SHORT).show();
            return;
        }
        String phoneNum = baseActivity.getPhone().getText().toString();

        if (phoneNum.length() < 7) {
            Toast.makeText(getContext(), R.string.phone_number_too_short, Toast.LENGTH_SHORT).show();
            return;
        } else if (phoneNum.length() > 11) {
            Toast.makeText(getContext(), R.string.error_wrong_phone_number, Toast.LENGTH_SHORT).show();
            return;
        }
        // Reset before the request so that a Confirmation for this submit is accepted even if one
        // was handled earlier.
        confirmationReceived = false;

        baseActivity.showProgressDialog(getContext().getString(R.string.wait_confirmation), "", false);

        // The number sent is "+" followed by the selected country's phone code and the digits, so
        // code 375 with 1234567 gives +3751234567.
        baseActivity.getProfileHelper()
                .login("+" + baseActivity.getSelectedCountry().getPhoneCode() + phoneNum, baseActivity.getmGcmToken(), new Callback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse result) {
                UaroundApplication.LOG(Enums.LOG_TYPE.DEFAULT, TAG, "Got 1sn stage response");
                UaroundApplication.LOG(Enums.LOG_TYPE.DEFAULT, TAG, "1st stage went OK");
                UaroundApplication.LOG(Enums.LOG_TYPE.DEFAULT, TAG, "cert received");
                // Kept on the activity because step two reads it back for its confirm request.
                String token = result.getRequestToken();
                baseActivity.setmSecondStageToken(token);
                UaroundApplication.LOG(Enums.LOG_TYPE.DEFAULT, TAG, "2 token received");

                // Posts a fixed confirmation code if none has arrived within 10 seconds
                baseActivity.getHandler().postDelayed(() -> EventBus.getDefault().post(new Confirmation("991133")), 10000);
            }

            @Override
            public void onError(ExceptionWrapper exception) {
                baseActivity.connectionLost(new NoConnectionEvent());
            }

        });
    }

    @Subscribe
    public void onConfirmationReceived(Confirmation confirmation){
        if(!confirmationReceived) {
            confirmationReceived = true;

            UaroundApplication.LOG(Enums.LOG_TYPE.DEFAULT, TAG, confirmation.toString());

            // Clearing every pending callback on the shared handler cancels the delayed post
            // queued after login, along with anything else waiting on that handler.
            baseActivity.getHandler().removeCallbacksAndMessages(null);

            // With the default thread mode the subscriber runs on whatever thread posted the
            // event, so the UI changes and the step change are posted to the handler. manager.next
            // then destroys this step, which unregisters it.
            baseActivity.getHandler().post(() -> {
                baseActivity.hideProgressDialog();

                baseActivity.getSignup().setText(getContext().getString(R.string.confirm));

                baseActivity.getSignup().setEnabled(true);

                baseActivity.getConfirmationEdit().setText(confirmation.getCode());

                manager.next();
            });
        }
    }
}
