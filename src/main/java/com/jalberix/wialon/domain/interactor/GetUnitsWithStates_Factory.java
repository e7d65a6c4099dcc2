/*
 * Supplies GetUnitsWithStates instances to Dagger, keeping providers for the item, session and
 * command repositories. Construction only stores the providers. The repositories are requested
 * each time get() is called.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.CommandRepository;
import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetUnitsWithStates_Factory implements Factory<GetUnitsWithStates> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<CommandRepository> commandRepositoryProvider;

  public GetUnitsWithStates_Factory(Provider<ItemRepository> itemRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<CommandRepository> commandRepositoryProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.commandRepositoryProvider = commandRepositoryProvider;
  }

  @Override
  public GetUnitsWithStates get() {
    // A fresh GetUnitsWithStates is created per call, with arguments passed in item, session,
    // command order to match its constructor. Whether the repositories are shared between
    // instances depends on the providers.
    return new GetUnitsWithStates(itemRepositoryProvider.get(), sessionRepositoryProvider.get(), commandRepositoryProvider.get());
  }

  /**
   * Stores the three providers exactly as the constructor does.
   */
  public static GetUnitsWithStates_Factory create(
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<CommandRepository> commandRepositoryProvider) {
    return new GetUnitsWithStates_Factory(itemRepositoryProvider, sessionRepositoryProvider, commandRepositoryProvider);
  }
}
