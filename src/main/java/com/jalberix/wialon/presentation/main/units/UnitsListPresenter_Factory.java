/*
 * Builds UnitsListPresenter objects from nine providers. The constructor and create only store the
 * Provider references. Each get() resolves all nine and passes them, by position, to a new
 * UnitsListPresenter. The providers are the only state, and they are shared across all get()
 * calls.
 */
package com.jalberix.wialon.presentation.main.units;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;
import com.jalberix.wialon.domain.interactor.GetUnitsWithStates;
import com.jalberix.wialon.domain.interactor.IsLocatorAvailable;
import com.jalberix.wialon.domain.interactor.ListenEvents;
import com.jalberix.wialon.domain.interactor.monitoring.UpdateSessionItems;
import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.presentation.AppNavigator;
import com.jalberix.wialon.presentation.IntentNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UnitsListPresenter_Factory implements Factory<UnitsListPresenter> {
  /**
   * getUnitsProvider supplies GetUnitsWithStates. It is the first argument that get() passes.
   */
  private final Provider<GetUnitsWithStates> getUnitsProvider;

  /**
   * Despite its name, this field holds a provider of UpdateSessionItems, the same type that
   * GroupsPresenter_Factory stores as updateSessionItemsProvider.
   */
  private final Provider<UpdateSessionItems> updateMonitoringUnitsProvider;

  private final Provider<EventSubscriber> subscriberProvider;

  /**
   * ItemRepository is the only dependency here typed as a repository rather than an interactor or
   * navigator. It is passed fourth.
   */
  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<AppNavigator> appNavigatorProvider;

  private final Provider<IntentNavigator> intentNavigatorProvider;

  private final Provider<ListenEvents> listenEventsProvider;

  private final Provider<IsLocatorAvailable> isLocatorAvailableProvider;

  private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

  /**
   * Stores the nine providers unchecked. A null one leads to a NullPointerException only inside
   * get().
   */
  public UnitsListPresenter_Factory(
      Provider<GetUnitsWithStates> getUnitsProvider,
      Provider<UpdateSessionItems> updateMonitoringUnitsProvider,
      Provider<EventSubscriber> subscriberProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<AppNavigator> appNavigatorProvider,
      Provider<IntentNavigator> intentNavigatorProvider,
      Provider<ListenEvents> listenEventsProvider,
      Provider<IsLocatorAvailable> isLocatorAvailableProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider) {
    this.getUnitsProvider = getUnitsProvider;
    this.updateMonitoringUnitsProvider = updateMonitoringUnitsProvider;
    this.subscriberProvider = subscriberProvider;
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.appNavigatorProvider = appNavigatorProvider;
    this.intentNavigatorProvider = intentNavigatorProvider;
    this.listenEventsProvider = listenEventsProvider;
    this.isLocatorAvailableProvider = isLocatorAvailableProvider;
    this.analyticsPostEventProvider = analyticsPostEventProvider;
  }

  @Override
  public UnitsListPresenter get() {
    // Resolves each provider once, from getUnitsProvider through analyticsPostEventProvider. If
    // one throws, the later providers are not called and no presenter is returned. Since matching
    // is positional, this list and the UnitsListPresenter constructor must change together.
    return new UnitsListPresenter(getUnitsProvider.get(), updateMonitoringUnitsProvider.get(), subscriberProvider.get(), itemRepositoryProvider.get(), appNavigatorProvider.get(), intentNavigatorProvider.get(), listenEventsProvider.get(), isLocatorAvailableProvider.get(), analyticsPostEventProvider.get());
  }

  /**
   * Only forwards the nine providers to the constructor in the same order.
   */
  public static UnitsListPresenter_Factory create(
      Provider<GetUnitsWithStates> getUnitsProvider,
      Provider<UpdateSessionItems> updateMonitoringUnitsProvider,
      Provider<EventSubscriber> subscriberProvider,
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<AppNavigator> appNavigatorProvider,
      Provider<IntentNavigator> intentNavigatorProvider,
      Provider<ListenEvents> listenEventsProvider,
      Provider<IsLocatorAvailable> isLocatorAvailableProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider) {
    return new UnitsListPresenter_Factory(getUnitsProvider, updateMonitoringUnitsProvider, subscriberProvider, itemRepositoryProvider, appNavigatorProvider, intentNavigatorProvider, listenEventsProvider, isLocatorAvailableProvider, analyticsPostEventProvider);
  }
}
