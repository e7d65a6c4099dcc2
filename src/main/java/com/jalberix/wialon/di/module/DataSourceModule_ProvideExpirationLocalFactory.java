/*
 * Delivers ExpirationLocal objects made by DataSourceModule.provideExpirationLocal out of a
 * LocalCreator drawn from a provider. This class holds no instance of its own, so any reuse across
 * get calls depends on the module and the provider.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.expiration.ExpirationLocal;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideExpirationLocalFactory implements Factory<ExpirationLocal> {
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideExpirationLocalFactory(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  /**
   * Reads the LocalCreator, delegates to the module, and turns a null ExpirationLocal into
   * NullPointerException with this message.
   */
  @Override
  public ExpirationLocal get() {
    return Preconditions.checkNotNull(
        module.provideExpirationLocal(lcProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataSourceModule_ProvideExpirationLocalFactory create(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    return new DataSourceModule_ProvideExpirationLocalFactory(module, lcProvider);
  }

  /** Proxies {@link DataSourceModule#provideExpirationLocal}. */
  public static ExpirationLocal proxyProvideExpirationLocal(DataSourceModule instance,
      LocalCreator lc) {
    // Equivalent static call for a module and LocalCreator already in hand.
    return Preconditions.checkNotNull(
        instance.provideExpirationLocal(lc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
