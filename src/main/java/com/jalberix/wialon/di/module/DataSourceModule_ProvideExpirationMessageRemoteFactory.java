/*
 * Gives out an ExpirationRemote through DataSourceModule.provideExpirationMessageRemote, whose
 * name mentions messages while the bound type is ExpirationRemote. The RemoteCreator argument is
 * taken from a provider on every get, and this class keeps no result between calls.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.expiration.ExpirationRemote;
import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideExpirationMessageRemoteFactory implements Factory<ExpirationRemote> {
  private final DataSourceModule module;

  private final Provider<RemoteCreator> rcProvider;

  public DataSourceModule_ProvideExpirationMessageRemoteFactory(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    this.module = module;
    this.rcProvider = rcProvider;
  }

  /**
   * A null ExpirationRemote from the module throws NullPointerException carrying the message
   * below; the provider has already been called by then.
   */
  @Override
  public ExpirationRemote get() {
    return Preconditions.checkNotNull(
        module.provideExpirationMessageRemote(rcProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataSourceModule_ProvideExpirationMessageRemoteFactory create(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    return new DataSourceModule_ProvideExpirationMessageRemoteFactory(module, rcProvider);
  }

  /** Proxies {@link DataSourceModule#provideExpirationMessageRemote}. */
  public static ExpirationRemote proxyProvideExpirationMessageRemote(DataSourceModule instance,
      RemoteCreator rc) {
    // Static counterpart that uses the same module method and null check, with the RemoteCreator
    // supplied by the caller.
    return Preconditions.checkNotNull(
        instance.provideExpirationMessageRemote(rc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
