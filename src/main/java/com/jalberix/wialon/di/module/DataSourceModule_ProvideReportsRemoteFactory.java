/*
 * Supplies ReportsRemote instances by feeding a RemoteCreator into
 * DataSourceModule.provideReportsRemote. get() obtains the creator from rcProvider on each call,
 * while proxyProvideReportsRemote takes it directly. Either path throws a NullPointerException
 * with the message below when the module returns null.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.reports.ReportsRemote;
import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideReportsRemoteFactory implements Factory<ReportsRemote> {
  private final DataSourceModule module;

  private final Provider<RemoteCreator> rcProvider;

  public DataSourceModule_ProvideReportsRemoteFactory(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    this.module = module;
    this.rcProvider = rcProvider;
  }

  /**
   * Lookup order is fixed: rcProvider.get() runs first and the module method second. A failure in
   * building the RemoteCreator therefore surfaces before provideReportsRemote is entered.
   */
  @Override
  public ReportsRemote get() {
    return Preconditions.checkNotNull(
        module.provideReportsRemote(rcProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataSourceModule_ProvideReportsRemoteFactory create(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    return new DataSourceModule_ProvideReportsRemoteFactory(module, rcProvider);
  }

  /** Proxies {@link DataSourceModule#provideReportsRemote}. */
  public static ReportsRemote proxyProvideReportsRemote(DataSourceModule instance,
      RemoteCreator rc) {
    return Preconditions.checkNotNull(
        instance.provideReportsRemote(rc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
