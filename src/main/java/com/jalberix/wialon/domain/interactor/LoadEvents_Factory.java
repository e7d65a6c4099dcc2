/*
 * Supplies LoadEvents instances to Dagger from one EventsRepository provider, resolved only inside
 * get().
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.EventsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoadEvents_Factory implements Factory<LoadEvents> {
  private final Provider<EventsRepository> eventsRepositoryProvider;

  public LoadEvents_Factory(Provider<EventsRepository> eventsRepositoryProvider) {
    this.eventsRepositoryProvider = eventsRepositoryProvider;
  }

  @Override
  public LoadEvents get() {
    // Each call creates a new LoadEvents. The repository instance it receives depends on the
    // provider's scoping.
    return new LoadEvents(eventsRepositoryProvider.get());
  }

  public static LoadEvents_Factory create(Provider<EventsRepository> eventsRepositoryProvider) {
    return new LoadEvents_Factory(eventsRepositoryProvider);
  }
}
