/*
 * Assembles the RootPresenter from inputs for event listening, first-start and what's-new checks,
 * account expiration, settings loading and migration, user messages, push registration and
 * updates, token updates, unread notifications, navigation and local app settings. The constructor
 * stores seventeen providers and touches none of them until get() runs. get() then reads each
 * provider exactly once and passes the values in one fixed sequence to the presenter constructor.
 * No presenter is cached, so every get() returns a separate instance. The static create() forwards
 * to the constructor with the same argument order.
 */
package com.jalberix.wialon.presentation.root;

import com.jalberix.wialon.data.repository.application.AppSettingsLocal;
import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.CheckAccountExpiration;
import com.jalberix.wialon.domain.interactor.CheckWhatsNew;
import com.jalberix.wialon.domain.interactor.IsFirstStart;
import com.jalberix.wialon.domain.interactor.ListenEvents;
import com.jalberix.wialon.domain.interactor.LoadSettings;
import com.jalberix.wialon.domain.interactor.SetIsFirstStart;
import com.jalberix.wialon.domain.interactor.migration.MigrateSettingsIfNeeded;
import com.jalberix.wialon.domain.interactor.notifications.CheckPushes;
import com.jalberix.wialon.domain.interactor.notifications.GetUnreadNotifications;
import com.jalberix.wialon.domain.interactor.notifications.RegisterPushes;
import com.jalberix.wialon.domain.interactor.notifications.UpdateFcmToken;
import com.jalberix.wialon.domain.interactor.notifications.UpdatePushes;
import com.jalberix.wialon.domain.interactor.usermessages.GetUserMessages;
import com.jalberix.wialon.domain.interactor.usermessages.SetMessageRead;
import com.jalberix.wialon.presentation.AppNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * As a Factory, and therefore a javax.inject.Provider, this class can be injected wherever a
 * lazily built RootPresenter is wanted; each call still constructs a new one.
 */
public final class RootPresenter_Factory implements Factory<RootPresenter> {
  private final Provider<ListenEvents> listenEventsProvider;

  private final Provider<IsFirstStart> isFirstStartProvider;

  private final Provider<CheckWhatsNew> checkWhatsNewProvider;

  private final Provider<SetIsFirstStart> setIsFirstStartProvider;

  /**
   * The same EventSubscriber type is also supplied to the notification-settings and reports
   * presenters through their own providers. Whether they all get one shared object depends on the
   * binding behind each provider.
   */
  private final Provider<EventSubscriber> subscriberProvider;

  private final Provider<CheckAccountExpiration> checkAccountExpirationProvider;

  private final Provider<LoadSettings> loadSettingsProvider;

  private final Provider<GetUserMessages> getUserMessagesProvider;

  private final Provider<AppNavigator> appNavigatorProvider;

  /**
   * Unlike the other sixteen providers, this one supplies a type from the data repository package
   * rather than a domain interactor, an event type or the navigator.
   */
  private final Provider<AppSettingsLocal> appSettingsLocalProvider;

  private final Provider<SetMessageRead> setMessageReadProvider;

  private final Provider<CheckPushes> checkPushesProvider;

  private final Provider<RegisterPushes> registerPushesProvider;

  private final Provider<UpdatePushes> updatePushesProvider;

  private final Provider<UpdateFcmToken> updateFcmTokenProvider;

  private final Provider<GetUnreadNotifications> getUnreadNotificationsProvider;

  private final Provider<MigrateSettingsIfNeeded> migrateSettingsIfNeededProvider;

