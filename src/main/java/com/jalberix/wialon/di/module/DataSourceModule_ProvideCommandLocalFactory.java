/*
 * Supplies CommandLocal instances built by DataSourceModule.provideCommandLocal from a
 * LocalCreator, which itself comes from a provider. The module and provider are final fields set
 * at construction, so one factory delegates to the same pair for its whole life.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.command.CommandLocal;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideCommandLocalFactory implements Factory<CommandLocal> {
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideCommandLocalFactory(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  /**
   * Order of work: read the LocalCreator, call the module with it, then fail with
   * NullPointerException if the module returned null.
   */
  @Override
  public CommandLocal get() {
    return Preconditions.checkNotNull(
        module.provideCommandLocal(lcProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataSourceModule_ProvideCommandLocalFactory create(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    return new DataSourceModule_ProvideCommandLocalFactory(module, lcProvider);
  }

  /** Proxies {@link DataSourceModule#provideCommandLocal}. */
  public static CommandLocal proxyProvideCommandLocal(DataSourceModule instance,
      LocalCreator lc) {
    // Same delegation without a provider, for callers that hold a LocalCreator directly.
    return Preconditions.checkNotNull(
        instance.provideCommandLocal(lc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
