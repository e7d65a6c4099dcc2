/*
 * Supplies GetAllUnitsWithState instances to Dagger, holding an ItemRepository provider and a
 * CommandRepository provider and resolving both only when get() is called.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.CommandRepository;
import com.jalberix.wialon.domain.repository.ItemRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAllUnitsWithState_Factory implements Factory<GetAllUnitsWithState> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<CommandRepository> commandRepositoryProvider;

  public GetAllUnitsWithState_Factory(Provider<ItemRepository> itemRepositoryProvider,
      Provider<CommandRepository> commandRepositoryProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.commandRepositoryProvider = commandRepositoryProvider;
  }

  @Override
  public GetAllUnitsWithState get() {
    // A new GetAllUnitsWithState is made on every call. Whether the two repositories are shared
    // between instances depends on how the providers are scoped.
    return new GetAllUnitsWithState(itemRepositoryProvider.get(), commandRepositoryProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static GetAllUnitsWithState_Factory create(
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<CommandRepository> commandRepositoryProvider) {
    return new GetAllUnitsWithState_Factory(itemRepositoryProvider, commandRepositoryProvider);
  }
}
