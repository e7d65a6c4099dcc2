/*
 * Builds AccountsListPresenter objects from eleven stored providers. The constructor and create
 * only keep the Provider references. Each get() pulls one value from every provider and hands all
 * eleven to a new AccountsListPresenter. Beyond those final fields there is no shared state, so
 * repeated get() calls are independent of one another except through whatever the providers
 * themselves return.
 */
package com.jalberix.wialon.presentation.login.account;

import com.jalberix.wialon.domain.interactor.IsFirstStart;
import com.jalberix.wialon.domain.interactor.PostInitialization;
import com.jalberix.wialon.domain.interactor.auth.AddAccount;
import com.jalberix.wialon.domain.interactor.auth.GetAccountToken;
import com.jalberix.wialon.domain.interactor.auth.GetAccounts;
import com.jalberix.wialon.domain.interactor.auth.GetActiveAccount;
import com.jalberix.wialon.domain.interactor.auth.Login;
import com.jalberix.wialon.domain.interactor.auth.Logout;
import com.jalberix.wialon.domain.interactor.auth.RemoveAccount;
import com.jalberix.wialon.domain.interactor.auth.SetActiveAccount;
import com.jalberix.wialon.presentation.AppNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountsListPresenter_Factory implements Factory<AccountsListPresenter> {
  /**
   * There is one final field per presenter dependency. Their declaration order is the argument
   * order used in get(), which puts PostInitialization first. SplashPresenter_Factory lists it
   * fifth, so argument lists from the two factories cannot be swapped for each other.
   */
  private final Provider<PostInitialization> postInitializationProvider;

  private final Provider<GetAccounts> getAccountsProvider;

  private final Provider<AddAccount> addAccountProvider;

  private final Provider<Login> loginProvider;

  private final Provider<GetActiveAccount> getActiveAccountProvider;

  private final Provider<RemoveAccount> removeAccountProvider;

  private final Provider<GetAccountToken> getAccountTokenProvider;

  private final Provider<SetActiveAccount> setActiveAccountProvider;

  private final Provider<Logout> logoutProvider;

  private final Provider<IsFirstStart> isFirstStartProvider;

  private final Provider<AppNavigator> navigatorProvider;

  /**
   * Assignment only. No provider is called here and no null check is made, so a missing provider
   * surfaces as a NullPointerException on the first get().
   */
  public AccountsListPresenter_Factory(
      Provider<PostInitialization> postInitializationProvider,
      Provider<GetAccounts> getAccountsProvider,
      Provider<AddAccount> addAccountProvider,
      Provider<Login> loginProvider,
      Provider<GetActiveAccount> getActiveAccountProvider,
      Provider<RemoveAccount> removeAccountProvider,
      Provider<GetAccountToken> getAccountTokenProvider,
      Provider<SetActiveAccount> setActiveAccountProvider,
      Provider<Logout> logoutProvider,
      Provider<IsFirstStart> isFirstStartProvider,
      Provider<AppNavigator> navigatorProvider) {
    this.postInitializationProvider = postInitializationProvider;
    this.getAccountsProvider = getAccountsProvider;
    this.addAccountProvider = addAccountProvider;
    this.loginProvider = loginProvider;
    this.getActiveAccountProvider = getActiveAccountProvider;
    this.removeAccountProvider = removeAccountProvider;
    this.getAccountTokenProvider = getAccountTokenProvider;
    this.setActiveAccountProvider = setActiveAccountProvider;
    this.logoutProvider = logoutProvider;
    this.isFirstStartProvider = isFirstStartProvider;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public AccountsListPresenter get() {
    // Calls the eleven providers once each, in argument order from postInitializationProvider to
    // navigatorProvider. An exception from any provider aborts construction, and the providers
    // after it are not called. Every get() produces a new AccountsListPresenter. Its dependencies
    // are new or shared depending on each provider.
    return new AccountsListPresenter(postInitializationProvider.get(), getAccountsProvider.get(), addAccountProvider.get(), loginProvider.get(), getActiveAccountProvider.get(), removeAccountProvider.get(), getAccountTokenProvider.get(), setActiveAccountProvider.get(), logoutProvider.get(), isFirstStartProvider.get(), navigatorProvider.get());
  }

  /**
   * Static shortcut that passes all eleven providers straight to the constructor in the same
   * positions. It does nothing else.
   */
  public static AccountsListPresenter_Factory create(
      Provider<PostInitialization> postInitializationProvider,
      Provider<GetAccounts> getAccountsProvider,
      Provider<AddAccount> addAccountProvider,
      Provider<Login> loginProvider,
      Provider<GetActiveAccount> getActiveAccountProvider,
      Provider<RemoveAccount> removeAccountProvider,
      Provider<GetAccountToken> getAccountTokenProvider,
      Provider<SetActiveAccount> setActiveAccountProvider,
      Provider<Logout> logoutProvider,
      Provider<IsFirstStart> isFirstStartProvider,
      Provider<AppNavigator> navigatorProvider) {
    return new AccountsListPresenter_Factory(postInitializationProvider, getAccountsProvider, addAccountProvider, loginProvider, getActiveAccountProvider, removeAccountProvider, getAccountTokenProvider, setActiveAccountProvider, logoutProvider, isFirstStartProvider, navigatorProvider);
  }
}
