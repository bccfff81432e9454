/*
 * Shows a password screen whose behaviour is chosen by the launching intent's action. With
 * "set_PASSWORD" it stores a new password once it has been typed twice. With "PASSWORD" it checks
 * one entry against the stored password. With "messageKeySet" it takes a key typed twice for an
 * object and, after storage permission is granted, passes it on to enable encryption. onCreate
 * reads the action and configures the views. The save button and the toolbar ok item both lead to
 * validateFields, which reports the outcome through the IOnValidation callback.
 */
package by.zenvelia.uaround.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.flawor.VersionControllerKt;
import by.zenvelia.uaround.interfaces.IOnPermission;
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity;
import by.zenvelia.uaround.utils.Constants;
import by.zenvelia.uaround.utils.SharedPreference;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

public class CryptoPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These are read once in onCreate, and onClick relies on action and both fields having been
     * set there.
     */
    private EditText password, repeatPassword;
    private String action, objectID;
    protected static final String MASTER_PASSWORD = "1399874252163938739";

    @Inject
    ProfileHelper profileHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AndroidInjection.inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crypto_password);

        TextView info = findViewById(R.id.activity_info);
        password = findViewById(R.id.password);
        repeatPassword = findViewById(R.id.repeat_password);
        // The action decides both the view setup below and the branch taken later in onClick and
        // onBackPressed.
        action = getIntent().getAction();

        findViewById(R.id.save).setOnClickListener(this);

        switch (action) {
            case "set_PASSWORD":
                info.setText(R.string.password_info);
                break;
            case "PASSWORD":
                info.setText(R.string.password_help);
                // Checking an existing password needs only one entry, so the confirmation field is
                // hidden.
                repeatPassword.setVisibility(View.GONE);
                break;
            case "messageKeySet":
                // objectID is read only for this action and is later passed on to enableCrypto.
                objectID = getIntent().getStringExtra("objectID");
                info.setText(R.string.dec_password_info);
                password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                password.setHint(getString(R.string.dec_enter_password));
                repeatPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                repeatPassword.setHint(getString(R.string.dec_repeat_password));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Both fields are read in every case; when the second one is hidden, its text is simply
        // not used.
        final String password = this.password.getText().toString();
        final String repeat = this.repeatPassword.getText().toString();

        switch (action){
            case "messageKeySet":
                validateFields(password, repeat, new IOnValidation() {
                    @Override
                    public void validated() {
                        // Storage permission is requested only after the two entries match, and
                        // purchaseCrypto runs only when access is granted.
                        requestPermissionIfNeeded(Constants.ACCESS_STORAGE, Constants.PERMISSION_STORAGE, new IOnPermission()
                        {
                            @Override
                            public void onAccess() {
                                purchaseCrypto(password);
                            }

                            @Override
                            public void onDenied() {
                            }
                        });
                    }

                    @Override
                    public void notValidated() {
                        Toast.makeText(getContext(), getString(R.string.unmatched), Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case "set_PASSWORD":
                validateFields(password, repeat, new IOnValidation() {
                    @Override
                    public void validated() {
                        SharedPreference.getInstance().setPassword(password);
                        finish();
                    }

                    @Override
                    public void notValidated() {
                        Toast.makeText(getContext(), getString(R.string.unmatched), Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case "PASSWORD":
                // Here the typed text is compared with the stored password instead of with a
                // second entry, so one matching entry closes the screen.
                validateFields(password, SharedPreference.getInstance().getPassword(), new IOnValidation() {
                    @Override
                    public void validated() {
                        finish();
                    }

                    @Override
                    public void notValidated() {
                        Toast.makeText(getContext(), getString(R.string.wrong_password), Toast.LENGTH_LONG).show();
                    }
                });
                break;
        }
    }

    /**
     * An empty first entry shows a toast and returns without calling either callback method.
     * Otherwise exact string equality picks validated or notValidated; for example, "abc" and "abc
     * " differ, so notValidated runs.
     */
    public void validateFields(String password, String password2, IOnValidation callback) {
        if (password.isEmpty()) {
            Toast.makeText(getContext(), getString(R.string.enter_password_crypto), Toast.LENGTH_LONG).show();
            return;
        }

        if (!password.equals(password2)) {
            callback.notValidated();
        } else callback.validated();
    }

    /**
     * An action other than the three handled ones leaves the views at their layout defaults and
     * makes onClick do nothing.
     */
    public static void startActivity(Context context, String action) {
        Intent intent = new Intent(context, CryptoPasswordActivity.class);
        intent.setAction(action);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        switch (action){
            case "PASSWORD":
                // Leaving the password check with back opens ClearActivity before this screen
                // finishes.
                ClearActivity.startActivity(getContext());
                break;
        }
        super.onBackPressed();
    }

    public void purchaseCrypto(String password) {
        VersionControllerKt.enableCrypto(this, objectID, password, profileHelper);
    }

    @Override
    public void checkOnSleep() {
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
            // The ok item runs the same logic as the save button, and onClick never reads its view
            // argument.
            onClick(null);
        }
        return super.onOptionsItemSelected(item);
    }

    protected interface IOnValidation {
        void validated();
        void notValidated();
    }
}
