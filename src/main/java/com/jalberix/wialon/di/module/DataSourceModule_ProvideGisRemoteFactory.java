/*
 * Builds a GisRemote by giving DataSourceModule.provideGisRemote the RemoteCreator that its
 * provider returns. The GisLocal factory in this package uses a LocalCreator instead.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.gis.GisRemote;
import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideGisRemoteFactory implements Factory<GisRemote> {
  private final DataSourceModule module;

  private final Provider<RemoteCreator> rcProvider;

  public DataSourceModule_ProvideGisRemoteFactory(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    this.module = module;
    this.rcProvider = rcProvider;
  }

  /**
   * Calls the provider, then the module; a null GisRemote is rejected with NullPointerException
   * and this message.
   */
  @Override
  public GisRemote get() {
    return Preconditions.checkNotNull(
        module.provideGisRemote(rcProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataSourceModule_ProvideGisRemoteFactory create(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    return new DataSourceModule_ProvideGisRemoteFactory(module, rcProvider);
  }

  /** Proxies {@link DataSourceModule#provideGisRemote}. */
  public static GisRemote proxyProvideGisRemote(DataSourceModule instance,
      RemoteCreator rc) {
    // Static route to the same module method for callers that hold the RemoteCreator themselves.
    return Preconditions.checkNotNull(
        instance.provideGisRemote(rc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
