/*
 * Builds a KotlinViewModelFactory from a map that pairs ViewModel classes with providers for them,
 * taking the map from an injected provider. get() fetches the map again on every call and
 * constructs a new factory each time. create() wraps a map provider, and newKotlinViewModelFactory
 * builds a factory from a map that is already resolved.
 */
package by.zenvelia.uaround.dagger;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class KotlinViewModelFactory_Factory implements Factory<KotlinViewModelFactory> {
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider;

  public KotlinViewModelFactory_Factory(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    this.creatorsProvider = creatorsProvider;
  }

  @Override
  public KotlinViewModelFactory get() {
    // No instance is kept, so each injection point receives its own KotlinViewModelFactory unless
    // a scope wraps this factory.
    return new KotlinViewModelFactory(creatorsProvider.get());
  }

  public static KotlinViewModelFactory_Factory create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    return new KotlinViewModelFactory_Factory(creatorsProvider);
  }

  public static KotlinViewModelFactory newKotlinViewModelFactory(
      Map<Class<? extends ViewModel>, Provider<ViewModel>> creators) {
    return new KotlinViewModelFactory(creators);
  }
}
