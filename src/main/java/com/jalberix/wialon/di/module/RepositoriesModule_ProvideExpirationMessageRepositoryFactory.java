/*
 * Supplies ExpirationInfoRepository, through the module method provideExpirationMessageRepository,
 * from a SessionLocal, an ExpirationLocal, an ExpirationRemote and an EventObservable.
 * EventObservable is the type EventFactoryModule binds to its EventFactory instance. get()
 * resolves all four providers per call, while the static proxy takes them as arguments.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.expiration.ExpirationLocal;
import com.jalberix.wialon.data.repository.expiration.ExpirationRemote;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.repository.ExpirationInfoRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideExpirationMessageRepositoryFactory implements Factory<ExpirationInfoRepository> {
  private final RepositoriesModule module;

  private final Provider<SessionLocal> sessionLocalProvider;

  private final Provider<ExpirationLocal> expirationLocalProvider;

  private final Provider<ExpirationRemote> expirationRemoteProvider;

  /**
   * Only the observable side of the event bindings is requested here, not EventSubscriber.
   */
  private final Provider<EventObservable> eventObservableProvider;

  public RepositoriesModule_ProvideExpirationMessageRepositoryFactory(RepositoriesModule module,
      Provider<SessionLocal> sessionLocalProvider,
      Provider<ExpirationLocal> expirationLocalProvider,
      Provider<ExpirationRemote> expirationRemoteProvider,
      Provider<EventObservable> eventObservableProvider) {
    this.module = module;
    this.sessionLocalProvider = sessionLocalProvider;
    this.expirationLocalProvider = expirationLocalProvider;
    this.expirationRemoteProvider = expirationRemoteProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  /**
   * Providers run left to right: session local, expiration local, expiration remote, event
   * observable. The module is called only after all four succeed, and a null result throws a
   * NullPointerException with the message below.
   */
  @Override
  public ExpirationInfoRepository get() {
    return Preconditions.checkNotNull(
        module.provideExpirationMessageRepository(sessionLocalProvider.get(), expirationLocalProvider.get(), expirationRemoteProvider.get(), eventObservableProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Argument order matches the constructor. Unlike the command and events factories, which list
   * their remote sources first, this one puts the session first.
   */
  public static RepositoriesModule_ProvideExpirationMessageRepositoryFactory create(RepositoriesModule module,
      Provider<SessionLocal> sessionLocalProvider,
      Provider<ExpirationLocal> expirationLocalProvider,
      Provider<ExpirationRemote> expirationRemoteProvider,
      Provider<EventObservable> eventObservableProvider) {
    return new RepositoriesModule_ProvideExpirationMessageRepositoryFactory(module, sessionLocalProvider, expirationLocalProvider, expirationRemoteProvider, eventObservableProvider);
  }

  /** Proxies {@link RepositoriesModule#provideExpirationMessageRepository}. */
  public static ExpirationInfoRepository proxyProvideExpirationMessageRepository(RepositoriesModule instance,
      SessionLocal sessionLocal,
      ExpirationLocal expirationLocal,
      ExpirationRemote expirationRemote,
      EventObservable eventObservable) {
    return Preconditions.checkNotNull(
        instance.provideExpirationMessageRepository(sessionLocal, expirationLocal, expirationRemote, eventObservable),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
