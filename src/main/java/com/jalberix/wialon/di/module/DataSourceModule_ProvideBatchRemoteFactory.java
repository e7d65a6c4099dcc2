/*
 * Produces a BatchRemote by passing a RemoteCreator from its provider into
 * DataSourceModule.provideBatchRemote. Nothing is cached in this class: every get call reads the
 * provider and calls the module again.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.batch.BatchRemote;
import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideBatchRemoteFactory implements Factory<BatchRemote> {
  private final DataSourceModule module;

  private final Provider<RemoteCreator> rcProvider;

  public DataSourceModule_ProvideBatchRemoteFactory(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    this.module = module;
    this.rcProvider = rcProvider;
  }

  /**
   * If provideBatchRemote returns null, checkNotNull throws NullPointerException with the message
   * below instead of handing null to the caller.
   */
  @Override
  public BatchRemote get() {
    return Preconditions.checkNotNull(
        module.provideBatchRemote(rcProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static factory equivalent to the constructor; it keeps the module and provider as given.
   */
  public static DataSourceModule_ProvideBatchRemoteFactory create(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    return new DataSourceModule_ProvideBatchRemoteFactory(module, rcProvider);
  }

  /** Proxies {@link DataSourceModule#provideBatchRemote}. */
  public static BatchRemote proxyProvideBatchRemote(DataSourceModule instance,
      RemoteCreator rc) {
    return Preconditions.checkNotNull(
        instance.provideBatchRemote(rc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
