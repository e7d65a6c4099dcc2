/*
 * Builds UnitPresenter objects from ten providers. The constructor and create store the Provider
 * references unchanged. Each get() resolves every provider once and feeds the values in a fixed
 * order into a new UnitPresenter. No state is kept between calls beyond the providers themselves.
 */
package com.jalberix.wialon.presentation.main.units;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;
import com.jalberix.wialon.domain.interactor.GetAllUnitsWithState;
import com.jalberix.wialon.domain.interactor.GetUnitInfoTab;
import com.jalberix.wialon.domain.interactor.GetUnitTrack;
import com.jalberix.wialon.domain.interactor.GetUnitWithState;
import com.jalberix.wialon.domain.interactor.IsLocatorAvailable;
import com.jalberix.wialon.domain.interactor.SetUnitInfoTab;
import com.jalberix.wialon.presentation.AppNavigator;
import com.jalberix.wialon.presentation.IntentNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnitPresenter_Factory implements Factory<UnitPresenter> {
  /**
   * The field names drop part of their type names. getAllUnitsProvider holds GetAllUnitsWithState,
   * and getUnitProvider holds GetUnitWithState. Check the type, not the name, when wiring.
   */
  private final Provider<GetAllUnitsWithState> getAllUnitsProvider;

  private final Provider<EventSubscriber> subscriberProvider;

  private final Provider<GetUnitTrack> getUnitTrackProvider;

  /**
   * This field's position, fourth, is where the GetUnitWithState value is placed in the
   * UnitPresenter argument list built by get().
   */
  private final Provider<GetUnitWithState> getUnitProvider;

  private final Provider<IsLocatorAvailable> isLocatorAvailableProvider;

  private final Provider<IntentNavigator> intentNavigatorProvider;

  private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

  private final Provider<GetUnitInfoTab> getUnitInfoTabProvider;

  private final Provider<SetUnitInfoTab> setUnitInfoTabProvider;

  private final Provider<AppNavigator> appNavigatorProvider;

  /**
   * Only assigns the ten providers. Nothing is resolved or checked, so a null provider is noticed
   * only when get() calls it.
   */
  public UnitPresenter_Factory(
      Provider<GetAllUnitsWithState> getAllUnitsProvider,
      Provider<EventSubscriber> subscriberProvider,
      Provider<GetUnitTrack> getUnitTrackProvider,
      Provider<GetUnitWithState> getUnitProvider,
      Provider<IsLocatorAvailable> isLocatorAvailableProvider,
      Provider<IntentNavigator> intentNavigatorProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<GetUnitInfoTab> getUnitInfoTabProvider,
      Provider<SetUnitInfoTab> setUnitInfoTabProvider,
      Provider<AppNavigator> appNavigatorProvider) {
    this.getAllUnitsProvider = getAllUnitsProvider;
    this.subscriberProvider = subscriberProvider;
    this.getUnitTrackProvider = getUnitTrackProvider;
    this.getUnitProvider = getUnitProvider;
    this.isLocatorAvailableProvider = isLocatorAvailableProvider;
    this.intentNavigatorProvider = intentNavigatorProvider;
    this.analyticsPostEventProvider = analyticsPostEventProvider;
    this.getUnitInfoTabProvider = getUnitInfoTabProvider;
    this.setUnitInfoTabProvider = setUnitInfoTabProvider;
    this.appNavigatorProvider = appNavigatorProvider;
  }

  @Override
  public UnitPresenter get() {
    // Calls all ten providers once, from left to right. An exception from one of them skips the
    // rest and builds no presenter. The order is positional and must match the UnitPresenter
    // constructor. For example, moving getUnitProvider ahead of getUnitTrackProvider here would
    // require the same swap there.
    return new UnitPresenter(getAllUnitsProvider.get(), subscriberProvider.get(), getUnitTrackProvider.get(), getUnitProvider.get(), isLocatorAvailableProvider.get(), intentNavigatorProvider.get(), analyticsPostEventProvider.get(), getUnitInfoTabProvider.get(), setUnitInfoTabProvider.get(), appNavigatorProvider.get());
  }

  /**
   * Static wrapper that passes its ten arguments unchanged to the constructor.
   */
  public static UnitPresenter_Factory create(
      Provider<GetAllUnitsWithState> getAllUnitsProvider,
      Provider<EventSubscriber> subscriberProvider,
      Provider<GetUnitTrack> getUnitTrackProvider,
      Provider<GetUnitWithState> getUnitProvider,
      Provider<IsLocatorAvailable> isLocatorAvailableProvider,
      Provider<IntentNavigator> intentNavigatorProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<GetUnitInfoTab> getUnitInfoTabProvider,
      Provider<SetUnitInfoTab> setUnitInfoTabProvider,
      Provider<AppNavigator> appNavigatorProvider) {
    return new UnitPresenter_Factory(getAllUnitsProvider, subscriberProvider, getUnitTrackProvider, getUnitProvider, isLocatorAvailableProvider, intentNavigatorProvider, analyticsPostEventProvider, getUnitInfoTabProvider, setUnitInfoTabProvider, appNavigatorProvider);
  }
}
