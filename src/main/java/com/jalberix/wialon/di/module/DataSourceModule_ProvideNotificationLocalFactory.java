/*
 * Supplies NotificationLocal instances by asking a LocalCreator provider for its value, passing it
 * to DataSourceModule.provideNotificationLocal and rejecting a null result. get() and the static
 * proxy share that null check. The proxy takes a LocalCreator the caller has already resolved
 * instead of a Provider.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.notification.NotificationLocal;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideNotificationLocalFactory implements Factory<NotificationLocal> {
  /**
   * Module whose provideNotificationLocal method builds the result; it is fixed at construction.
   */
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideNotificationLocalFactory(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  /**
   * Nothing is cached, so each call asks lcProvider again and calls the module again. A null from
   * the module becomes a NullPointerException carrying the message below.
   */
  @Override
  public NotificationLocal get() {
    return Preconditions.checkNotNull(
        module.provideNotificationLocal(lcProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataSourceModule_ProvideNotificationLocalFactory create(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    return new DataSourceModule_ProvideNotificationLocalFactory(module, lcProvider);
  }

  /** Proxies {@link DataSourceModule#provideNotificationLocal}. */
  public static NotificationLocal proxyProvideNotificationLocal(DataSourceModule instance,
      LocalCreator lc) {
    return Preconditions.checkNotNull(
        instance.provideNotificationLocal(lc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
