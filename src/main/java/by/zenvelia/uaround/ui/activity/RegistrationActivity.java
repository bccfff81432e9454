/*
 * Runs a two-stage phone registration screen: it binds the views, builds the terms and privacy
 * link text, asks Firebase for an instance-ID token, and passes sign-up clicks and back presses to
 * a RegistrationManager built with this activity. The token request is asynchronous: onComplete
 * stores the token, or sets a flag that makes onResume ask again. The chosen country arrives
 * through response, first with the default country at the end of onCreate and later from
 * CountryPickerDialog. Views, the country, both tokens and a main-looper Handler are exposed
 * through public getters for code holding a reference to the activity.
 */
package by.zenvelia.uaround.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import by.zenvelia.uaround.BuildConfig;
import by.zenvelia.uaround.R;
import by.zenvelia.uaround.UaroundApplication;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.entity.Country;
import by.zenvelia.uaround.entity.eventbus.NoConnectionEvent;
import by.zenvelia.uaround.entity.registration.RegistrationManager;
import by.zenvelia.uaround.interfaces.IAction;
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity;
import by.zenvelia.uaround.ui.adapter.RegistrationCountryAdapter;
import by.zenvelia.uaround.ui.dialog.CountryPickerDialog;
import by.zenvelia.uaround.utils.Enums;
import by.zenvelia.uaround.utils.Utils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

/**
 * Registration stages : <br>
 * 1. input phone number <br>
 * 2. input confirmation SMS token
 */

public class RegistrationActivity extends BaseActivity implements View.OnClickListener, IAction<Country>, OnCompleteListener<InstanceIdResult> {

    /**
     * Firebase instance-ID token. It stays null until onComplete succeeds, and onResume retries
     * only while it is still null.
     */
    private String mGcmToken;
    /**
     * Second-stage token. It is only reached through its getter and setter; nothing in this class
     * assigns it directly.
     */
    private String mSecondStageToken;

    /**
     * Set when the token request fails. onResume clears it before retrying, so each failure causes
     * at most one retry per resume.
     */
    private boolean mGcmFailed;

    /**
     * Stays null until response runs at the end of onCreate; response dereferences whatever
     * country it is given.
     */
    private Country selectedCountry = null;

