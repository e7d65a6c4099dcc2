/*
 * Supplies EventsRepository from four inputs: EventsRemote, BatchRemote, ItemLocal and
 * SessionLocal. Each is drawn from its own Provider and passed in that order to
 * RepositoriesModule.provideEventsRepository. get() resolves every input on each call, while
 * proxyProvideEventsRepository takes them directly.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.batch.BatchRemote;
import com.jalberix.wialon.data.repository.events.EventsRemote;
import com.jalberix.wialon.data.repository.item.ItemLocal;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.domain.repository.EventsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideEventsRepositoryFactory implements Factory<EventsRepository> {
  private final RepositoriesModule module;

  private final Provider<EventsRemote> eventsRemoteProvider;

  private final Provider<BatchRemote> batchRemoteProvider;

  private final Provider<ItemLocal> itemLocalProvider;

  /**
   * The SessionLocal input; the command and expiration repository factories request the same type.
   */
  private final Provider<SessionLocal> sessionProvider;

  public RepositoriesModule_ProvideEventsRepositoryFactory(RepositoriesModule module,
      Provider<EventsRemote> eventsRemoteProvider,
      Provider<BatchRemote> batchRemoteProvider,
      Provider<ItemLocal> itemLocalProvider,
      Provider<SessionLocal> sessionProvider) {
    this.module = module;
    this.eventsRemoteProvider = eventsRemoteProvider;
    this.batchRemoteProvider = batchRemoteProvider;
    this.itemLocalProvider = itemLocalProvider;
    this.sessionProvider = sessionProvider;
  }

  /**
   * Resolution runs in parameter order: events remote, batch remote, item local, session. If the
   * third provider throws, for example, the first two have already been called and the module is
   * never reached. A null repository throws a NullPointerException.
   */
  @Override
  public EventsRepository get() {
    return Preconditions.checkNotNull(
        module.provideEventsRepository(eventsRemoteProvider.get(), batchRemoteProvider.get(), itemLocalProvider.get(), sessionProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Parameters must follow the constructor order, and each is stored without being resolved.
   */
  public static RepositoriesModule_ProvideEventsRepositoryFactory create(RepositoriesModule module,
      Provider<EventsRemote> eventsRemoteProvider,
      Provider<BatchRemote> batchRemoteProvider,
      Provider<ItemLocal> itemLocalProvider,
      Provider<SessionLocal> sessionProvider) {
    return new RepositoriesModule_ProvideEventsRepositoryFactory(module, eventsRemoteProvider, batchRemoteProvider, itemLocalProvider, sessionProvider);
  }

  /** Proxies {@link RepositoriesModule#provideEventsRepository}. */
  public static EventsRepository proxyProvideEventsRepository(RepositoriesModule instance,
      EventsRemote eventsRemote,
      BatchRemote batchRemote,
      ItemLocal itemLocal,
      SessionLocal session) {
    return Preconditions.checkNotNull(
        instance.provideEventsRepository(eventsRemote, batchRemote, itemLocal, session),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
