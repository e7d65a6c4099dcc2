/*
 * Supplies TriggerTypeGeofencePresenter objects, each built around the geofence lookup that the
 * single stored provider returns at that moment.
 */
package com.jalberix.wialon.presentation.notifications.notificationsettings.notificationedit;

import com.jalberix.wialon.domain.interactor.geofence.GetGeofences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TriggerTypeGeofencePresenter_Factory implements Factory<TriggerTypeGeofencePresenter> {
  private final Provider<GetGeofences> getGeofencesProvider;

  public TriggerTypeGeofencePresenter_Factory(Provider<GetGeofences> getGeofencesProvider) {
    this.getGeofencesProvider = getGeofencesProvider;
  }

  @Override
  public TriggerTypeGeofencePresenter get() {
    // Makes a new presenter on each call; the provider is queried every time rather than once at
    // construction.
    return new TriggerTypeGeofencePresenter(getGeofencesProvider.get());
  }

  public static TriggerTypeGeofencePresenter_Factory create(
      Provider<GetGeofences> getGeofencesProvider) {
    return new TriggerTypeGeofencePresenter_Factory(getGeofencesProvider);
  }
}
