/*
 * Injects a ProfileHelper into an EditGalleryItemActivity for Dagger, which the activity uses to
 * send description edits. create wraps the provider, and each injectMembers call pulls one value
 * and writes it into the activity's package-visible field, so that field must stay non-private.
 */
package by.zenvelia.uaround.ui.activity;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditGalleryItemActivity_MembersInjector implements MembersInjector<EditGalleryItemActivity> {
  private final Provider<ProfileHelper> profileHelperProvider;

  public EditGalleryItemActivity_MembersInjector(Provider<ProfileHelper> profileHelperProvider) {
    this.profileHelperProvider = profileHelperProvider;
  }

  public static MembersInjector<EditGalleryItemActivity> create(
      Provider<ProfileHelper> profileHelperProvider) {
    return new EditGalleryItemActivity_MembersInjector(profileHelperProvider);
  }

  @Override
  public void injectMembers(EditGalleryItemActivity instance) {
    injectProfileHelper(instance, profileHelperProvider.get());
  }

  public static void injectProfileHelper(
      EditGalleryItemActivity instance, ProfileHelper profileHelper) {
    instance.profileHelper = profileHelper;
  }
}
