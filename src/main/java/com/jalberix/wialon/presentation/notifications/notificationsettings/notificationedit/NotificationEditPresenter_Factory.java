/*
 * Creates a NotificationEditPresenter from four providers and resolves them lazily: the
 * constructor only keeps the providers, and each get() pulls one value from each and builds a
 * fresh presenter.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit;

import com.jalberix.wialon.domain.interactor.geofence.GetGeofences;
import com.jalberix.wialon.domain.interactor.notifications.DeleteNotification;
import com.jalberix.wialon.domain.interactor.notifications.UpdateNotification;
import com.jalberix.wialon.presentation.AppNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationEditPresenter_Factory implements Factory<NotificationEditPresenter> {
  private final Provider<DeleteNotification> deleteNotificationProvider;

  private final Provider<UpdateNotification> updateNotificationProvider;

  private final Provider<GetGeofences> getGeofencesProvider;

  private final Provider<AppNavigator> navigatorProvider;

  public NotificationEditPresenter_Factory(
      Provider<DeleteNotification> deleteNotificationProvider,
      Provider<UpdateNotification> updateNotificationProvider,
      Provider<GetGeofences> getGeofencesProvider, Provider<AppNavigator> navigatorProvider) {
    // The assignments keep the providers themselves rather than their values, so every later get()
    // receives whatever each provider supplies at that moment.
    this.deleteNotificationProvider = deleteNotificationProvider;
    this.updateNotificationProvider = updateNotificationProvider;
    this.getGeofencesProvider = getGeofencesProvider;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public NotificationEditPresenter get() {
    // Arguments go to the presenter in the order delete, update, geofences, navigator, matching
    // the order the constructor stored them.
    return new NotificationEditPresenter(deleteNotificationProvider.get(),
        updateNotificationProvider.get(), getGeofencesProvider.get(), navigatorProvider.get());
  }

  /**
   * Gives the same result as the public constructor, offered as a static method.
   */
  public static NotificationEditPresenter_Factory create(
      Provider<DeleteNotification> deleteNotificationProvider,
      Provider<UpdateNotification> updateNotificationProvider,
      Provider<GetGeofences> getGeofencesProvider, Provider<AppNavigator> navigatorProvider) {
    return new NotificationEditPresenter_Factory(deleteNotificationProvider, updateNotificationProvider, getGeofencesProvider, navigatorProvider);
  }
}
