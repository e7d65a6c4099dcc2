/*
 * Supplies ReportsLocal instances. get() pulls a LocalCreator from lcProvider, passes it to
 * DataSourceModule.provideReportsLocal and checks that the result is non-null. The static proxy
 * makes the same call with a LocalCreator the caller supplies, so a caller that already holds one
 * skips the Provider.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.reports.ReportsLocal;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideReportsLocalFactory implements Factory<ReportsLocal> {
  private final DataSourceModule module;

  /**
   * This provider is resolved only inside get(), not in the constructor, so creating this factory
   * does not build a LocalCreator.
   */
  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideReportsLocalFactory(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  @Override
  public ReportsLocal get() {
    return Preconditions.checkNotNull(
        module.provideReportsLocal(lcProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataSourceModule_ProvideReportsLocalFactory create(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    return new DataSourceModule_ProvideReportsLocalFactory(module, lcProvider);
  }

  /** Proxies {@link DataSourceModule#provideReportsLocal}. */
  public static ReportsLocal proxyProvideReportsLocal(DataSourceModule instance,
      LocalCreator lc) {
    return Preconditions.checkNotNull(
        instance.provideReportsLocal(lc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
