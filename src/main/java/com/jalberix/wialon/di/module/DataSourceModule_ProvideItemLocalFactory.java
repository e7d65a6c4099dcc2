/*
 * Returns ItemLocal instances from DataSourceModule.provideItemLocal, passing in a LocalCreator
 * read from a provider each time get runs.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.item.ItemLocal;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideItemLocalFactory implements Factory<ItemLocal> {
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideItemLocalFactory(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  /**
   * No caching here: each call reads the provider and calls the module, and a null from the module
   * throws NullPointerException with this message.
   */
  @Override
  public ItemLocal get() {
    return Preconditions.checkNotNull(
        module.provideItemLocal(lcProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static factory that only wraps the constructor; it stores the module and provider without
   * checking them.
   */
  public static DataSourceModule_ProvideItemLocalFactory create(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    return new DataSourceModule_ProvideItemLocalFactory(module, lcProvider);
  }

  /** Proxies {@link DataSourceModule#provideItemLocal}. */
  public static ItemLocal proxyProvideItemLocal(DataSourceModule instance,
      LocalCreator lc) {
    return Preconditions.checkNotNull(
        instance.provideItemLocal(lc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
