/*
 * Supplies GetGroupedUnitsWithState instances to Dagger from three repository providers: item,
 * session and command. They are captured at construction and read only inside get(), so creating
 * the factory does not itself obtain any repository.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.CommandRepository;
import com.jalberix.wialon.domain.repository.ItemRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetGroupedUnitsWithState_Factory implements Factory<GetGroupedUnitsWithState> {
  private final Provider<ItemRepository> itemRepositoryProvider;

  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<CommandRepository> commandRepositoryProvider;

  public GetGroupedUnitsWithState_Factory(Provider<ItemRepository> itemRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<CommandRepository> commandRepositoryProvider) {
    this.itemRepositoryProvider = itemRepositoryProvider;
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.commandRepositoryProvider = commandRepositoryProvider;
  }

  @Override
  public GetGroupedUnitsWithState get() {
    // Builds a new instance per call. The arguments go in item, session, command order, which
    // differs from the GetAddress-style factories and must follow the GetGroupedUnitsWithState
    // constructor.
    return new GetGroupedUnitsWithState(itemRepositoryProvider.get(), sessionRepositoryProvider.get(), commandRepositoryProvider.get());
  }

  /**
   * Mirrors the constructor so callers can obtain the factory without using new.
   */
  public static GetGroupedUnitsWithState_Factory create(
      Provider<ItemRepository> itemRepositoryProvider,
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<CommandRepository> commandRepositoryProvider) {
    return new GetGroupedUnitsWithState_Factory(itemRepositoryProvider, sessionRepositoryProvider, commandRepositoryProvider);
  }
}
