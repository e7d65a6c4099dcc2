/*
 * Sets the account repository field of an existing SetActiveAccount. injectMembers takes the
 * repository from the provider on each call, and SetActiveAccount_Factory also calls the static
 * injectAccountRepository, so both paths assign the field the same way.
 */
package com.jalberix.wialon.domain.interactor.auth;

import com.jalberix.wialon.domain.repository.AccountRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SetActiveAccount_MembersInjector implements MembersInjector<SetActiveAccount> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  public SetActiveAccount_MembersInjector(Provider<AccountRepository> accountRepositoryProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  public static MembersInjector<SetActiveAccount> create(
      Provider<AccountRepository> accountRepositoryProvider) {
    return new SetActiveAccount_MembersInjector(accountRepositoryProvider);
  }

  @Override
  public void injectMembers(SetActiveAccount instance) {
    injectAccountRepository(instance, accountRepositoryProvider.get());
  }

  public static void injectAccountRepository(SetActiveAccount instance,
      AccountRepository accountRepository) {
    // Writes the field directly, so the field has to be visible from this package.
    instance.accountRepository = accountRepository;
  }
}
