/*
 * Supplies a MigrationLocal by calling DataSourceModule.provideMigrationLocal with the
 * LocalCreator that its provider returns, then checking that the result is not null.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.migration.MigrationLocal;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideMigrationLocalFactory implements Factory<MigrationLocal> {
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideMigrationLocalFactory(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  /**
   * Each call repeats the provider read and the module call; a null MigrationLocal throws
   * NullPointerException carrying this message.
   */
  @Override
  public MigrationLocal get() {
    return Preconditions.checkNotNull(
        module.provideMigrationLocal(lcProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static constructor wrapper; the module and provider are stored as passed, with no null checks
   * at this point.
   */
  public static DataSourceModule_ProvideMigrationLocalFactory create(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    return new DataSourceModule_ProvideMigrationLocalFactory(module, lcProvider);
  }

  /** Proxies {@link DataSourceModule#provideMigrationLocal}. */
  public static MigrationLocal proxyProvideMigrationLocal(DataSourceModule instance,
      LocalCreator lc) {
    // Proxy form that skips the provider and takes the LocalCreator as an argument.
    return Preconditions.checkNotNull(
        instance.provideMigrationLocal(lc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
