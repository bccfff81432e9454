/*
 * Terms-acceptance screen for joining the referral program. onCreateView builds an HTML terms line
 * and, under MainActivity, sets the toolbar title. A signup tap with the checkbox ticked sends
 * acceptInvitation for the current profile; on success it stores the registered flag and replaces
 * itself with a ReferralFragment for that profile. Tapping the terms text opens an offer page
 * chosen by the device's country in a browser.
 */
package by.zenvelia.uaround.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.task.Callback;
import by.zenvelia.uaround.task.ExceptionWrapper;
import by.zenvelia.uaround.task.requests.ReferralRequest;
import by.zenvelia.uaround.task.responses.BaseResponse;
import by.zenvelia.uaround.ui.activity.CommercialActivity;
import by.zenvelia.uaround.ui.activity.MainActivity;
import by.zenvelia.uaround.utils.SharedPreference;

import dagger.android.support.AndroidSupportInjection;

import javax.inject.Inject;

public class ReferralRegistration extends Fragment implements View.OnClickListener {

    @Inject
    ProfileHelper profileHelper;

    private CheckBox checkBox;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AndroidSupportInjection.inject(this);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commercial_registration, container, false);

        // Only MainActivity gets a title; under CommercialActivity the branch does nothing.
        if (getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).setToolbarText(R.string.commercial_registration);
        else if (getActivity() instanceof CommercialActivity){

        }
        checkBox = view.findViewById(R.id.confirm_terms);
        TextView term = view.findViewById(R.id.tv_terms);
        Button signup = view.findViewById(R.id.signup);
        // Taps on the whole terms view are routed to onClick, which picks the page by locale.
        term.setOnClickListener(this);
        // The second part of the text is wrapped in an anchor, and Html.fromHtml renders it as
        // link-styled text.
        String result = getString(R.string.ref_licence_part1) +
                "<a href='http://company.example/docs/policy.txt'>" +
                " " +
                getString(R.string.ref_licence_part2) +
                "</a>";
        term.setText(Html.fromHtml(result));
        term.setClickable(true);
        signup.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.signup:
                // Without the checkbox ticked no request is sent and only a toast is shown.
                if (checkBox.isChecked()) {
                    try {
                        // The request carries the current profile id and two null values.
                        profileHelper.acceptInvitation(
                                new ReferralRequest(profileHelper.getCurrentProfileId(), null, null),
                                new Callback<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse response) {
                                try {
                                    // The flag is stored first, then a fresh ReferralFragment for
                                    // the current profile is shown and loads the now-subscribed
                                    // list.
                                    SharedPreference.getInstance().setRegisteredReferral(true);
                                    if (getActivity() instanceof MainActivity)
                                        ((MainActivity)getActivity()).showFragment(ReferralFragment.getFragment(profileHelper.getCurrentProfileId()));
                                    else if (getActivity() instanceof CommercialActivity)
                                        ((CommercialActivity)getActivity()).showFragment(ReferralFragment.getFragment(profileHelper.getCurrentProfileId()));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(ExceptionWrapper exception) {
                                // The reply may arrive after the fragment is detached, when there
                                // is no context for the toast.
                                if (getContext() != null)
                                    Toast.makeText(getContext(), exception.getMsg(), Toast.LENGTH_LONG).show();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.must_confirm_terms), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tv_terms:
                try {
                    // The country comes from the configuration locale: RU, BY and UA all open one
                    // page, and any other code, such as an empty one, opens the default page.
                    String cntry = getResources().getConfiguration().locale.getCountry();
                    String url = "";
                    switch (cntry) {
                        case "RU":
                            url = "http://company.example/oferta";
                            break;
                        case "BY":
                            url = "http://company.example/oferta";
                            break;
                        case "UA":
                            url = "http://company.example/oferta";
                            break;
                        default:
                            url = "http://company.example/en/offer";
                            break;
                    }
                    Intent send = new Intent(Intent.ACTION_VIEW);
                    send.setData(Uri.parse(url));
                    startActivity(send);
                } catch (Exception ex) {
                    Toast.makeText(getContext(), getString(R.string.please_install_browser), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
