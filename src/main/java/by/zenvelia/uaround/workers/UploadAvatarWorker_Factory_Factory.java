/*
 * Supplies UploadAvatarWorker.Factory objects through Dagger's Factory interface, passing each the
 * stored ProfileHelper provider unresolved, so no ProfileHelper is obtained here.
 */
package by.zenvelia.uaround.workers;

import by.zenvelia.uaround.db.profile.ProfileHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UploadAvatarWorker_Factory_Factory implements Factory<UploadAvatarWorker.Factory> {
  private final Provider<ProfileHelper> repoProvider;

  public UploadAvatarWorker_Factory_Factory(Provider<ProfileHelper> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public UploadAvatarWorker.Factory get() {
    return new UploadAvatarWorker.Factory(repoProvider);
  }

  public static UploadAvatarWorker_Factory_Factory create(Provider<ProfileHelper> repoProvider) {
    return new UploadAvatarWorker_Factory_Factory(repoProvider);
  }

  /**
   * Builds the factory straight from a provider without creating this wrapper; like get(), it
   * returns a new instance each call.
   */
  public static UploadAvatarWorker.Factory newFactory(Provider<ProfileHelper> repoProvider) {
    return new UploadAvatarWorker.Factory(repoProvider);
  }
}
