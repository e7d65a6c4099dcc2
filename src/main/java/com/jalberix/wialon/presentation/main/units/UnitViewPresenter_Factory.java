/*
 * Builds UnitViewPresenter objects. The factory stores a GetAddress provider and an
 * EventSubscriber provider, and resolves both each time get() is called.
 */
package com.jalberix.wialon.presentation.main.units;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.GetAddress;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnitViewPresenter_Factory implements Factory<UnitViewPresenter> {
  private final Provider<GetAddress> getAddressProvider;

  private final Provider<EventSubscriber> subscriberProvider;

  public UnitViewPresenter_Factory(Provider<GetAddress> getAddressProvider,
      Provider<EventSubscriber> subscriberProvider) {
    this.getAddressProvider = getAddressProvider;
    this.subscriberProvider = subscriberProvider;
  }

  @Override
  public UnitViewPresenter get() {
    // getAddressProvider is called before subscriberProvider. If the first one throws, the second
    // is never asked.
    return new UnitViewPresenter(getAddressProvider.get(), subscriberProvider.get());
  }

  public static UnitViewPresenter_Factory create(Provider<GetAddress> getAddressProvider,
      Provider<EventSubscriber> subscriberProvider) {
    return new UnitViewPresenter_Factory(getAddressProvider, subscriberProvider);
  }
}
