/*
 * Final registration step. prepareUI hides the input views and leaves only the signup button and
 * both logos visible, and shot does nothing.
 */
package by.zenvelia.uaround.entity.registration;

import android.view.View;

import by.zenvelia.uaround.ui.activity.RegistrationActivity;

public class RegistrationStepThree extends AbstractRegState {

    public RegistrationStepThree(RegistrationActivity activity, RegistrationManager manager) {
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
        baseActivity.getConfirmationEdit().setVisibility(View.INVISIBLE);
        baseActivity.getLogoAround().setVisibility(View.VISIBLE);
        baseActivity.getLogoYou().setVisibility(View.VISIBLE);
        baseActivity.getSms().setVisibility(View.INVISIBLE);
    }

    /**
     * Step two advances to this step while its account check is still running, so button presses
     * during that time reach this empty method and have no effect.
     */
    @Override
    public void shot() {

    }
}
