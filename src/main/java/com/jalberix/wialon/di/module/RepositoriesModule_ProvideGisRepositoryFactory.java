/*
 * Builds a GisRepository for a Dagger graph. It hands a GisLocal, a GisRemote, a SessionLocal and
 * an EventObservable to RepositoriesModule.provideGisRepository. The static create method wires
 * the module and four providers into an instance, and get then pulls one value from each provider
 * and calls the module method. proxyProvideGisRepository makes the same call for code that already
 * holds the four values. Both paths reject a null result with a NullPointerException.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.gis.GisLocal;
import com.jalberix.wialon.data.repository.gis.GisRemote;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.repository.GisRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideGisRepositoryFactory implements Factory<GisRepository> {
  /**
   * Module instance whose provideGisRepository method builds the result; being final, it is never
   * replaced after construction.
   */
  private final RepositoriesModule module;

  private final Provider<GisLocal> gisLocalProvider;

  private final Provider<GisRemote> gisRemoteProvider;

  private final Provider<SessionLocal> sessionProvider;

  private final Provider<EventObservable> eventObservableProvider;

  public RepositoriesModule_ProvideGisRepositoryFactory(RepositoriesModule module,
      Provider<GisLocal> gisLocalProvider,
      Provider<GisRemote> gisRemoteProvider,
      Provider<SessionLocal> sessionProvider,
      Provider<EventObservable> eventObservableProvider) {
    this.module = module;
    this.gisLocalProvider = gisLocalProvider;
    this.gisRemoteProvider = gisRemoteProvider;
    this.sessionProvider = sessionProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  @Override
  public GisRepository get() {
    // Caches nothing: each call asks all four providers again, in argument order, and re-runs the
    // module method, so any sharing of the result comes from the providers or the module.
    return Preconditions.checkNotNull(
        module.provideGisRepository(gisLocalProvider.get(), gisRemoteProvider.get(), sessionProvider.get(), eventObservableProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoriesModule_ProvideGisRepositoryFactory create(RepositoriesModule module,
      Provider<GisLocal> gisLocalProvider,
      Provider<GisRemote> gisRemoteProvider,
      Provider<SessionLocal> sessionProvider,
      Provider<EventObservable> eventObservableProvider) {
    return new RepositoriesModule_ProvideGisRepositoryFactory(module, gisLocalProvider, gisRemoteProvider, sessionProvider, eventObservableProvider);
  }

  /** Proxies {@link RepositoriesModule#provideGisRepository}. */
  public static GisRepository proxyProvideGisRepository(RepositoriesModule instance,
      GisLocal gisLocal,
      GisRemote gisRemote,
      SessionLocal session,
      EventObservable eventObservable) {
    return Preconditions.checkNotNull(
        instance.provideGisRepository(gisLocal, gisRemote, session, eventObservable),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
