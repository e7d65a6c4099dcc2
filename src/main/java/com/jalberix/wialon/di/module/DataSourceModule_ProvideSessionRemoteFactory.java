/*
 * Supplies SessionRemote instances from DataSourceModule.provideSessionRemote. The RemoteCreator
 * is drawn from rcProvider when get() runs, or passed straight into proxyProvideSessionRemote.
 * Both routes throw a NullPointerException if the module returns null.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.session.SessionRemote;
import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideSessionRemoteFactory implements Factory<SessionRemote> {
  private final DataSourceModule module;

  /**
   * Kept as a Provider rather than a RemoteCreator, so the creator is looked up only when a
   * SessionRemote is requested.
   */
  private final Provider<RemoteCreator> rcProvider;

  public DataSourceModule_ProvideSessionRemoteFactory(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    this.module = module;
    this.rcProvider = rcProvider;
  }

  @Override
  public SessionRemote get() {
    return Preconditions.checkNotNull(
        module.provideSessionRemote(rcProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataSourceModule_ProvideSessionRemoteFactory create(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    return new DataSourceModule_ProvideSessionRemoteFactory(module, rcProvider);
  }

  /** Proxies {@link DataSourceModule#provideSessionRemote}. */
  public static SessionRemote proxyProvideSessionRemote(DataSourceModule instance,
      RemoteCreator rc) {
    return Preconditions.checkNotNull(
        instance.provideSessionRemote(rc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
