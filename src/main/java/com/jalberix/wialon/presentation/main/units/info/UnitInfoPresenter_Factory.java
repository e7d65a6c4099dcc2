/*
 * Supplies UnitInfoPresenter objects through Dagger's Factory interface. Six providers are
 * captured by the constructor, or by create, which just forwards to it. get() draws one value from
 * each provider, in parameter order, to build a fresh presenter. The factory holds no other state,
 * so it can be asked for presenters repeatedly. Whether those presenters share dependency
 * instances depends on how each provider is bound.
 */
package com.jalberix.wialon.presentation.main.units.info;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.GetHardwareType;
import com.jalberix.wialon.domain.interactor.GetUnitWithState;
import com.jalberix.wialon.domain.interactor.UnitInfoInitialization;
import com.jalberix.wialon.domain.interactor.UpdateSensorsInfo;
import com.jalberix.wialon.presentation.AppNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnitInfoPresenter_Factory implements Factory<UnitInfoPresenter> {
  private final Provider<EventSubscriber> subscriberProvider;

  private final Provider<GetUnitWithState> getUnitProvider;

  private final Provider<UpdateSensorsInfo> updateSensorsInfoProvider;

  private final Provider<GetHardwareType> getHardwareProvider;

  private final Provider<UnitInfoInitialization> prepareUnitInfoProvider;

  private final Provider<AppNavigator> appNavigatorProvider;

  /**
   * Only stores the providers. None is called yet and none is checked for null, so a missing
   * provider fails later, inside get().
   */
  public UnitInfoPresenter_Factory(Provider<EventSubscriber> subscriberProvider,
      Provider<GetUnitWithState> getUnitProvider,
      Provider<UpdateSensorsInfo> updateSensorsInfoProvider,
      Provider<GetHardwareType> getHardwareProvider,
      Provider<UnitInfoInitialization> prepareUnitInfoProvider,
      Provider<AppNavigator> appNavigatorProvider) {
    this.subscriberProvider = subscriberProvider;
    this.getUnitProvider = getUnitProvider;
    this.updateSensorsInfoProvider = updateSensorsInfoProvider;
    this.getHardwareProvider = getHardwareProvider;
    this.prepareUnitInfoProvider = prepareUnitInfoProvider;
    this.appNavigatorProvider = appNavigatorProvider;
  }

  /**
   * Each call constructs a new presenter. The six arguments are evaluated left to right, so the
   * event subscriber provider is asked first and the navigator provider last.
   */
  @Override
  public UnitInfoPresenter get() {
    return new UnitInfoPresenter(
        subscriberProvider.get(), 
        getUnitProvider.get(), 
        updateSensorsInfoProvider.get(), 
        getHardwareProvider.get(), 
        prepareUnitInfoProvider.get(), 
        appNavigatorProvider.get());
  }

  /**
   * Adds nothing beyond the constructor. Its parameter order matches the constructor's, which in
   * turn matches the argument order used in get().
   */
  public static UnitInfoPresenter_Factory create(Provider<EventSubscriber> subscriberProvider,
      Provider<GetUnitWithState> getUnitProvider,
      Provider<UpdateSensorsInfo> updateSensorsInfoProvider,
      Provider<GetHardwareType> getHardwareProvider,
      Provider<UnitInfoInitialization> prepareUnitInfoProvider,
      Provider<AppNavigator> appNavigatorProvider) {
    return new UnitInfoPresenter_Factory(
    		subscriberProvider, 
    		getUnitProvider, 
    		updateSensorsInfoProvider, 
    		getHardwareProvider, 
    		prepareUnitInfoProvider, 
    		appNavigatorProvider);
  }
}