  public RootPresenter_Factory(Provider<ListenEvents> listenEventsProvider,
      Provider<IsFirstStart> isFirstStartProvider,
      Provider<CheckWhatsNew> checkWhatsNewProvider,
      Provider<SetIsFirstStart> setIsFirstStartProvider,
      Provider<EventSubscriber> subscriberProvider,
      Provider<CheckAccountExpiration> checkAccountExpirationProvider,
      Provider<LoadSettings> loadSettingsProvider,
      Provider<GetUserMessages> getUserMessagesProvider,
      Provider<AppNavigator> appNavigatorProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider,
      Provider<SetMessageRead> setMessageReadProvider,
      Provider<CheckPushes> checkPushesProvider,
      Provider<RegisterPushes> registerPushesProvider,
      Provider<UpdatePushes> updatePushesProvider,
      Provider<UpdateFcmToken> updateFcmTokenProvider,
      Provider<GetUnreadNotifications> getUnreadNotificationsProvider,
      Provider<MigrateSettingsIfNeeded> migrateSettingsIfNeededProvider) {
    // The seventeen assignments run in parameter order and keep only the providers. Nothing is
    // null-checked, so a null provider shows up as a NullPointerException during get() rather than
    // here.
    this.listenEventsProvider = listenEventsProvider;
    this.isFirstStartProvider = isFirstStartProvider;
    this.checkWhatsNewProvider = checkWhatsNewProvider;
    this.setIsFirstStartProvider = setIsFirstStartProvider;
    this.subscriberProvider = subscriberProvider;
    this.checkAccountExpirationProvider = checkAccountExpirationProvider;
    this.loadSettingsProvider = loadSettingsProvider;
    this.getUserMessagesProvider = getUserMessagesProvider;
    this.appNavigatorProvider = appNavigatorProvider;
    this.appSettingsLocalProvider = appSettingsLocalProvider;
    this.setMessageReadProvider = setMessageReadProvider;
    this.checkPushesProvider = checkPushesProvider;
    this.registerPushesProvider = registerPushesProvider;
    this.updatePushesProvider = updatePushesProvider;
    this.updateFcmTokenProvider = updateFcmTokenProvider;
    this.getUnreadNotificationsProvider = getUnreadNotificationsProvider;
    this.migrateSettingsIfNeededProvider = migrateSettingsIfNeededProvider;
  }

  @Override
  public RootPresenter get() {
    // Every provider is queried once per call, left to right, and the order must match the
    // RootPresenter constructor's parameter list exactly, because get() is the only place the two
    // are tied together. When a dependency is added or removed, the field, the constructor, this
    // call and create() all have to change together.
    return new RootPresenter(listenEventsProvider.get(), isFirstStartProvider.get(),
        checkWhatsNewProvider.get(), setIsFirstStartProvider.get(), subscriberProvider.get(),
        checkAccountExpirationProvider.get(), loadSettingsProvider.get(),
        getUserMessagesProvider.get(), appNavigatorProvider.get(), appSettingsLocalProvider.get(),
        setMessageReadProvider.get(), checkPushesProvider.get(), registerPushesProvider.get(),
        updatePushesProvider.get(), updateFcmTokenProvider.get(),
        getUnreadNotificationsProvider.get(), migrateSettingsIfNeededProvider.get());
  }

  /**
   * Static twin of the constructor, taking the same seventeen providers in the same order; callers
   * that use it and callers that use new get identical factories.
   */
  public static RootPresenter_Factory create(Provider<ListenEvents> listenEventsProvider,
      Provider<IsFirstStart> isFirstStartProvider,
      Provider<CheckWhatsNew> checkWhatsNewProvider,
      Provider<SetIsFirstStart> setIsFirstStartProvider,
      Provider<EventSubscriber> subscriberProvider,
      Provider<CheckAccountExpiration> checkAccountExpirationProvider,
      Provider<LoadSettings> loadSettingsProvider,
      Provider<GetUserMessages> getUserMessagesProvider,
      Provider<AppNavigator> appNavigatorProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider,
      Provider<SetMessageRead> setMessageReadProvider,
      Provider<CheckPushes> checkPushesProvider,
      Provider<RegisterPushes> registerPushesProvider,
      Provider<UpdatePushes> updatePushesProvider,
      Provider<UpdateFcmToken> updateFcmTokenProvider,
      Provider<GetUnreadNotifications> getUnreadNotificationsProvider,
      Provider<MigrateSettingsIfNeeded> migrateSettingsIfNeededProvider) {
    return new RootPresenter_Factory(listenEventsProvider, isFirstStartProvider, checkWhatsNewProvider, setIsFirstStartProvider, subscriberProvider, checkAccountExpirationProvider, loadSettingsProvider, getUserMessagesProvider, appNavigatorProvider, appSettingsLocalProvider, setMessageReadProvider, checkPushesProvider, registerPushesProvider, updatePushesProvider, updateFcmTokenProvider, getUnreadNotificationsProvider, migrateSettingsIfNeededProvider);
  }
}
