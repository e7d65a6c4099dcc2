package com.jalberix.wialon.presentation.reports;

import com.jalberix.wialon.domain.interactor.SearchGroups;
import com.jalberix.wialon.domain.interactor.SearchUnits;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new ItemsPresenter. The fields named for monitoring units and groups hold
 * SearchUnits and SearchGroups providers. The presenter receives units first, then groups.
 */
public final class ItemsPresenter_Factory implements Factory<ItemsPresenter> {
  private final Provider<SearchUnits> getMonitoringUnitsProvider;

  private final Provider<SearchGroups> getMonitoringGroupsProvider;

  public ItemsPresenter_Factory(Provider<SearchUnits> getMonitoringUnitsProvider,
      Provider<SearchGroups> getMonitoringGroupsProvider) {
    this.getMonitoringUnitsProvider = getMonitoringUnitsProvider;
    this.getMonitoringGroupsProvider = getMonitoringGroupsProvider;
  }

  @Override
  public ItemsPresenter get() {
    return new ItemsPresenter(getMonitoringUnitsProvider.get(), getMonitoringGroupsProvider.get());
  }

  public static ItemsPresenter_Factory create(Provider<SearchUnits> getMonitoringUnitsProvider,
      Provider<SearchGroups> getMonitoringGroupsProvider) {
    return new ItemsPresenter_Factory(getMonitoringUnitsProvider, getMonitoringGroupsProvider);
  }
}
