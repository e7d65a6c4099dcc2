/*
 * Makes an ItemRemote through DataSourceModule.provideItemRemote with a RemoteCreator taken from a
 * provider. It mirrors the ItemLocal factory, which uses a LocalCreator.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.item.ItemRemote;
import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideItemRemoteFactory implements Factory<ItemRemote> {
  private final DataSourceModule module;

  private final Provider<RemoteCreator> rcProvider;

  public DataSourceModule_ProvideItemRemoteFactory(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    this.module = module;
    this.rcProvider = rcProvider;
  }

  /**
   * The RemoteCreator is fetched first; a null ItemRemote from the module leads to
   * NullPointerException with the message below.
   */
  @Override
  public ItemRemote get() {
    return Preconditions.checkNotNull(
        module.provideItemRemote(rcProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataSourceModule_ProvideItemRemoteFactory create(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    return new DataSourceModule_ProvideItemRemoteFactory(module, rcProvider);
  }

  /** Proxies {@link DataSourceModule#provideItemRemote}. */
  public static ItemRemote proxyProvideItemRemote(DataSourceModule instance,
      RemoteCreator rc) {
    // Direct static delegation for a module and RemoteCreator already at hand, under the same null
    // rule.
    return Preconditions.checkNotNull(
        instance.provideItemRemote(rc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
