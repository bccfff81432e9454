// Stand-in for dagger-android-support's HasSupportFragmentInjector (Dagger 2.21 API) on AndroidX
// fragments: the published artifact of that API is typed on the old support-library Fragment.
package dagger.android.support;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

public interface HasSupportFragmentInjector {
    AndroidInjector<Fragment> supportFragmentInjector();
}
