/*
 * Provides an AccountRepository by calling ActivityModule.provideAccountRepository with an
 * Activity pulled from the supplied provider. Each get call fetches the Activity again and builds
 * a new repository, and a null result is rejected.
 */
package com.jalberix.wialon.di.module;

import android.app.Activity;

import com.jalberix.wialon.domain.repository.AccountRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityModule_ProvideAccountRepositoryFactory implements Factory<AccountRepository> {
  private final ActivityModule module;

  private final Provider<Activity> activityProvider;

  public ActivityModule_ProvideAccountRepositoryFactory(ActivityModule module,
      Provider<Activity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  /**
   * Asks the provider for the Activity before calling the module; a null result from the module
   * throws NullPointerException with the message shown.
   */
  @Override
  public AccountRepository get() {
    return Preconditions.checkNotNull(
        module.provideAccountRepository(activityProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ActivityModule_ProvideAccountRepositoryFactory create(ActivityModule module,
      Provider<Activity> activityProvider) {
    return new ActivityModule_ProvideAccountRepositoryFactory(module, activityProvider);
  }

  /** Proxies {@link ActivityModule#provideAccountRepository}. */
  public static AccountRepository proxyProvideAccountRepository(ActivityModule instance,
      Activity activity) {
    // Same null check as get, but the Activity is passed in directly instead of read from a
    // provider.
    return Preconditions.checkNotNull(
        instance.provideAccountRepository(activity),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
