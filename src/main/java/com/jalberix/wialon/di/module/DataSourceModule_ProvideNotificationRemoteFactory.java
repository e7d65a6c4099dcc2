/*
 * Supplies NotificationRemote instances by taking a RemoteCreator from rcProvider and handing it
 * to DataSourceModule.provideNotificationRemote, failing on a null result. get() resolves the
 * creator when it is called, while proxyProvideNotificationRemote accepts a creator the caller
 * already holds. Both apply the same non-null rule.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.notification.NotificationRemote;
import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideNotificationRemoteFactory implements Factory<NotificationRemote> {
  private final DataSourceModule module;

  private final Provider<RemoteCreator> rcProvider;

  public DataSourceModule_ProvideNotificationRemoteFactory(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    this.module = module;
    this.rcProvider = rcProvider;
  }

  /**
   * Each call resolves rcProvider and invokes the module anew, so whether repeated calls share one
   * object depends on those two, not on this class.
   */
  @Override
  public NotificationRemote get() {
    return Preconditions.checkNotNull(
        module.provideNotificationRemote(rcProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataSourceModule_ProvideNotificationRemoteFactory create(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    return new DataSourceModule_ProvideNotificationRemoteFactory(module, rcProvider);
  }

  /** Proxies {@link DataSourceModule#provideNotificationRemote}. */
  public static NotificationRemote proxyProvideNotificationRemote(DataSourceModule instance,
      RemoteCreator rc) {
    return Preconditions.checkNotNull(
        instance.provideNotificationRemote(rc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
