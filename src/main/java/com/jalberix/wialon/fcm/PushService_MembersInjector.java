package com.jalberix.wialon.fcm;

import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.interactor.CanChangeServer;
import com.jalberix.wialon.domain.interactor.GetUser;
import com.jalberix.wialon.domain.interactor.LoadSettings;
import com.jalberix.wialon.domain.interactor.notifications.GetAccountBaseUrl;
import com.jalberix.wialon.domain.interactor.notifications.GetUnreadNotifications;
import com.jalberix.wialon.domain.interactor.notifications.UpdateFcmMessage;
import com.jalberix.wialon.domain.interactor.notifications.UpdateFcmToken;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushService_MembersInjector implements MembersInjector<PushService> {
  private final Provider<UpdateFcmToken> updateFcmTokenProvider;

  private final Provider<UpdateFcmMessage> updateFcmMessageProvider;

  private final Provider<LoadSettings> loadSettingsProvider;

  private final Provider<GetUnreadNotifications> getUnreadNotificationsProvider;

  private final Provider<GetUser> getUserProvider;

  private final Provider<EventObservable> eventObservableProvider;

  private final Provider<GetAccountBaseUrl> getAccountBaseUrlProvider;

  private final Provider<CanChangeServer> canChangeServerProvider;

  public PushService_MembersInjector(Provider<UpdateFcmToken> updateFcmTokenProvider,
      Provider<UpdateFcmMessage> updateFcmMessageProvider,
      Provider<LoadSettings> loadSettingsProvider,
      Provider<GetUnreadNotifications> getUnreadNotificationsProvider,
      Provider<GetUser> getUserProvider, Provider<EventObservable> eventObservableProvider,
      Provider<GetAccountBaseUrl> getAccountBaseUrlProvider,
      Provider<CanChangeServer> canChangeServerProvider) {
    this.updateFcmTokenProvider = updateFcmTokenProvider;
    this.updateFcmMessageProvider = updateFcmMessageProvider;
    this.loadSettingsProvider = loadSettingsProvider;
    this.getUnreadNotificationsProvider = getUnreadNotificationsProvider;
    this.getUserProvider = getUserProvider;
    this.eventObservableProvider = eventObservableProvider;
    this.getAccountBaseUrlProvider = getAccountBaseUrlProvider;
    this.canChangeServerProvider = canChangeServerProvider;
  }

  public static MembersInjector<PushService> create(Provider<UpdateFcmToken> updateFcmTokenProvider,
      Provider<UpdateFcmMessage> updateFcmMessageProvider,
      Provider<LoadSettings> loadSettingsProvider,
      Provider<GetUnreadNotifications> getUnreadNotificationsProvider,
      Provider<GetUser> getUserProvider, Provider<EventObservable> eventObservableProvider,
      Provider<GetAccountBaseUrl> getAccountBaseUrlProvider,
      Provider<CanChangeServer> canChangeServerProvider) {
    return new PushService_MembersInjector(updateFcmTokenProvider, updateFcmMessageProvider, loadSettingsProvider, getUnreadNotificationsProvider, getUserProvider, eventObservableProvider, getAccountBaseUrlProvider, canChangeServerProvider);
  }

  @Override
  public void injectMembers(PushService instance) {
    injectUpdateFcmToken(instance, updateFcmTokenProvider.get());
    injectUpdateFcmMessage(instance, updateFcmMessageProvider.get());
    injectLoadSettings(instance, loadSettingsProvider.get());
    injectGetUnreadNotifications(instance, getUnreadNotificationsProvider.get());
    injectGetUser(instance, getUserProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
    injectGetAccountBaseUrl(instance, getAccountBaseUrlProvider.get());
    injectCanChangeServer(instance, canChangeServerProvider.get());
  }

  public static void injectUpdateFcmToken(PushService instance, UpdateFcmToken updateFcmToken) {
    instance.updateFcmToken = updateFcmToken;
  }

  public static void injectUpdateFcmMessage(PushService instance,
      UpdateFcmMessage updateFcmMessage) {
    instance.updateFcmMessage = updateFcmMessage;
  }

  public static void injectLoadSettings(PushService instance, LoadSettings loadSettings) {
    instance.loadSettings = loadSettings;
  }

  public static void injectGetUnreadNotifications(PushService instance,
      GetUnreadNotifications getUnreadNotifications) {
    instance.getUnreadNotifications = getUnreadNotifications;
  }

  public static void injectGetUser(PushService instance, GetUser getUser) {
    instance.getUser = getUser;
  }

  public static void injectEventObservable(PushService instance,
      EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }

  public static void injectGetAccountBaseUrl(PushService instance,
      GetAccountBaseUrl getAccountBaseUrl) {
    instance.getAccountBaseUrl = getAccountBaseUrl;
  }

  public static void injectCanChangeServer(PushService instance, CanChangeServer canChangeServer) {
    instance.canChangeServer = canChangeServer;
  }
}
