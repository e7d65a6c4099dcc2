/*
 * Supplies GetTemplates instances to Dagger from one ItemRepository provider, which is read only
 * inside get().
 */
package com.jalberix.wialon.domain.interactor.reports;

import com.jalberix.wialon.domain.repository.ItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetTemplates_Factory implements Factory<GetTemplates> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  public GetTemplates_Factory(Provider<ItemRepository> itemRepositoryProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
  }

  @Override
  public GetTemplates get() {
    // A new GetTemplates is built per call. Whether it shares the repository with earlier ones
    // depends on the provider.
    return new GetTemplates(itemRepositoryProvider.get());
  }

  public static GetTemplates_Factory create(Provider<ItemRepository> itemRepositoryProvider) {
    return new GetTemplates_Factory(itemRepositoryProvider);
  }
}
