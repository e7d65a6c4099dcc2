/*
 * Supplies UserMessagesLocal instances by resolving a LocalCreator and handing it to
 * DataSourceModule.provideUserMessagesLocal. The Provider-based get() path and the static proxy
 * path share the module call and the non-null check. Only the source of the LocalCreator differs.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideUserMessagesLocalFactory implements Factory<UserMessagesLocal> {
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideUserMessagesLocalFactory(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  /**
   * A null result throws a NullPointerException with the message below instead of being returned,
   * so a UserMessagesLocal obtained through this method is never null.
   */
  @Override
  public UserMessagesLocal get() {
    return Preconditions.checkNotNull(
        module.provideUserMessagesLocal(lcProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static construction route equivalent to the constructor; it stores the arguments and resolves
   * nothing.
   */
  public static DataSourceModule_ProvideUserMessagesLocalFactory create(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    return new DataSourceModule_ProvideUserMessagesLocalFactory(module, lcProvider);
  }

  /** Proxies {@link DataSourceModule#provideUserMessagesLocal}. */
  public static UserMessagesLocal proxyProvideUserMessagesLocal(DataSourceModule instance,
      LocalCreator lc) {
    return Preconditions.checkNotNull(
        instance.provideUserMessagesLocal(lc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
