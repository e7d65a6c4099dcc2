/*
 * Supplies a NotificationRepository from seven dependencies, each behind its own Provider: a
 * NotificationRemote, an ItemRemote, a SessionLocal, an AppSettingsLocal, a NotificationLocal, an
 * EventObservable and an ItemLocal. The constructor and create only record the module and the
 * seven providers. get resolves every provider and passes the values to
 * RepositoriesModule.provideNotificationRepository. proxyProvideNotificationRepository makes the
 * same call with values the caller supplies. Both paths turn a null module result into a
 * NullPointerException.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.application.AppSettingsLocal;
import com.jalberix.wialon.data.repository.item.ItemLocal;
import com.jalberix.wialon.data.repository.item.ItemRemote;
import com.jalberix.wialon.data.repository.notification.NotificationLocal;
import com.jalberix.wialon.data.repository.notification.NotificationRemote;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.repository.NotificationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideNotificationRepositoryFactory implements Factory<NotificationRepository> {
  private final RepositoriesModule module;

  private final Provider<NotificationRemote> remoteProvider;

  private final Provider<ItemRemote> itemRemoteProvider;

  private final Provider<SessionLocal> sessionProvider;

  private final Provider<AppSettingsLocal> appSettingsLocalProvider;

  private final Provider<NotificationLocal> notificationLocalProvider;

  private final Provider<EventObservable> eventObservableProvider;

  private final Provider<ItemLocal> itemLocalProvider;

  /**
   * Parameter order must match the order in which create passes the providers. All seven provider
   * types differ, so passing two of them in swapped positions fails to compile instead of silently
   * wiring the wrong dependency.
   */
  public RepositoriesModule_ProvideNotificationRepositoryFactory(RepositoriesModule module,
      Provider<NotificationRemote> remoteProvider,
      Provider<ItemRemote> itemRemoteProvider,
      Provider<SessionLocal> sessionProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider,
      Provider<NotificationLocal> notificationLocalProvider,
      Provider<EventObservable> eventObservableProvider,
      Provider<ItemLocal> itemLocalProvider) {
    this.module = module;
    this.remoteProvider = remoteProvider;
    this.itemRemoteProvider = itemRemoteProvider;
    this.sessionProvider = sessionProvider;
    this.appSettingsLocalProvider = appSettingsLocalProvider;
    this.notificationLocalProvider = notificationLocalProvider;
    this.eventObservableProvider = eventObservableProvider;
    this.itemLocalProvider = itemLocalProvider;
  }

  @Override
  public NotificationRepository get() {
    // Providers are resolved left to right on every call, remoteProvider first and
    // itemLocalProvider last, and the module method runs again each time; nothing is cached here.
    // An exception from any provider stops the call before the module method is reached.
    return Preconditions.checkNotNull(
        module.provideNotificationRepository(remoteProvider.get(), itemRemoteProvider.get(), sessionProvider.get(), appSettingsLocalProvider.get(), notificationLocalProvider.get(), eventObservableProvider.get(), itemLocalProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoriesModule_ProvideNotificationRepositoryFactory create(RepositoriesModule module,
      Provider<NotificationRemote> remoteProvider,
      Provider<ItemRemote> itemRemoteProvider,
      Provider<SessionLocal> sessionProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider,
      Provider<NotificationLocal> notificationLocalProvider,
      Provider<EventObservable> eventObservableProvider,
      Provider<ItemLocal> itemLocalProvider) {
    return new RepositoriesModule_ProvideNotificationRepositoryFactory(module, remoteProvider, itemRemoteProvider, sessionProvider, appSettingsLocalProvider, notificationLocalProvider, eventObservableProvider, itemLocalProvider);
  }

  /** Proxies {@link RepositoriesModule#provideNotificationRepository}. */
  public static NotificationRepository proxyProvideNotificationRepository(RepositoriesModule instance,
      NotificationRemote remote,
      ItemRemote itemRemote,
      SessionLocal session,
      AppSettingsLocal appSettingsLocal,
      NotificationLocal notificationLocal,
      EventObservable eventObservable,
      ItemLocal itemLocal) {
    // Arguments go to the module method in exactly the order received, and the null check carries
    // the same message that get uses.
    return Preconditions.checkNotNull(
        instance.provideNotificationRepository(remote, itemRemote, session, appSettingsLocal, notificationLocal, eventObservable, itemLocal),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
