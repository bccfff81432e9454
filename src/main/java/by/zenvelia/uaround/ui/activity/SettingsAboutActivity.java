/*
 * Shows an about screen with two actions. The FAQ entry opens a page in a browser. The write entry
 * builds a support email prefilled with the current profile id, device model, OS release and app
 * version, and offers it through a chooser. Any failure in either action is printed and the tap
 * has no other effect.
 */
package by.zenvelia.uaround.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity;

import dagger.android.AndroidInjection;

import javax.inject.Inject;

public class SettingsAboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used only to put the current profile id into the support email body.
     */
    @Inject
    protected ProfileHelper profileHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AndroidInjection.inject(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_settings_about);

        TextView faq = findViewById(R.id.faq);
        TextView write = findViewById(R.id.write);

        write.setOnClickListener(this);

        faq.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.faq:

                Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://site.example/en/faq"));
                try {
                    startActivity(browseIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.write:

                // SENDTO with a mailto URI limits handlers to apps that accept email.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@site.example", null));
                try {
                    // Looks up this app's own package for its version code and name. If the lookup
                    // or any later step throws, the catch prints it and no email is started.
                    PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.letter_from_user));
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, "objectID= " + profileHelper.getCurrentProfileId() + "\n" + "device name= " + Build.MODEL + "\n" + "device os= " + Build.VERSION.RELEASE + "\n" + "apk versionCode : " + pInfo.versionCode + ", versionName : " + pInfo.versionName + "\n");
                    // The chooser lets the user pick among the matching email apps each time.
                    startActivity(Intent.createChooser(intent, getString(R.string.write_email)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public static void startActivity(Context context) {
        Intent i = new Intent(context, SettingsAboutActivity.class);
        context.startActivity(i);
    }
}
