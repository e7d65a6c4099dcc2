/*
 * Builds a GisLocal from a LocalCreator by delegating to DataSourceModule.provideAddressCache; the
 * class and method are named for an address cache while the bound type is GisLocal. The
 * LocalCreator comes from a provider, so the module receives whatever that provider hands back on
 * each call.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.gis.GisLocal;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideAddressCacheFactory implements Factory<GisLocal> {
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideAddressCacheFactory(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  /**
   * Fetches the LocalCreator before calling the module, then rejects a null GisLocal with a
   * NullPointerException carrying this message.
   */
  @Override
  public GisLocal get() {
    return Preconditions.checkNotNull(
        module.provideAddressCache(lcProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataSourceModule_ProvideAddressCacheFactory create(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    return new DataSourceModule_ProvideAddressCacheFactory(module, lcProvider);
  }

  /** Proxies {@link DataSourceModule#provideAddressCache}. */
  public static GisLocal proxyProvideAddressCache(DataSourceModule instance,
      LocalCreator lc) {
    // Static path for callers that already hold the module and a LocalCreator; the null check
    // matches get.
    return Preconditions.checkNotNull(
        instance.provideAddressCache(lc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
