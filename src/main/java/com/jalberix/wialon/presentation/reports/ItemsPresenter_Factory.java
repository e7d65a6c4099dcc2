/*
 * Holds the unit-search and group-search providers and turns them into an ItemsPresenter whenever
 * get() is called; the static create() and the constructor build the same factory.
 */
package com.jalberix.wialon.presentation.reports;

import com.jalberix.wialon.domain.interactor.SearchGroups;
import com.jalberix.wialon.domain.interactor.SearchUnits;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new ItemsPresenter. The presenter receives units first, then groups.
 */
public final class ItemsPresenter_Factory implements Factory<ItemsPresenter> {
  private final Provider<SearchUnits> searchUnitsProvider;

  private final Provider<SearchGroups> searchGroupsProvider;

  public ItemsPresenter_Factory(Provider<SearchUnits> searchUnitsProvider,
      Provider<SearchGroups> searchGroupsProvider) {
    this.searchUnitsProvider = searchUnitsProvider;
    this.searchGroupsProvider = searchGroupsProvider;
  }

  @Override
  public ItemsPresenter get() {
    // Both providers are read only when get() is called, not when the factory is built, so a null
    // provider fails here with a NullPointerException rather than in the constructor.
    return new ItemsPresenter(searchUnitsProvider.get(), searchGroupsProvider.get());
  }

  public static ItemsPresenter_Factory create(Provider<SearchUnits> searchUnitsProvider,
      Provider<SearchGroups> searchGroupsProvider) {
    return new ItemsPresenter_Factory(searchUnitsProvider, searchGroupsProvider);
  }
}
