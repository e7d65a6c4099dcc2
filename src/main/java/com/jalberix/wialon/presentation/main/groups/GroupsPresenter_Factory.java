/*
 * Builds GroupsPresenter objects from eight providers. Construction only records the providers.
 * Each get() resolves all eight and passes the values positionally to the GroupsPresenter
 * constructor. The factory shares nothing between calls except those provider references.
 */
package com.jalberix.wialon.presentation.main.groups;

import com.jalberix.wialon.domain.event.EventSubscriber;
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent;
import com.jalberix.wialon.domain.interactor.GetGroupedUnitsWithState;
import com.jalberix.wialon.domain.interactor.IsLocatorAvailable;
import com.jalberix.wialon.domain.interactor.ListenEvents;
import com.jalberix.wialon.domain.interactor.monitoring.UpdateSessionItems;
import com.jalberix.wialon.presentation.AppNavigator;
import com.jalberix.wialon.presentation.IntentNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GroupsPresenter_Factory implements Factory<GroupsPresenter> {
  /**
   * The providers are final and assigned once. Their order here matches the order in which get()
   * passes their values to GroupsPresenter, starting with the GetGroupedUnitsWithState provider.
   */
  private final Provider<GetGroupedUnitsWithState> getGroupedUnitsWithStateProvider;

  private final Provider<UpdateSessionItems> updateSessionItemsProvider;

  private final Provider<EventSubscriber> subscriberProvider;

  private final Provider<ListenEvents> listenEventsProvider;

  private final Provider<AppNavigator> appNavigatorProvider;

  private final Provider<AnalyticsPostEvent> analyticsPostEventProvider;

  private final Provider<IsLocatorAvailable> isLocatorAvailableProvider;

  private final Provider<IntentNavigator> intentNavigatorProvider;

  /**
   * Keeps the eight providers without calling or validating them. Resolution is deferred entirely
   * to get().
   */
  public GroupsPresenter_Factory(
      Provider<GetGroupedUnitsWithState> getGroupedUnitsWithStateProvider,
      Provider<UpdateSessionItems> updateSessionItemsProvider,
      Provider<EventSubscriber> subscriberProvider,
      Provider<ListenEvents> listenEventsProvider,
      Provider<AppNavigator> appNavigatorProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<IsLocatorAvailable> isLocatorAvailableProvider,
      Provider<IntentNavigator> intentNavigatorProvider) {
    this.getGroupedUnitsWithStateProvider = getGroupedUnitsWithStateProvider;
    this.updateSessionItemsProvider = updateSessionItemsProvider;
    this.subscriberProvider = subscriberProvider;
    this.listenEventsProvider = listenEventsProvider;
    this.appNavigatorProvider = appNavigatorProvider;
    this.analyticsPostEventProvider = analyticsPostEventProvider;
    this.isLocatorAvailableProvider = isLocatorAvailableProvider;
    this.intentNavigatorProvider = intentNavigatorProvider;
  }

  @Override
  public GroupsPresenter get() {
    // Each provider's get() runs once per call, left to right, from
    // getGroupedUnitsWithStateProvider to intentNavigatorProvider. A failure in one provider stops
    // the rest and leaves no presenter. Because the arguments are positional, reordering this list
    // requires the same change to the GroupsPresenter constructor.
    return new GroupsPresenter(getGroupedUnitsWithStateProvider.get(), updateSessionItemsProvider.get(), subscriberProvider.get(), listenEventsProvider.get(), appNavigatorProvider.get(), analyticsPostEventProvider.get(), isLocatorAvailableProvider.get(), intentNavigatorProvider.get());
  }

  /**
   * Convenience entry point that only forwards the eight providers to the constructor.
   */
  public static GroupsPresenter_Factory create(
      Provider<GetGroupedUnitsWithState> getGroupedUnitsWithStateProvider,
      Provider<UpdateSessionItems> updateSessionItemsProvider,
      Provider<EventSubscriber> subscriberProvider,
      Provider<ListenEvents> listenEventsProvider,
      Provider<AppNavigator> appNavigatorProvider,
      Provider<AnalyticsPostEvent> analyticsPostEventProvider,
      Provider<IsLocatorAvailable> isLocatorAvailableProvider,
      Provider<IntentNavigator> intentNavigatorProvider) {
    return new GroupsPresenter_Factory(getGroupedUnitsWithStateProvider, updateSessionItemsProvider, subscriberProvider, listenEventsProvider, appNavigatorProvider, analyticsPostEventProvider, isLocatorAvailableProvider, intentNavigatorProvider);
  }
}