    /**
     * Handler bound to the main looper, created before the manager so getHandler never returns
     * null to it.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Injection runs before super.onCreate so profileHelper is already set when the base
        // class's onCreate runs.
        AndroidInjection.inject(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_registration);

        mHandler = new Handler(getMainLooper());

        logoYou = findViewById(R.id.logo_you);
        logoAround = findViewById(R.id.logo_around);
        sms = findViewById(R.id.sms);
        phone = findViewById(R.id.phone);
        signup = findViewById(R.id.signup);
        confirmationEdit = findViewById(R.id.confirmation);
        currentCountry = findViewById(R.id.current_country);
        confirmTerms = findViewById(R.id.confirm_terms);
        countryCode = findViewById(R.id.tv_country_code);
        userTerms = findViewById(R.id.tv_terms);
        policy = findViewById(R.id.all_r_r);

        // The IS_POLITIC build uses fixed phrases and a tinted link colour; other builds use
        // localized strings and the default link colour.
        if (BuildConfig.IS_POLITIC) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    try {
                        // If no app handles ACTION_VIEW, the exception is printed and the tap does
                        // nothing.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://site.example/en/terms-of-use/")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Recolours the link with colorLdpr after the default drawing state is
                    // applied, then underlines it.
                    ds.setColor(ContextCompat.getColor(RegistrationActivity.this, R.color.colorLdpr));
                    ds.setUnderlineText(true);
                }
            };

            // The link phrase is joined after a space, so indexOf finds it at index 1 or later and
            // the span runs from there to the end of the text.
            String string = String.format("%s %s", "Я принимаю условия", "соглашения");

            SpannableString spannableString = new SpannableString(string);

            // The span is skipped when the phrase is missing (-1) or starts the text (0). For "A
            // B", indexOf("B") is 2 and the span covers 2..3.
            int indexInText = string.indexOf("соглашения");
            if (indexInText > 0)
                spannableString.setSpan(clickableSpan, indexInText, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            userTerms.setText(spannableString);

        } else {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://site.example/en/terms-of-use/")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(true);
                }
            };

            String string = String.format("%s %s", getString(R.string.i_have_read), getString(R.string.terms));

            SpannableString spannableString = new SpannableString(string);

            // The same search runs on localized text. If the terms string also occurs inside
            // i_have_read, the earlier occurrence is found and the link starts there.
            int indexInText = string.indexOf(getString(R.string.terms));
            if (indexInText > 0)
                spannableString.setSpan(clickableSpan, indexInText, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            userTerms.setText(spannableString);
        }

        // ClickableSpan taps only fire with LinkMovementMethod; the transparent highlight hides
        // the pressed-link background.
        userTerms.setMovementMethod(LinkMovementMethod.getInstance());
        userTerms.setHighlightColor(Color.TRANSPARENT);

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://site.example/en/privacy-policy/")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };

        // The privacy link is built only outside IS_POLITIC builds; otherwise policy keeps its
        // layout text.
        if (!BuildConfig.IS_POLITIC) {

            String string = getString(R.string.rights);

            SpannableString spannableString = new SpannableString(string);

            // Looks for the literal English phrase in R.string.rights. A translation without it,
            // or one starting with it, gets no link.
            int indexInText = string.indexOf("Privacy policy");
            if (indexInText > 0)
                spannableString.setSpan(clickableSpan1, indexInText, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            policy.setText(spannableString);

            policy.setMovementMethod(LinkMovementMethod.getInstance());
            policy.setHighlightColor(Color.TRANSPARENT);
        }

        signup.setOnClickListener(this);
        userTerms.setOnClickListener(this);
        currentCountry.setOnClickListener(this);

        // The token request starts before the manager exists; onComplete only touches the token,
        // the flag and the progress dialog.
        askGCM();

        manager = new RegistrationManager(this);

        // Installs keyboard-hiding touch listeners over the whole view tree under main_container.
        setupHideKeyboardLogic(findViewById(R.id.main_container));

        // Needs currentCountry and countryCode already bound, because response writes the default
        // country into them.
        response(RegistrationCountryAdapter.findDefaultCountry());
    }

    /**
     * FirebaseApp.getInstance throws IllegalStateException when no default app exists; the app is
     * then initialized from resources. Any other exception is printed, mGcmFailed stays false, and
     * onResume does not retry.
     */
    private void askGCM() {
        try {
            try {
                FirebaseApp.getInstance();

            } catch (IllegalStateException e) {
                FirebaseOptions options = FirebaseOptions.fromResource(this);
                FirebaseApp.initializeApp(this, options);
            }

            FirebaseInstanceId fid = FirebaseInstanceId.getInstance();

            fid.getInstanceId()
                    .addOnCompleteListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recursively walks the tree. Every non-EditText view gets a listener that hides the keyboard
     * and returns false, so the touch still reaches normal handling. Any OnTouchListener already
     * set on those views is replaced. EditTexts are skipped so tapping them keeps the keyboard.
     */
    public void setupHideKeyboardLogic(View view) {

        if (!(view instanceof EditText)) {

            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard();
                    return false;
                }
            });
        }

        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupHideKeyboardLogic(innerView);
            }
        }
    }

    public void hideSoftKeyboard() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // With no focused view, or a focused view not attached to a window, nothing is hidden.
        if (this.getCurrentFocus() != null && this.getCurrentFocus().getWindowToken() != null)
            imm.hideSoftInputFromWindow(this.getCurrentFocus()
                    .getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.signup:
                // The current registration stage's action is carried out by the manager.
                manager.shot();
                break;

            case R.id.tv_terms:
                Utils.openBrowser(getContext(), "http://site.example/usloviya-ispolzovaniya");
                break;

            case R.id.current_country:
                // The picker is placed over country_block's on-screen position and width, with
                // twice its height.
                View secondstage = findViewById(R.id.country_block);
                new CountryPickerDialog(getContext(), selectedCountry, (int) secondstage.getX(), (int) secondstage.getY(),
                        secondstage.getWidth(), secondstage.getHeight() * 2, RegistrationActivity.this).show();
                break;
        }
    }

    /**
     * EventBus may deliver this off the main thread, so the progress dialog, toast and
     * manager.dropUI run through runOnUiThread.
     */
    @Subscribe
    public void connectionLost(NoConnectionEvent event) {
        runOnUiThread(() -> {
            hideProgressDialog();
            Toast.makeText(getContext(), getString(R.string.no_connection), Toast.LENGTH_LONG).show();
            manager.dropUI();
        });
    }

    /**
     * NEW_TASK together with CLEAR_TASK clears the existing task, so registration becomes the only
     * screen in it; this also allows a non-activity context.
     */
    public static void startActivity(Context context) {
        Intent i = new Intent(context, RegistrationActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
    }

    /**
     * Back never finishes the activity directly, because super is not called; the manager decides
     * what the previous stage is.
     */
    @Override
    public void onBackPressed() {
        manager.prev();
    }

    public String getmGcmToken() {
        return mGcmToken;
    }

    public Country getSelectedCountry() {
        return selectedCountry;
    }

    public String getmSecondStageToken() {
        return mSecondStageToken;
    }

    public void setmSecondStageToken(String mSecondStageToken) {
        this.mSecondStageToken = mSecondStageToken;
    }

    public TextView getCountryCode() {
        return countryCode;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public TextView getUserTerms() {
        return userTerms;
    }

    public EditText getPhone() {
        return phone;
    }

    public Button getSignup() {
        return signup;
    }

    public TextView getConfirmationEdit() {
        return confirmationEdit;
    }

    public CheckBox getConfirmTerms() {
        return confirmTerms;
    }

    public TextView getLogoYou() {
        return logoYou;
    }

    public TextView getLogoAround() {
        return logoAround;
    }

    public ImageView getSms() {
        return sms;
    }

    public TextView getCurrentCountry() {
        return currentCountry;
    }

    private RegistrationManager manager;

    private TextView logoYou;
    private TextView logoAround;
    private ImageView sms;
    private EditText phone;
    private Button signup;
    private TextView confirmationEdit;
    private TextView currentCountry;
    private CheckBox confirmTerms;
    private TextView countryCode;
    private TextView userTerms;
    private TextView policy;

    @Inject
    ProfileHelper profileHelper;
    public ProfileHelper getProfileHelper() {
        return profileHelper;
    }

    @Override
    public void response(Country country) {
        // A null country throws here. For phone code 375, the code view shows "+ 375".
        selectedCountry = country;

        currentCountry.setText(selectedCountry.getCountryName());
        countryCode.setText(String.valueOf("+ " + selectedCountry.getPhoneCode()));
    }

    @Override
    public void onComplete(Task<InstanceIdResult> task) {

        // On failure the whole request, Firebase setup included, is issued again when the
        // activity next resumes.
        if (task.getException() == null) {

            // The result is read only when the task carries no exception.
            mGcmToken = task.getResult().getToken();

            UaroundApplication.LOG(Enums.LOG_TYPE.DEFAULT, "uaround", "new token setted");

            // The progress dialog is dismissed on the UI thread once a token is stored.
            runOnUiThread(this::hideProgressDialog);

        } else {
            mGcmFailed = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Retries only after a failure with no token yet. The flag is cleared first so that a new
        // failure can set it again.
        if (mGcmFailed && mGcmToken == null) {
            mGcmFailed = false;
            askGCM();
        }
    }
}
