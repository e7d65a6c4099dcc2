/*
 * Builds GetAddress instances for Dagger by pulling a GisRepository, an ItemRepository and a
 * SessionRepository from the three providers it holds. The constructor only stores the providers.
 * Nothing is requested from them until get() runs.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.GisRepository;
import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAddress_Factory implements Factory<GetAddress> {
  private final Provider<GisRepository> gisRepositoryProvider;

  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  public GetAddress_Factory(Provider<GisRepository> gisRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    this.gisRepositoryProvider = gisRepositoryProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public GetAddress get() {
    // Each call constructs a fresh GetAddress. The arguments go in gis, item, session order, which
    // must match the GetAddress constructor.
    return new GetAddress(gisRepositoryProvider.get(), itemRepositoryProvider.get(), sessionRepositoryProvider.get());
  }

  public static GetAddress_Factory create(Provider<GisRepository> gisRepositoryProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider) {
    return new GetAddress_Factory(gisRepositoryProvider, itemRepositoryProvider, sessionRepositoryProvider);
  }
}
