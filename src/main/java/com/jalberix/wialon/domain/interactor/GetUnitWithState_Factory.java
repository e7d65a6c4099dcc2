/*
 * Supplies GetUnitWithState instances to Dagger from a single ItemRepository provider, which is
 * read only when get() runs.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.ItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetUnitWithState_Factory implements Factory<GetUnitWithState> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  public GetUnitWithState_Factory(Provider<ItemRepository> itemRepositoryProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
  }

  @Override
  public GetUnitWithState get() {
    // Every call returns a new GetUnitWithState built around whatever ItemRepository the provider
    // yields at that moment.
    return new GetUnitWithState(itemRepositoryProvider.get());
  }

  public static GetUnitWithState_Factory create(Provider<ItemRepository> itemRepositoryProvider) {
    return new GetUnitWithState_Factory(itemRepositoryProvider);
  }
}
