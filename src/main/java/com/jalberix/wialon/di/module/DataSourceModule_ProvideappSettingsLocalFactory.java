/*
 * Supplies AppSettingsLocal instances through DataSourceModule.provideappSettingsLocal. The
 * LocalCreator comes from lcProvider in get(), or from the caller in the static proxy.
 * AppSettingsLocal is also the type that the app settings repository factory takes as its only
 * input.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.application.AppSettingsLocal;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideappSettingsLocalFactory implements Factory<AppSettingsLocal> {
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideappSettingsLocalFactory(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  /**
   * Resolves the LocalCreator, calls the module, and throws a NullPointerException instead of
   * returning null.
   */
  @Override
  public AppSettingsLocal get() {
    return Preconditions.checkNotNull(
        module.provideappSettingsLocal(lcProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataSourceModule_ProvideappSettingsLocalFactory create(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    return new DataSourceModule_ProvideappSettingsLocalFactory(module, lcProvider);
  }

  /** Proxies {@link DataSourceModule#provideappSettingsLocal}. */
  public static AppSettingsLocal proxyProvideappSettingsLocal(DataSourceModule instance,
      LocalCreator lc) {
    return Preconditions.checkNotNull(
        instance.provideappSettingsLocal(lc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
