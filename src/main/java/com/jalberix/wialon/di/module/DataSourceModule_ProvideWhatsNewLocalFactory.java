/*
 * Supplies WhatsNewLocal instances from DataSourceModule.provideWhatsNewLocal, given a
 * LocalCreator. get() asks lcProvider for the creator on every call, while
 * proxyProvideWhatsNewLocal takes one directly. Both throw a NullPointerException when the module
 * method returns null.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.whatsnew.WhatsNewLocal;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideWhatsNewLocalFactory implements Factory<WhatsNewLocal> {
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideWhatsNewLocalFactory(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  /**
   * No result is cached, so two calls mean two module invocations. Any sharing of the returned
   * object must come from the module or the LocalCreator.
   */
  @Override
  public WhatsNewLocal get() {
    return Preconditions.checkNotNull(
        module.provideWhatsNewLocal(lcProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataSourceModule_ProvideWhatsNewLocalFactory create(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    return new DataSourceModule_ProvideWhatsNewLocalFactory(module, lcProvider);
  }

  /** Proxies {@link DataSourceModule#provideWhatsNewLocal}. */
  public static WhatsNewLocal proxyProvideWhatsNewLocal(DataSourceModule instance,
      LocalCreator lc) {
    return Preconditions.checkNotNull(
        instance.provideWhatsNewLocal(lc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
