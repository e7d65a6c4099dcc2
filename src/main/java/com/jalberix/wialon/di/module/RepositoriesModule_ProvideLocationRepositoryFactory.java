/*
 * Supplies a LocationRepository by passing a LocationProvider and an EventObservable, each from
 * its own Provider, to RepositoriesModule.provideLocationRepository. create and the constructor
 * only store the module and the two providers, and the work happens in get.
 * proxyProvideLocationRepository calls the same module method with values the caller already has.
 * Either path throws a NullPointerException with the given message if the module returns null.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.location.LocationProvider;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.repository.LocationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideLocationRepositoryFactory implements Factory<LocationRepository> {
  private final RepositoriesModule module;

  private final Provider<LocationProvider> locationProviderProvider;

  private final Provider<EventObservable> eventObservableProvider;

  /**
   * All three arguments are kept as given and none is checked for null here, so a null provider
   * fails only when get runs.
   */
  public RepositoriesModule_ProvideLocationRepositoryFactory(RepositoriesModule module,
      Provider<LocationProvider> locationProviderProvider,
      Provider<EventObservable> eventObservableProvider) {
    this.module = module;
    this.locationProviderProvider = locationProviderProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  @Override
  public LocationRepository get() {
    // Every call asks locationProviderProvider first and eventObservableProvider second, then
    // calls the module method afresh; nothing is stored between calls.
    return Preconditions.checkNotNull(
        module.provideLocationRepository(locationProviderProvider.get(), eventObservableProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoriesModule_ProvideLocationRepositoryFactory create(RepositoriesModule module,
      Provider<LocationProvider> locationProviderProvider,
      Provider<EventObservable> eventObservableProvider) {
    return new RepositoriesModule_ProvideLocationRepositoryFactory(module, locationProviderProvider, eventObservableProvider);
  }

  /** Proxies {@link RepositoriesModule#provideLocationRepository}. */
  public static LocationRepository proxyProvideLocationRepository(RepositoriesModule instance,
      LocationProvider locationProvider,
      EventObservable eventObservable) {
    return Preconditions.checkNotNull(
        instance.provideLocationRepository(locationProvider, eventObservable),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
