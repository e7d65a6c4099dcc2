/*
 * Supplies the RemoteCreator by calling DataSourceModule.provideRemoteCreator. That method takes
 * no inputs, so this factory needs only the module. Both get() and the static proxy throw a
 * NullPointerException if the module returns null.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataSourceModule_ProvideRemoteCreatorFactory implements Factory<RemoteCreator> {
  private final DataSourceModule module;

  public DataSourceModule_ProvideRemoteCreatorFactory(DataSourceModule module) {
    this.module = module;
  }

  /**
   * There is no caching here: every call runs provideRemoteCreator again.
   */
  @Override
  public RemoteCreator get() {
    return Preconditions.checkNotNull(
        module.provideRemoteCreator(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataSourceModule_ProvideRemoteCreatorFactory create(DataSourceModule module) {
    return new DataSourceModule_ProvideRemoteCreatorFactory(module);
  }

  /** Proxies {@link DataSourceModule#provideRemoteCreator}. */
  public static RemoteCreator proxyProvideRemoteCreator(DataSourceModule instance) {
    return Preconditions.checkNotNull(
        instance.provideRemoteCreator(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
