/*
 * Dagger factory that builds SetActiveAccount with its no-argument constructor and then sets its
 * account repository field through the members injector. Each call to get takes the repository
 * from the provider again.
 */
package com.jalberix.wialon.domain.interactor.auth;

import com.jalberix.wialon.domain.repository.AccountRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SetActiveAccount_Factory implements Factory<SetActiveAccount> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  public SetActiveAccount_Factory(Provider<AccountRepository> accountRepositoryProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public SetActiveAccount get() {
    SetActiveAccount instance = new SetActiveAccount();
    SetActiveAccount_MembersInjector.injectAccountRepository(instance, accountRepositoryProvider.get());
    return instance;
  }

  public static SetActiveAccount_Factory create(
      Provider<AccountRepository> accountRepositoryProvider) {
    return new SetActiveAccount_Factory(accountRepositoryProvider);
  }

  /**
   * Returns an instance whose account repository is not yet set.
   */
  public static SetActiveAccount newSetActiveAccount() {
    return new SetActiveAccount();
  }
}
