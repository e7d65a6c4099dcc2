/*
 * Supplies SessionRepository objects by pulling a SessionLocal, SessionRemote, AppSettingsLocal,
 * GisLocal and ReportsLocal from their providers and passing them to
 * RepositoriesModule.provideAuthRepository. Callers build the factory through create or the
 * constructor, then call get each time a SessionRepository is needed. proxyProvideAuthRepository
 * makes the same module call with ready instances instead of providers. Both paths turn a null
 * result into an error.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.application.AppSettingsLocal;
import com.jalberix.wialon.data.repository.gis.GisLocal;
import com.jalberix.wialon.data.repository.reports.ReportsLocal;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.data.repository.session.SessionRemote;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideAuthRepositoryFactory implements Factory<SessionRepository> {
  /**
   * The module does the actual construction; this class only gathers its five arguments and checks
   * the result.
   */
  private final RepositoriesModule module;

  /**
   * Providers are stored instead of values, so no dependency is resolved until get runs.
   */
  private final Provider<SessionLocal> sessionLocalProvider;

  private final Provider<SessionRemote> sessionRemoteProvider;

  private final Provider<AppSettingsLocal> appSettingsLocalProvider;

  private final Provider<GisLocal> gisLocalProvider;

  private final Provider<ReportsLocal> reportsLocalProvider;

  public RepositoriesModule_ProvideAuthRepositoryFactory(RepositoriesModule module,
      Provider<SessionLocal> sessionLocalProvider,
      Provider<SessionRemote> sessionRemoteProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider,
      Provider<GisLocal> gisLocalProvider, Provider<ReportsLocal> reportsLocalProvider) {
    this.module = module;
    this.sessionLocalProvider = sessionLocalProvider;
    this.sessionRemoteProvider = sessionRemoteProvider;
    this.appSettingsLocalProvider = appSettingsLocalProvider;
    this.gisLocalProvider = gisLocalProvider;
    this.reportsLocalProvider = reportsLocalProvider;
  }

  @Override
  public SessionRepository get() {
    // Every call asks each provider again in parameter order, so whether repeated calls share one
    // repository depends on the module and the providers. If the module returns null, checkNotNull
    // throws a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.provideAuthRepository(
            sessionLocalProvider.get(),
            sessionRemoteProvider.get(),
            appSettingsLocalProvider.get(),
            gisLocalProvider.get(),
            reportsLocalProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoriesModule_ProvideAuthRepositoryFactory create(RepositoriesModule module,
      Provider<SessionLocal> sessionLocalProvider,
      Provider<SessionRemote> sessionRemoteProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider,
      Provider<GisLocal> gisLocalProvider,
      Provider<ReportsLocal> reportsLocalProvider) {
    return new RepositoriesModule_ProvideAuthRepositoryFactory(module,
        sessionLocalProvider,
        sessionRemoteProvider,
        appSettingsLocalProvider,
        gisLocalProvider,
        reportsLocalProvider);
  }

  /** Proxies {@link RepositoriesModule#provideAuthRepository}. */
  public static SessionRepository proxyProvideAuthRepository(RepositoriesModule instance,
      SessionLocal sessionLocal,
      SessionRemote sessionRemote,
      AppSettingsLocal appSettingsLocal,
      GisLocal gisLocal,
      ReportsLocal reportsLocal) {
    // Providers are skipped here, so the caller decides where each argument comes from, yet a null
    // result still fails the same way as in get.
    return Preconditions.checkNotNull(
        instance.provideAuthRepository(
            sessionLocal,
            sessionRemote,
            appSettingsLocal,
            gisLocal,
            reportsLocal),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
