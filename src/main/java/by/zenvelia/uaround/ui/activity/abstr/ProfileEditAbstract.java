/*
 * Base for profile-editing screens that hold a profile manager and a floating action button, and
 * pass a gallery photo path from the basket callback to that manager as a File.
 */
package by.zenvelia.uaround.ui.activity.abstr;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import by.zenvelia.uaround.entity.manager.AbstractProfileManager;
import by.zenvelia.uaround.interfaces.IBasketCallback;

import com.github.clans.fab.FloatingActionButton;

import java.io.File;

public abstract class ProfileEditAbstract extends BaseActivity implements View.OnClickListener, IBasketCallback {

  protected FloatingActionButton fab;
  protected AbstractProfileManager manager;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void handleGroupGalleryPhoto(String path) {
    // A photo picked before a subclass assigns manager is dropped without any notice.
    if (manager != null) {
      manager.onFileSelected(new File(path));
    }
  }

  public abstract void initManager();

}
