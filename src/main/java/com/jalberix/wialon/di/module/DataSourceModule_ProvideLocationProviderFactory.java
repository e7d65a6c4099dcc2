/*
 * Obtains a LocationProvider from DataSourceModule.provideLocationProvider, which is fed a
 * LocalCreator rather than a RemoteCreator or Context. The LocalCreator comes from a provider on
 * every get call, and this class stores no LocationProvider itself.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.location.LocationProvider;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideLocationProviderFactory implements Factory<LocationProvider> {
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideLocationProviderFactory(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  /**
   * A null LocationProvider from the module is turned into NullPointerException with the message
   * below.
   */
  @Override
  public LocationProvider get() {
    return Preconditions.checkNotNull(
        module.provideLocationProvider(lcProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataSourceModule_ProvideLocationProviderFactory create(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    return new DataSourceModule_ProvideLocationProviderFactory(module, lcProvider);
  }

  /** Proxies {@link DataSourceModule#provideLocationProvider}. */
  public static LocationProvider proxyProvideLocationProvider(DataSourceModule instance,
      LocalCreator lc) {
    // Static counterpart for callers already holding the module and a LocalCreator.
    return Preconditions.checkNotNull(
        instance.provideLocationProvider(lc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
