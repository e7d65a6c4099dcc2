/*
 * Yields a CommandRemote through DataSourceModule.provideCommandsRemote, feeding it the
 * RemoteCreator obtained from its provider. The method name is plural while the bound type
 * CommandRemote is not. Both references are final fields set once in the constructor.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.command.CommandRemote;
import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideCommandsRemoteFactory implements Factory<CommandRemote> {
  private final DataSourceModule module;

  private final Provider<RemoteCreator> rcProvider;

  public DataSourceModule_ProvideCommandsRemoteFactory(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    this.module = module;
    this.rcProvider = rcProvider;
  }

  /**
   * Each call asks the provider again, so a different RemoteCreator may be passed each time; a
   * null result throws NullPointerException with this message.
   */
  @Override
  public CommandRemote get() {
    return Preconditions.checkNotNull(
        module.provideCommandsRemote(rcProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataSourceModule_ProvideCommandsRemoteFactory create(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    return new DataSourceModule_ProvideCommandsRemoteFactory(module, rcProvider);
  }

  /** Proxies {@link DataSourceModule#provideCommandsRemote}. */
  public static CommandRemote proxyProvideCommandsRemote(DataSourceModule instance,
      RemoteCreator rc) {
    // Static variant that takes the module and RemoteCreator directly, under the same null rule.
    return Preconditions.checkNotNull(
        instance.provideCommandsRemote(rc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
