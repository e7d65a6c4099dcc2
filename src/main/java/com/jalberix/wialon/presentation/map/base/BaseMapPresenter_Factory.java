/*
 * Creates BaseMapPresenter instances for Dagger from four providers: settings loading, the event
 * subscriber, and two location interactors. The providers are kept as given and are only resolved
 * in get(). Each provider is called once per presenter, in the order shown, and the factory holds
 * no other state between calls.
 */
package com.jalberix.wialon.presentation.map.base;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.LoadSettings;
import com.jalberix.wialon.domain.interactor.location.GetLocation;
import com.jalberix.wialon.domain.interactor.location.ListenLocation;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseMapPresenter_Factory implements Factory<BaseMapPresenter> {
  private final Provider<LoadSettings> loadSettingsProvider;

  private final Provider<EventSubscriber> subscriberProvider;

  private final Provider<ListenLocation> listenLocationProvider;

  private final Provider<GetLocation> getLocationProvider;

  public BaseMapPresenter_Factory(Provider<LoadSettings> loadSettingsProvider,
      Provider<EventSubscriber> subscriberProvider, Provider<ListenLocation> listenLocationProvider,
      Provider<GetLocation> getLocationProvider) {
    this.loadSettingsProvider = loadSettingsProvider;
    this.subscriberProvider = subscriberProvider;
    this.listenLocationProvider = listenLocationProvider;
    this.getLocationProvider = getLocationProvider;
  }

  /**
   * Every call makes a new presenter. If any provider throws, no presenter is built and the
   * providers after it in the argument list are not called.
   */
  @Override
  public BaseMapPresenter get() {
    return new BaseMapPresenter(
        loadSettingsProvider.get(), 
        subscriberProvider.get(), 
        listenLocationProvider.get(), 
        getLocationProvider.get());
  }

  /**
   * Gives the same result as calling the constructor directly, with no validation or caching, so
   * each call returns a separate factory.
   */
  public static BaseMapPresenter_Factory create(Provider<LoadSettings> loadSettingsProvider,
      Provider<EventSubscriber> subscriberProvider, Provider<ListenLocation> listenLocationProvider,
      Provider<GetLocation> getLocationProvider) {
    return new BaseMapPresenter_Factory(loadSettingsProvider, subscriberProvider, listenLocationProvider, getLocationProvider);
  }
}
