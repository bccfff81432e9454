/*
 * Second registration step: it shows the confirmation code field and sends the entered code
 * together with the token saved by step one. On success it checks the account before leaving
 * registration. checkFullAuth is asynchronous and manager.next runs straight after it, so the
 * manager is already on step three when the account result arrives. An account response leads to
 * the main screen or to the profile-created flow, an authorisation-type error code leads back to
 * the splash screen, and any other error goes to the connection-lost handling.
 */
package by.zenvelia.uaround.entity.registration;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import by.zenvelia.uaround.BuildConfig;
import by.zenvelia.uaround.R;
import by.zenvelia.uaround.UaroundApplication;
import by.zenvelia.uaround.entity.eventbus.NoConnectionEvent;
import by.zenvelia.uaround.flawor.VersionControllerKt;
import by.zenvelia.uaround.task.Callback;
import by.zenvelia.uaround.task.ExceptionWrapper;
import by.zenvelia.uaround.task.responses.BaseResponse;
import by.zenvelia.uaround.task.responses.ConfirmResponse;
import by.zenvelia.uaround.ui.activity.MainActivity;
import by.zenvelia.uaround.ui.activity.RegistrationActivity;
import by.zenvelia.uaround.ui.activity.SplashActivity;
import by.zenvelia.uaround.utils.Enums;

public class RegistrationStepTwo extends AbstractRegState {

    public RegistrationStepTwo(RegistrationActivity activity, RegistrationManager manager) {
        super(activity, manager);
    }

    @Override
    public void prepareUI() {
        baseActivity.getPhone().setVisibility(View.INVISIBLE);
        baseActivity.getSignup().setVisibility(View.VISIBLE);
        baseActivity.getCurrentCountry().setVisibility(View.INVISIBLE);
        baseActivity.getCountryCode().setVisibility(View.INVISIBLE);
        baseActivity.getConfirmTerms().setVisibility(View.INVISIBLE);
        baseActivity.getUserTerms().setVisibility(View.INVISIBLE);
        baseActivity.getConfirmationEdit().setVisibility(View.VISIBLE);
        baseActivity.getLogoAround().setVisibility(View.INVISIBLE);
        baseActivity.getLogoYou().setVisibility(View.INVISIBLE);
        // The SMS view is visible only when the build flag IS_POLITIC is false.
        baseActivity.getSms().setVisibility(BuildConfig.IS_POLITIC ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void shot() {
        UaroundApplication.LOG(Enums.LOG_TYPE.DEFAULT, TAG, "performing second stage registration");
        // The progress dialog stays up through both the confirm and the account requests and is
        // hidden in checkFullAuth's error branches or in goNext.
        baseActivity.showProgressDialog(false);
        baseActivity.getProfileHelper().confirm(baseActivity.getConfirmationEdit().getText().toString()
                , baseActivity.getmSecondStageToken(), new Callback<ConfirmResponse>() {
            @Override
            public void onSuccess(ConfirmResponse result) {
                UaroundApplication.LOG(Enums.LOG_TYPE.DEFAULT, TAG, "2nd stage request got : " + result.getStatus());
                UaroundApplication.LOG(Enums.LOG_TYPE.DEFAULT, TAG, "Second stage registration OK");
                String objectID = result.getObjectID();
                UaroundApplication.LOG(Enums.LOG_TYPE.DEFAULT, TAG, "objectId : " + objectID);
                // checkFullAuth only starts the account request, so manager.next runs before that
                // request's result comes back.
                checkFullAuth();
                manager.next();
            }

            @Override
            public void onError(ExceptionWrapper exception) {
                baseActivity.connectionLost(new NoConnectionEvent());
            }
        });
    }

    private void checkFullAuth() {
        baseActivity.getProfileHelper().getAccount(0, new Callback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                UaroundApplication.LOG(Enums.LOG_TYPE.DEFAULT, "uaround", "Got checkAuth response : " + result.toString());
                goNext();
            }

            @Override
            public void onError(ExceptionWrapper exception) {
                Log.d("okh",exception.toString());
                int code = exception.getCode();
                // Codes 401, 403 and 801 are treated as a failed authorisation: a long toast, then
                // a restart from the splash screen. Any other code, for example 500, is handled as
                // a lost connection. Both branches hide the progress dialog first.
                if (code == 401 || code == 403 || code == 801) {
                    baseActivity.hideProgressDialog();
                    Toast.makeText(baseActivity, baseActivity.getString(R.string.no_auth), Toast.LENGTH_LONG).show();
                    SplashActivity.startActivity(baseActivity);
                } else {
                    baseActivity.hideProgressDialog();
                    baseActivity.connectionLost(new NoConnectionEvent());
                }
            }
        });
    }

    private void goNext() {
        baseActivity.hideProgressDialog();
        // userReady decides whether the main screen opens or the onProfileCreated handler in
        // VersionControllerKt runs.
        if (baseActivity.getProfileHelper().userReady())
            MainActivity.startActivity(getContext());
        else
            VersionControllerKt.onProfileCreated(getContext());
    }

}
