/*
 * Hosts fragments in frame_host for one object ID passed in the intent, starting with a
 * ReferralFragment, and lets callers swap the shown fragment. It also serves as the
 * support-fragment injector source, handing out the injected DispatchingAndroidInjector.
 */
package by.zenvelia.uaround.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.db.profile.ProfileHelper;
import by.zenvelia.uaround.ui.activity.abstr.BaseActivity;
import by.zenvelia.uaround.ui.fragment.ReferralFragment;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import javax.inject.Inject;

public class CommercialActivity extends BaseActivity implements HasSupportFragmentInjector {

    @Inject
    ProfileHelper profileHelper;
    @Inject
    DispatchingAndroidInjector<Fragment> fragmentDispatchingAndroidInjector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        AndroidInjection.inject(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_commercial);

        String objectID = getIntent().getStringExtra("objectID");

        // Without an objectID there is nothing to show, so the screen closes. When the activity is
        // recreated with saved state, the fragment manager restores the fragment, so adding it
        // again would duplicate it.
        if (objectID == null) {
            finish();
        } else if (savedInstanceState == null) {

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.frame_host, ReferralFragment.getFragment(objectID));
            fragmentTransaction.commit();

        }

    }

    /**
     * Builds the fragment by reflection, which needs a public no-argument constructor; any failure
     * is printed and the current fragment stays. Neither overload adds to the back stack, so Back
     * leaves the activity.
     */
    public void showFragment(Class fragmentClass) {

        try {

            Fragment fragment = (Fragment) fragmentClass.newInstance();

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.frame_host, fragment);
            fragmentTransaction.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showFragment(Fragment fragment) {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_host, fragment);
        fragmentTransaction.commit();

    }

    /**
     * The ID travels as the objectID extra that onCreate reads.
     */
    public static void startActivity(Context context, String objectID) {

        Intent intent = new Intent(context, CommercialActivity.class);
        intent.putExtra("objectID", objectID);

        context.startActivity(intent);

    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return fragmentDispatchingAndroidInjector;
    }

}
