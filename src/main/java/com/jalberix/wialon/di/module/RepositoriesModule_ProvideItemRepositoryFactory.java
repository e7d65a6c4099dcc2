/*
 * Supplies ItemRepository objects by drawing ten dependencies from their providers and passing
 * them to RepositoriesModule.provideItemRepository. The dependencies cover the item, session,
 * batch, GIS and user-message sources, the app settings and an EventObservable. Callers build the
 * factory with create or the constructor, then call get each time an ItemRepository is needed.
 * proxyProvideItemRepository makes the same module call with given instances, and a null result is
 * rejected on both routes.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.application.AppSettingsLocal;
import com.jalberix.wialon.data.repository.batch.BatchRemote;
import com.jalberix.wialon.data.repository.gis.GisLocal;
import com.jalberix.wialon.data.repository.gis.GisRemote;
import com.jalberix.wialon.data.repository.item.ItemLocal;
import com.jalberix.wialon.data.repository.item.ItemRemote;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.data.repository.session.SessionRemote;
import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.repository.ItemRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideItemRepositoryFactory implements Factory<ItemRepository> {
  /**
   * Construction is left to this module; the factory keeps only the module and the providers,
   * never a built repository.
   */
  private final RepositoriesModule module;

  /**
   * The ten provider fields follow provideItemRepository's parameter order: ItemLocal and
   * ItemRemote first, GisRemote before GisLocal, and EventObservable last. The constructor,
   * create, get and proxy all use that same order.
   */
  private final Provider<ItemLocal> itemLocalProvider;

  private final Provider<ItemRemote> itemRemoteProvider;

  private final Provider<SessionLocal> sessionLocalProvider;

  private final Provider<AppSettingsLocal> appSettingsLocalProvider;

  private final Provider<BatchRemote> batchRemoteProvider;

  private final Provider<SessionRemote> sessionRemoteProvider;

  private final Provider<UserMessagesLocal> userMessagesLocalProvider;

  private final Provider<GisRemote> gisRemoteProvider;

  private final Provider<GisLocal> gisLocalProvider;

  private final Provider<EventObservable> eventObservableProvider;

  public RepositoriesModule_ProvideItemRepositoryFactory(RepositoriesModule module,
      Provider<ItemLocal> itemLocalProvider,
      Provider<ItemRemote> itemRemoteProvider,
      Provider<SessionLocal> sessionLocalProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider,
      Provider<BatchRemote> batchRemoteProvider,
      Provider<SessionRemote> sessionRemoteProvider,
      Provider<UserMessagesLocal> userMessagesLocalProvider,
      Provider<GisRemote> gisRemoteProvider,
      Provider<GisLocal> gisLocalProvider,
      Provider<EventObservable> eventObservableProvider) {
    // The providers are stored as given, with no null checks, so a null provider fails only once
    // get calls it.
    this.module = module;
    this.itemLocalProvider = itemLocalProvider;
    this.itemRemoteProvider = itemRemoteProvider;
    this.sessionLocalProvider = sessionLocalProvider;
    this.appSettingsLocalProvider = appSettingsLocalProvider;
    this.batchRemoteProvider = batchRemoteProvider;
    this.sessionRemoteProvider = sessionRemoteProvider;
    this.userMessagesLocalProvider = userMessagesLocalProvider;
    this.gisRemoteProvider = gisRemoteProvider;
    this.gisLocalProvider = gisLocalProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  @Override
  public ItemRepository get() {
    // Each call asks all ten providers again before the module runs, so repeated calls yield the
    // same repository only if the module or the providers reuse one. A null from
    // provideItemRepository throws a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideItemRepository(
            itemLocalProvider.get(),
            itemRemoteProvider.get(),
            sessionLocalProvider.get(),
            appSettingsLocalProvider.get(),
            batchRemoteProvider.get(),
            sessionRemoteProvider.get(),
            userMessagesLocalProvider.get(),
            gisRemoteProvider.get(),
            gisLocalProvider.get(),
            eventObservableProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoriesModule_ProvideItemRepositoryFactory create(RepositoriesModule module,
      Provider<ItemLocal> itemLocalProvider,
      Provider<ItemRemote> itemRemoteProvider,
      Provider<SessionLocal> sessionLocalProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider,
      Provider<BatchRemote> batchRemoteProvider,
      Provider<SessionRemote> sessionRemoteProvider,
      Provider<UserMessagesLocal> userMessagesLocalProvider,
      Provider<GisRemote> gisRemoteProvider,
      Provider<GisLocal> gisLocalProvider,
      Provider<EventObservable> eventObservableProvider) {
    // Builds a new factory on each call. Because every dependency type is distinct, passing two
    // providers in swapped order fails to compile rather than wiring the wrong source.
    return new RepositoriesModule_ProvideItemRepositoryFactory(module,
        itemLocalProvider,
        itemRemoteProvider,
        sessionLocalProvider,
        appSettingsLocalProvider,
        batchRemoteProvider,
        sessionRemoteProvider,
        userMessagesLocalProvider,
        gisRemoteProvider,
        gisLocalProvider,
        eventObservableProvider);
  }

  /** Proxies {@link RepositoriesModule#provideItemRepository}. */
  public static ItemRepository proxyProvideItemRepository(RepositoriesModule instance,
      ItemLocal itemLocal,
      ItemRemote itemRemote,
      SessionLocal sessionLocal,
      AppSettingsLocal appSettingsLocal,
      BatchRemote batchRemote,
      SessionRemote sessionRemote,
      UserMessagesLocal userMessagesLocal,
      GisRemote gisRemote,
      GisLocal gisLocal,
      EventObservable eventObservable) {
    // Works on ready instances, so no provider is involved and the caller owns each argument; a
    // null result fails just as it does in get.
    return Preconditions.checkNotNull(
        instance.provideItemRepository(
            itemLocal,
            itemRemote,
            sessionLocal,
            appSettingsLocal,
            batchRemote,
            sessionRemote,
            userMessagesLocal,
            gisRemote,
            gisLocal,
            eventObservable),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
