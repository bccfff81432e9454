/*
 * Supplies SaveProfileWorker.Factory objects through Dagger's Factory interface, passing each the
 * RepoHelper provider stored at construction rather than a resolved RepoHelper, so no repository
 * is obtained here.
 */
package by.zenvelia.uaround.workers;

import by.zenvelia.uaround.repo.RepoHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SaveProfileWorker_Factory_Factory implements Factory<SaveProfileWorker.Factory> {
  private final Provider<RepoHelper> repoProvider;

  public SaveProfileWorker_Factory_Factory(Provider<RepoHelper> repoProvider) {
    this.repoProvider = repoProvider;
  }

  @Override
  public SaveProfileWorker.Factory get() {
    // Builds a new factory on each call; nothing is cached.
    return new SaveProfileWorker.Factory(repoProvider);
  }

  public static SaveProfileWorker_Factory_Factory create(Provider<RepoHelper> repoProvider) {
    return new SaveProfileWorker_Factory_Factory(repoProvider);
  }

  public static SaveProfileWorker.Factory newFactory(Provider<RepoHelper> repoProvider) {
    return new SaveProfileWorker.Factory(repoProvider);
  }
}
