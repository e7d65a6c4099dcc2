/*
 * Supplies BatchRepository objects by drawing nine dependencies from their providers and passing
 * them to RepositoriesModule.provideBatchRepository. The dependencies include the batch, item,
 * session, user-message and notification sources, the app settings and an EventObservable. A
 * caller builds the factory with create or the constructor, then calls get whenever a
 * BatchRepository is needed. proxyProvideBatchRepository makes the same module call with instances
 * it is given, and both routes reject a null result from the module.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.application.AppSettingsLocal;
import com.jalberix.wialon.data.repository.batch.BatchRemote;
import com.jalberix.wialon.data.repository.item.ItemLocal;
import com.jalberix.wialon.data.repository.item.ItemRemote;
import com.jalberix.wialon.data.repository.notification.NotificationRemote;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.data.repository.session.SessionRemote;
import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.repository.BatchRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideBatchRepositoryFactory implements Factory<BatchRepository> {
  /**
   * Only this module's provideBatchRepository builds the repository; the factory never holds a
   * built repository of its own.
   */
  private final RepositoriesModule module;

  /**
   * The fields, constructor, create, get and proxy all list the nine dependencies in
   * provideBatchRepository's order, starting with BatchRemote. Adding a parameter to that module
   * method means changing all five places together.
   */
  private final Provider<BatchRemote> batchRemoteProvider;

  private final Provider<ItemLocal> itemLocalProvider;

  private final Provider<ItemRemote> itemRemoteProvider;

  private final Provider<SessionLocal> sessionLocalProvider;

  private final Provider<AppSettingsLocal> appSettingsLocalProvider;

  private final Provider<SessionRemote> sessionRemoteProvider;

  private final Provider<UserMessagesLocal> userMessagesLocalProvider;

  private final Provider<NotificationRemote> notificationRemoteProvider;

  private final Provider<EventObservable> eventObservableProvider;

  public RepositoriesModule_ProvideBatchRepositoryFactory(RepositoriesModule module,
      Provider<BatchRemote> batchRemoteProvider,
      Provider<ItemLocal> itemLocalProvider,
      Provider<ItemRemote> itemRemoteProvider,
      Provider<SessionLocal> sessionLocalProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider,
      Provider<SessionRemote> sessionRemoteProvider,
      Provider<UserMessagesLocal> userMessagesLocalProvider,
      Provider<NotificationRemote> notificationRemoteProvider,
      Provider<EventObservable> eventObservableProvider) {
    // Nothing is checked for null here, so a missing provider shows up only as a
    // NullPointerException when get first calls it.
    this.module = module;
    this.batchRemoteProvider = batchRemoteProvider;
    this.itemLocalProvider = itemLocalProvider;
    this.itemRemoteProvider = itemRemoteProvider;
    this.sessionLocalProvider = sessionLocalProvider;
    this.appSettingsLocalProvider = appSettingsLocalProvider;
    this.sessionRemoteProvider = sessionRemoteProvider;
    this.userMessagesLocalProvider = userMessagesLocalProvider;
    this.notificationRemoteProvider = notificationRemoteProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  @Override
  public BatchRepository get() {
    // Each call resolves all nine providers afresh, in parameter order, before the module runs, so
    // a provider that throws stops the call before provideBatchRepository is reached. A null from
    // the module raises a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideBatchRepository(
            batchRemoteProvider.get(),
            itemLocalProvider.get(),
            itemRemoteProvider.get(),
            sessionLocalProvider.get(),
            appSettingsLocalProvider.get(),
            sessionRemoteProvider.get(),
            userMessagesLocalProvider.get(),
            notificationRemoteProvider.get(),
            eventObservableProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoriesModule_ProvideBatchRepositoryFactory create(RepositoriesModule module,
      Provider<BatchRemote> batchRemoteProvider,
      Provider<ItemLocal> itemLocalProvider,
      Provider<ItemRemote> itemRemoteProvider,
      Provider<SessionLocal> sessionLocalProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider,
      Provider<SessionRemote> sessionRemoteProvider,
      Provider<UserMessagesLocal> userMessagesLocalProvider,
      Provider<NotificationRemote> notificationRemoteProvider,
      Provider<EventObservable> eventObservableProvider) {
    // Returns a new factory on every call, with the arguments in the same order as the
    // constructor.
    return new RepositoriesModule_ProvideBatchRepositoryFactory(module,
        batchRemoteProvider,
        itemLocalProvider,
        itemRemoteProvider,
        sessionLocalProvider,
        appSettingsLocalProvider,
        sessionRemoteProvider,
        userMessagesLocalProvider,
        notificationRemoteProvider,
        eventObservableProvider);
  }

  /** Proxies {@link RepositoriesModule#provideBatchRepository}. */
  public static BatchRepository proxyProvideBatchRepository(RepositoriesModule instance,
      BatchRemote batchRemote,
      ItemLocal itemLocal,
      ItemRemote itemRemote,
      SessionLocal sessionLocal,
      AppSettingsLocal appSettingsLocal,
      SessionRemote sessionRemote,
      UserMessagesLocal userMessagesLocal,
      NotificationRemote notificationRemote,
      EventObservable eventObservable) {
    // Takes instances rather than providers, so nothing is resolved lazily. The caller supplies
    // all nine, and the null check works as in get.
    return Preconditions.checkNotNull(
        instance.provideBatchRepository(
            batchRemote,
            itemLocal,
            itemRemote,
            sessionLocal,
            appSettingsLocal,
            sessionRemote,
            userMessagesLocal,
            notificationRemote,
            eventObservable),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
