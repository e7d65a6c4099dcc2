/*
 * Supplies a MigrationRepository by passing a MigrationLocal and a NotificationLocal to
 * RepositoriesModule.provideMigrationRepository. The constructor and create only store the module
 * and the two providers. get draws one value from each provider per call and invokes the module
 * method, and proxyProvideMigrationRepository makes that call for callers holding the values
 * directly. A null result from the module fails with a NullPointerException rather than reaching
 * the caller.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.migration.MigrationLocal;
import com.jalberix.wialon.data.repository.notification.NotificationLocal;
import com.jalberix.wialon.domain.repository.MigrationRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideMigrationRepositoryFactory implements Factory<MigrationRepository> {
  private final RepositoriesModule module;

  private final Provider<MigrationLocal> migrationLocalProvider;

  private final Provider<NotificationLocal> notificationLocalProvider;

  public RepositoriesModule_ProvideMigrationRepositoryFactory(RepositoriesModule module,
      Provider<MigrationLocal> migrationLocalProvider,
      Provider<NotificationLocal> notificationLocalProvider) {
    this.module = module;
    this.migrationLocalProvider = migrationLocalProvider;
    this.notificationLocalProvider = notificationLocalProvider;
  }

  @Override
  public MigrationRepository get() {
    // migrationLocalProvider is read before notificationLocalProvider because Java evaluates
    // arguments left to right, and get keeps no instance between calls.
    return Preconditions.checkNotNull(
        module.provideMigrationRepository(migrationLocalProvider.get(), notificationLocalProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoriesModule_ProvideMigrationRepositoryFactory create(RepositoriesModule module,
      Provider<MigrationLocal> migrationLocalProvider,
      Provider<NotificationLocal> notificationLocalProvider) {
    return new RepositoriesModule_ProvideMigrationRepositoryFactory(module, migrationLocalProvider, notificationLocalProvider);
  }

  /** Proxies {@link RepositoriesModule#provideMigrationRepository}. */
  public static MigrationRepository proxyProvideMigrationRepository(RepositoriesModule instance,
      MigrationLocal migrationLocal,
      NotificationLocal notificationLocal) {
    // Applies the same null check as get, so both paths reject a null repository in the same way.
    return Preconditions.checkNotNull(
        instance.provideMigrationRepository(migrationLocal, notificationLocal),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
