/*
 * Supplies GetGeofences instances to Dagger from providers for the GIS, item and session
 * repositories, the same set used by GetAddress_Factory. The providers are kept as given and
 * queried only when get() runs.
 */
package com.jalberix.wialon.domain.interactor.geofence;

import com.jalberix.wialon.domain.repository.GisRepository;
import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetGeofences_Factory implements Factory<GetGeofences> {
  private final Provider<GisRepository> gisRepositoryProvider;

  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetGeofences_Factory(Provider<GisRepository> gisRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.gisRepositoryProvider = gisRepositoryProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public GetGeofences get() {
    // Every call constructs a new GetGeofences with arguments in gis, item, session order, which
    // must follow its constructor.
    return new GetGeofences(gisRepositoryProvider.get(), itemRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  /**
   * Static factory method that simply forwards the three providers to the constructor.
   */
  public static GetGeofences_Factory create(Provider<GisRepository> gisRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetGeofences_Factory(gisRepositoryProvider, itemRepositoryProvider, sessionRepositoryProvider);
  }
}
