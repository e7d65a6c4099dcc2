/*
 * Builds MapPresenter objects for Dagger from eight providers covering unit lists, navigation,
 * event subscription, location and monitoring data. The constructor and create only store the
 * providers. get() resolves them and passes nine arguments to a new presenter, because the
 * GetAllUnits provider fills two constructor slots. No other state is kept between calls, so every
 * get() yields an independent presenter built from whatever the providers return at that moment.
 */
package com.jalberix.wialon.presentation.map;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.GetAllUnits;
import com.jalberix.wialon.domain.interactor.location.GetLocation;
import com.jalberix.wialon.domain.interactor.location.ListenLocation;
import com.jalberix.wialon.domain.interactor.monitoring.GetMonitoringTab;
import com.jalberix.wialon.domain.interactor.monitoring.UpdateSessionItems;
import com.jalberix.wialon.presentation.AppNavigator;
import com.jalberix.wialon.presentation.IntentNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MapPresenter_Factory implements Factory<MapPresenter> {
  /**
   * Single source for two presenter arguments, the first and the fourth, so it is queried twice on
   * each get() call.
   */
  private final Provider<GetAllUnits> getAllUnitsAndGetUnitsProvider;

  private final Provider<AppNavigator> navigatorProvider;

  private final Provider<EventSubscriber> subscriberProvider;

  private final Provider<ListenLocation> listenLocationProvider;

  private final Provider<GetLocation> getLocationProvider;
  
  private final Provider<IntentNavigator> intentNavigatorProvider;
  
  private final Provider<UpdateSessionItems> updateMonitoringUnitsProvider;
  
  private final Provider<GetMonitoringTab> getMonitoringTabProvider;

  public MapPresenter_Factory(Provider<GetAllUnits> getAllUnitsAndGetUnitsProvider,
      Provider<AppNavigator> navigatorProvider, Provider<EventSubscriber> subscriberProvider,
      Provider<ListenLocation> listenLocationProvider, Provider<GetLocation> getLocationProvider, 
      Provider<IntentNavigator> intentNavigatorProvider, Provider<UpdateSessionItems> updateMonitoringUnitsProvider,
      Provider<GetMonitoringTab> getMonitoringTabProvider) {
    this.getAllUnitsAndGetUnitsProvider = getAllUnitsAndGetUnitsProvider;
    this.navigatorProvider = navigatorProvider;
    this.subscriberProvider = subscriberProvider;
    this.listenLocationProvider = listenLocationProvider;
    this.getLocationProvider = getLocationProvider;
    this.intentNavigatorProvider = intentNavigatorProvider;
    this.updateMonitoringUnitsProvider = updateMonitoringUnitsProvider;
    this.getMonitoringTabProvider = getMonitoringTabProvider;
  }

  /**
   * Arguments are evaluated left to right. The GetAllUnits provider is called first, then the
   * navigator and subscriber providers, then GetAllUnits again for the fourth slot. Whether both
   * calls return the same object depends on the binding behind that provider; with an unscoped
   * Dagger binding they are two separate objects.
   */
  @Override
  public MapPresenter get() {
    return new MapPresenter(
        getAllUnitsAndGetUnitsProvider.get(), 
        navigatorProvider.get(), 
        subscriberProvider.get(), 
        getAllUnitsAndGetUnitsProvider.get(), 
        listenLocationProvider.get(), 
        getLocationProvider.get(),
        intentNavigatorProvider.get(),
        updateMonitoringUnitsProvider.get(),
        getMonitoringTabProvider.get());
  }

  /**
   * Only wraps the constructor. The GetAllUnits provider is passed once here and reused by get()
   * for both of its slots.
   */
  public static MapPresenter_Factory create(
      Provider<GetAllUnits> getAllUnitsAndGetUnitsProvider, Provider<AppNavigator> navigatorProvider,
      Provider<EventSubscriber> subscriberProvider, Provider<ListenLocation> listenLocationProvider,
      Provider<GetLocation> getLocationProvider, Provider<IntentNavigator> intentNavigatorProvider,
      Provider<UpdateSessionItems> updateMonitoringUnitsProvider, Provider<GetMonitoringTab> getMonitoringTabProvider) {
    return new MapPresenter_Factory(
    		getAllUnitsAndGetUnitsProvider, 
    		navigatorProvider, 
    		subscriberProvider, 
    		listenLocationProvider, 
    		getLocationProvider,
    		intentNavigatorProvider,
    		updateMonitoringUnitsProvider,
    		getMonitoringTabProvider);
  }
}
