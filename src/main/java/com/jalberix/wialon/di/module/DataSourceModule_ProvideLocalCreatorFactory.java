/*
 * Creates the LocalCreator that the local-store factories in this package take, by passing a
 * Context from its provider into DataSourceModule.provideLocalCreator. The Context is read anew on
 * each get, and a null LocalCreator is refused.
 */
package com.jalberix.wialon.di.module;

import android.content.Context;

import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideLocalCreatorFactory implements Factory<LocalCreator> {
  private final DataSourceModule module;

  private final Provider<Context> contextProvider;

  public DataSourceModule_ProvideLocalCreatorFactory(DataSourceModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Provider call first, then module call; if the module returns null, NullPointerException is
   * thrown with this message.
   */
  @Override
  public LocalCreator get() {
    return Preconditions.checkNotNull(
        module.provideLocalCreator(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataSourceModule_ProvideLocalCreatorFactory create(DataSourceModule module,
      Provider<Context> contextProvider) {
    return new DataSourceModule_ProvideLocalCreatorFactory(module, contextProvider);
  }

  /** Proxies {@link DataSourceModule#provideLocalCreator}. */
  public static LocalCreator proxyProvideLocalCreator(DataSourceModule instance,
      Context context) {
    // Static variant that takes the Context directly instead of through a provider.
    return Preconditions.checkNotNull(
        instance.provideLocalCreator(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
