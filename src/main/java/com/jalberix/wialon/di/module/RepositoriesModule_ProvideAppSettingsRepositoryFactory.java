/*
 * Supplies AppSettingsRepository by giving RepositoriesModule.provideAppSettingsRepository the
 * AppSettingsLocal from appSettingsLocalProvider. That local source is the module method's only
 * input. get() resolves it on every call, while the static proxy accepts one ready-made, and both
 * turn a null repository into a NullPointerException.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.application.AppSettingsLocal;
import com.jalberix.wialon.domain.repository.AppSettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideAppSettingsRepositoryFactory implements Factory<AppSettingsRepository> {
  private final RepositoriesModule module;

  /**
   * Source of the AppSettingsLocal handed to the module; it is resolved only when get() runs,
   * never in the constructor.
   */
  private final Provider<AppSettingsLocal> appSettingsLocalProvider;

  public RepositoriesModule_ProvideAppSettingsRepositoryFactory(RepositoriesModule module,
      Provider<AppSettingsLocal> appSettingsLocalProvider) {
    this.module = module;
    this.appSettingsLocalProvider = appSettingsLocalProvider;
  }

  /**
   * The AppSettingsLocal is obtained first and the module is called second. A null repository
   * throws a NullPointerException with the message below rather than reaching the caller.
   */
  @Override
  public AppSettingsRepository get() {
    return Preconditions.checkNotNull(
        module.provideAppSettingsRepository(appSettingsLocalProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoriesModule_ProvideAppSettingsRepositoryFactory create(RepositoriesModule module,
      Provider<AppSettingsLocal> appSettingsLocalProvider) {
    return new RepositoriesModule_ProvideAppSettingsRepositoryFactory(module, appSettingsLocalProvider);
  }

  /** Proxies {@link RepositoriesModule#provideAppSettingsRepository}. */
  public static AppSettingsRepository proxyProvideAppSettingsRepository(RepositoriesModule instance,
      AppSettingsLocal appSettingsLocal) {
    return Preconditions.checkNotNull(
        instance.provideAppSettingsRepository(appSettingsLocal),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
