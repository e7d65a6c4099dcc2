/*
 * Builds UnitHistoryPresenter instances through Dagger's Factory interface. The constructor, or
 * the static create method that forwards to it, only stores four providers. Each get() call then
 * asks every provider for one value and passes the results to a brand-new presenter. Nothing is
 * resolved when the factory is built, so dependencies are fetched lazily, once per get() call, in
 * the order the presenter's constructor takes them.
 */
package com.jalberix.wialon.presentation.main.units.history;

import com.jalberix.wialon.domain.interactor.GetServerTimeWithZone;
import com.jalberix.wialon.domain.interactor.ListenEvents;
import com.jalberix.wialon.domain.interactor.LoadEvents;
import com.jalberix.wialon.presentation.AppNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnitHistoryPresenter_Factory implements Factory<UnitHistoryPresenter> {
  private final Provider<LoadEvents> loadEventsProvider;

  private final Provider<ListenEvents> listenEventsProvider;

  private final Provider<AppNavigator> appNavigatorProvider;

  private final Provider<GetServerTimeWithZone> serverTimeWithZoneProvider;

  public UnitHistoryPresenter_Factory(Provider<LoadEvents> loadEventsProvider,
      Provider<ListenEvents> listenEventsProvider, Provider<AppNavigator> appNavigatorProvider,
      Provider<GetServerTimeWithZone> serverTimeWithZoneProvider) {
    this.loadEventsProvider = loadEventsProvider;
    this.listenEventsProvider = listenEventsProvider;
    this.appNavigatorProvider = appNavigatorProvider;
    this.serverTimeWithZoneProvider = serverTimeWithZoneProvider;
  }

  /**
   * Java evaluates the four arguments left to right, so the providers are queried in this order on
   * every call. A null provider shows up here as a NullPointerException, not when the factory is
   * constructed.
   */
  @Override
  public UnitHistoryPresenter get() {
    return new UnitHistoryPresenter(
        loadEventsProvider.get(), 
        listenEventsProvider.get(), 
        appNavigatorProvider.get(), 
        serverTimeWithZoneProvider.get());
  }

  public static UnitHistoryPresenter_Factory create(Provider<LoadEvents> loadEventsProvider,
      Provider<ListenEvents> listenEventsProvider, Provider<AppNavigator> appNavigatorProvider,
      Provider<GetServerTimeWithZone> serverTimeWithZoneProvider) {
    return new UnitHistoryPresenter_Factory(loadEventsProvider, listenEventsProvider, appNavigatorProvider, serverTimeWithZoneProvider);
  }
}
