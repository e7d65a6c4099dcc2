/*
 * Builds NotificationSettingsPresenter instances on demand for a dependency-injection graph. The
 * constructor only stores nine providers, and nothing is resolved until get() runs. At that point
 * get() asks every provider for a value and hands the nine results to the presenter constructor in
 * one fixed order. The static create() wraps the constructor, so either path yields an equivalent
 * factory. No presenter is kept, so every get() call produces a separate presenter.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.CanCrudNotification;
import com.jalberix.wialon.domain.interactor.GetResourceMeasure;
import com.jalberix.wialon.domain.interactor.geofence.GetGeofences;
import com.jalberix.wialon.domain.interactor.notifications.CheckPushes;
import com.jalberix.wialon.domain.interactor.notifications.CreateNotification;
import com.jalberix.wialon.domain.interactor.notifications.EnableNotification;
import com.jalberix.wialon.domain.interactor.notifications.GetNotificationsTemplates;
import com.jalberix.wialon.presentation.AppNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Factory, which in the Dagger library extends javax.inject.Provider, so this object
 * can itself be passed wherever a Provider of the presenter is expected.
 */
public final class NotificationSettingsPresenter_Factory implements Factory<NotificationSettingsPresenter> {
  private final Provider<GetNotificationsTemplates> getNotificationsTemplatesProvider;

  private final Provider<EnableNotification> enableNotificationProvider;

  private final Provider<CreateNotification> createNotificationProvider;

  private final Provider<GetGeofences> getGeofencesProvider;

  private final Provider<AppNavigator> navigatorProvider;

  private final Provider<CheckPushes> checkPushesProvider;

  private final Provider<CanCrudNotification> canCrudNotificationProvider;

  private final Provider<GetResourceMeasure> getResourceMeasureProvider;

  private final Provider<EventSubscriber> subscriberProvider;

  public NotificationSettingsPresenter_Factory(
      Provider<GetNotificationsTemplates> getNotificationsTemplatesProvider,
      Provider<EnableNotification> enableNotificationProvider,
      Provider<CreateNotification> createNotificationProvider,
      Provider<GetGeofences> getGeofencesProvider, Provider<AppNavigator> navigatorProvider,
      Provider<CheckPushes> checkPushesProvider,
      Provider<CanCrudNotification> canCrudNotificationProvider,
      Provider<GetResourceMeasure> getResourceMeasureProvider,
      Provider<EventSubscriber> subscriberProvider) {
    // Providers are stored without null checks; a null argument is only noticed as a
    // NullPointerException when get() later calls it.
    this.getNotificationsTemplatesProvider = getNotificationsTemplatesProvider;
    this.enableNotificationProvider = enableNotificationProvider;
    this.createNotificationProvider = createNotificationProvider;
    this.getGeofencesProvider = getGeofencesProvider;
    this.navigatorProvider = navigatorProvider;
    this.checkPushesProvider = checkPushesProvider;
    this.canCrudNotificationProvider = canCrudNotificationProvider;
    this.getResourceMeasureProvider = getResourceMeasureProvider;
    this.subscriberProvider = subscriberProvider;
  }

  @Override
  public NotificationSettingsPresenter get() {
    // Each provider's get() runs once per call, left to right in the order shown, and that order
    // must line up with the parameter order of the NotificationSettingsPresenter constructor.
    // Whether two presenters share a dependency depends on what each provider returns, not on this
    // factory.
    return new NotificationSettingsPresenter(getNotificationsTemplatesProvider.get(),
        enableNotificationProvider.get(), createNotificationProvider.get(),
        getGeofencesProvider.get(), navigatorProvider.get(), checkPushesProvider.get(),
        canCrudNotificationProvider.get(), getResourceMeasureProvider.get(),
        subscriberProvider.get());
  }

  /**
   * Static entry point equivalent to calling the constructor with the same nine providers in the
   * same order.
   */
  public static NotificationSettingsPresenter_Factory create(
      Provider<GetNotificationsTemplates> getNotificationsTemplatesProvider,
      Provider<EnableNotification> enableNotificationProvider,
      Provider<CreateNotification> createNotificationProvider,
      Provider<GetGeofences> getGeofencesProvider, Provider<AppNavigator> navigatorProvider,
      Provider<CheckPushes> checkPushesProvider,
      Provider<CanCrudNotification> canCrudNotificationProvider,
      Provider<GetResourceMeasure> getResourceMeasureProvider,
      Provider<EventSubscriber> subscriberProvider) {
    return new NotificationSettingsPresenter_Factory(getNotificationsTemplatesProvider, enableNotificationProvider, createNotificationProvider, getGeofencesProvider, navigatorProvider, checkPushesProvider, canCrudNotificationProvider, getResourceMeasureProvider, subscriberProvider);
  }
}
