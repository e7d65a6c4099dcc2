/*
 * Supplies AnalyticsRepository by passing an Android Context from contextProvider to
 * RepositoriesModule.provideAnalyticsRepository. get() resolves the Context on each call, while
 * proxyProvideAnalyticsRepository takes one directly. Both throw a NullPointerException if the
 * module returns null.
 */
package com.jalberix.wialon.di.module;

import android.content.Context;

import com.jalberix.wialon.domain.repository.AnalyticsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideAnalyticsRepositoryFactory implements Factory<AnalyticsRepository> {
  private final RepositoriesModule module;

  /**
   * Looked up inside get(), so the Context is read when a repository is requested, not when this
   * factory is created.
   */
  private final Provider<Context> contextProvider;

  public RepositoriesModule_ProvideAnalyticsRepositoryFactory(RepositoriesModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Builds through the module on every call; no repository is kept here.
   */
  @Override
  public AnalyticsRepository get() {
    return Preconditions.checkNotNull(
        module.provideAnalyticsRepository(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoriesModule_ProvideAnalyticsRepositoryFactory create(RepositoriesModule module,
      Provider<Context> contextProvider) {
    return new RepositoriesModule_ProvideAnalyticsRepositoryFactory(module, contextProvider);
  }

  /** Proxies {@link RepositoriesModule#provideAnalyticsRepository}. */
  public static AnalyticsRepository proxyProvideAnalyticsRepository(RepositoriesModule instance,
      Context context) {
    return Preconditions.checkNotNull(
        instance.provideAnalyticsRepository(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
