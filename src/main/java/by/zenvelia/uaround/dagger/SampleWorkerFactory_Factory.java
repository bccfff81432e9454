/*
 * Builds SampleWorkerFactory instances from a provider of a map from worker class to a provider of
 * ChildWorkerFactory; get and create serve graph wiring, while newSampleWorkerFactory takes an
 * already built map.
 */
package by.zenvelia.uaround.dagger;

import androidx.work.ListenableWorker;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class SampleWorkerFactory_Factory implements Factory<SampleWorkerFactory> {
  private final Provider<Map<Class<? extends ListenableWorker>, Provider<ChildWorkerFactory>>> workerFactoriesProvider;

  public SampleWorkerFactory_Factory(
      Provider<Map<Class<? extends ListenableWorker>, Provider<ChildWorkerFactory>>> workerFactoriesProvider) {
    this.workerFactoriesProvider = workerFactoriesProvider;
  }

  /**
   * Asks the map provider on every call and returns a new SampleWorkerFactory each time, so the
   * map is resolved at call time rather than when this factory is made.
   */
  @Override
  public SampleWorkerFactory get() {
    return new SampleWorkerFactory(workerFactoriesProvider.get());
  }

  public static SampleWorkerFactory_Factory create(
      Provider<Map<Class<? extends ListenableWorker>, Provider<ChildWorkerFactory>>> workerFactoriesProvider) {
    return new SampleWorkerFactory_Factory(workerFactoriesProvider);
  }

  public static SampleWorkerFactory newSampleWorkerFactory(Map<Class<? extends ListenableWorker>, Provider<ChildWorkerFactory>> workerFactories) {
    return new SampleWorkerFactory(workerFactories);
  }
}
