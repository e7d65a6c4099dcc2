/*
 * Builds SplashPresenter objects on demand. The constructor, or the static create method, only
 * stores ten Provider references. Each call to get() then asks every provider for a value and
 * passes the ten results to the SplashPresenter constructor. The factory holds no other state, so
 * one instance can serve any number of get() calls.
 */
package com.jalberix.wialon.presentation.login;

import com.jalberix.wialon.domain.interactor.IsFirstStart;
import com.jalberix.wialon.domain.interactor.PostInitialization;
import com.jalberix.wialon.domain.interactor.auth.CheckSession;
import com.jalberix.wialon.domain.interactor.auth.GetAccountToken;
import com.jalberix.wialon.domain.interactor.auth.GetAccounts;
import com.jalberix.wialon.domain.interactor.auth.GetActiveAccount;
import com.jalberix.wialon.domain.interactor.auth.Login;
import com.jalberix.wialon.domain.interactor.auth.Logout;
import com.jalberix.wialon.domain.interactor.migration.IsMigrationNeeded;
import com.jalberix.wialon.presentation.AppNavigator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashPresenter_Factory implements Factory<SplashPresenter> {
  /**
   * The fields are final and set once in the constructor. Each one supplies exactly one
   * SplashPresenter constructor argument, and they are declared in the same order that get() uses
   * them.
   */
  private final Provider<GetAccounts> getAccountsProvider;

  private final Provider<GetActiveAccount> getActiveAccountProvider;

  private final Provider<GetAccountToken> getAccountTokenProvider;

  private final Provider<CheckSession> checkSessionProvider;

  private final Provider<PostInitialization> postInitializationProvider;

  private final Provider<IsFirstStart> isFirstStartProvider;

  private final Provider<Login> loginProvider;

  private final Provider<Logout> logoutProvider;

  private final Provider<IsMigrationNeeded> isMigrationNeededProvider;

  private final Provider<AppNavigator> navigatorProvider;

  /**
   * Stores the providers as given, without calling them or checking them for null. A null provider
   * only fails later, with a NullPointerException, when get() dereferences it.
   */
  public SplashPresenter_Factory(
      Provider<GetAccounts> getAccountsProvider,
      Provider<GetActiveAccount> getActiveAccountProvider,
      Provider<GetAccountToken> getAccountTokenProvider,
      Provider<CheckSession> checkSessionProvider,
      Provider<PostInitialization> postInitializationProvider,
      Provider<IsFirstStart> isFirstStartProvider,
      Provider<Login> loginProvider,
      Provider<Logout> logoutProvider,
      Provider<IsMigrationNeeded> isMigrationNeededProvider,
      Provider<AppNavigator> navigatorProvider) {
    this.getAccountsProvider = getAccountsProvider;
    this.getActiveAccountProvider = getActiveAccountProvider;
    this.getAccountTokenProvider = getAccountTokenProvider;
    this.checkSessionProvider = checkSessionProvider;
    this.postInitializationProvider = postInitializationProvider;
    this.isFirstStartProvider = isFirstStartProvider;
    this.loginProvider = loginProvider;
    this.logoutProvider = logoutProvider;
    this.isMigrationNeededProvider = isMigrationNeededProvider;
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public SplashPresenter get() {
    // Each provider is called exactly once per get(), from left to right, because Java evaluates
    // arguments in that order. If one provider throws, the providers after it are never called and
    // no presenter is built. Whether two get() calls share dependency objects depends on what each
    // provider returns, not on this factory. Arguments are matched by position, so this order must
    // follow the SplashPresenter constructor's parameters.
    return new SplashPresenter(getAccountsProvider.get(), getActiveAccountProvider.get(), getAccountTokenProvider.get(), checkSessionProvider.get(), postInitializationProvider.get(), isFirstStartProvider.get(), loginProvider.get(), logoutProvider.get(), isMigrationNeededProvider.get(), navigatorProvider.get());
  }

  /**
   * Only forwards its ten arguments, in the same order, to the constructor, so it gives the same
   * result as calling new directly.
   */
  public static SplashPresenter_Factory create(
      Provider<GetAccounts> getAccountsProvider,
      Provider<GetActiveAccount> getActiveAccountProvider,
      Provider<GetAccountToken> getAccountTokenProvider,
      Provider<CheckSession> checkSessionProvider,
      Provider<PostInitialization> postInitializationProvider,
      Provider<IsFirstStart> isFirstStartProvider,
      Provider<Login> loginProvider,
      Provider<Logout> logoutProvider,
      Provider<IsMigrationNeeded> isMigrationNeededProvider,
      Provider<AppNavigator> navigatorProvider) {
    return new SplashPresenter_Factory(getAccountsProvider, getActiveAccountProvider, getAccountTokenProvider, checkSessionProvider, postInitializationProvider, isFirstStartProvider, loginProvider, logoutProvider, isMigrationNeededProvider, navigatorProvider);
  }
}
