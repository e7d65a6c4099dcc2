/*
 * Supplies a SettingsRepository by passing an Android Context, a SessionLocal, an
 * AppSettingsLocal, an EventObservable and a BatchRemote to
 * RepositoriesModule.provideSettingsRepository. The constructor and create only keep the module
 * and the five providers. get resolves each provider and calls the module method, and
 * proxyProvideSettingsRepository makes the same call with values already in hand. A null result
 * from the module fails with a NullPointerException on both paths.
 */
package com.jalberix.wialon.di.module;

import android.content.Context;

import com.jalberix.wialon.data.repository.application.AppSettingsLocal;
import com.jalberix.wialon.data.repository.batch.BatchRemote;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.repository.SettingsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideSettingsRepositoryFactory implements Factory<SettingsRepository> {
  private final RepositoriesModule module;

  /**
   * Resolved anew on every get, so the Context passed on is whatever this provider returns at that
   * moment.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SessionLocal> sessionLocalProvider;

  private final Provider<AppSettingsLocal> appSettingsLocalProvider;

  /**
   * Supplies the EventObservable, which the module method receives as its fourth argument.
   */
  private final Provider<EventObservable> observableProvider;

  private final Provider<BatchRemote> batchRemoteProvider;

  public RepositoriesModule_ProvideSettingsRepositoryFactory(RepositoriesModule module,
      Provider<Context> contextProvider,
      Provider<SessionLocal> sessionLocalProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider,
      Provider<EventObservable> observableProvider,
      Provider<BatchRemote> batchRemoteProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.sessionLocalProvider = sessionLocalProvider;
    this.appSettingsLocalProvider = appSettingsLocalProvider;
    this.observableProvider = observableProvider;
    this.batchRemoteProvider = batchRemoteProvider;
  }

  @Override
  public SettingsRepository get() {
    // Providers are read in argument order, context first and batchRemote last, and none of the
    // values is kept after the call.
    return Preconditions.checkNotNull(
        module.provideSettingsRepository(contextProvider.get(), sessionLocalProvider.get(), appSettingsLocalProvider.get(), observableProvider.get(), batchRemoteProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoriesModule_ProvideSettingsRepositoryFactory create(RepositoriesModule module,
      Provider<Context> contextProvider,
      Provider<SessionLocal> sessionLocalProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider,
      Provider<EventObservable> observableProvider,
      Provider<BatchRemote> batchRemoteProvider) {
    return new RepositoriesModule_ProvideSettingsRepositoryFactory(module, contextProvider, sessionLocalProvider, appSettingsLocalProvider, observableProvider, batchRemoteProvider);
  }

  /** Proxies {@link RepositoriesModule#provideSettingsRepository}. */
  public static SettingsRepository proxyProvideSettingsRepository(RepositoriesModule instance,
      Context context,
      SessionLocal sessionLocal,
      AppSettingsLocal appSettingsLocal,
      EventObservable observable,
      BatchRemote batchRemote) {
    // Same call and same null message as get, for callers that already hold all five values.
    return Preconditions.checkNotNull(
        instance.provideSettingsRepository(context, sessionLocal, appSettingsLocal, observable, batchRemote),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
