/*
 * Supplies CommandRepository by combining a CommandRemote, a CommandLocal and a SessionLocal. Each
 * comes from its own Provider and is passed to RepositoriesModule.provideCommandRepository. get()
 * resolves all three on every call, while proxyProvideCommandRepository takes them as arguments in
 * the same order. Both paths turn a null result into a NullPointerException.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.command.CommandLocal;
import com.jalberix.wialon.data.repository.command.CommandRemote;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.domain.repository.CommandRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideCommandRepositoryFactory implements Factory<CommandRepository> {
  private final RepositoriesModule module;

  private final Provider<CommandRemote> remoteProvider;

  private final Provider<CommandLocal> localProvider;

  /**
   * Despite its name, this provider yields SessionLocal, the type
   * DataSourceModule_ProvideSessionLocalFactory supplies.
   */
  private final Provider<SessionLocal> sessionProvider;

  public RepositoriesModule_ProvideCommandRepositoryFactory(RepositoriesModule module,
      Provider<CommandRemote> remoteProvider,
      Provider<CommandLocal> localProvider,
      Provider<SessionLocal> sessionProvider) {
    this.module = module;
    this.remoteProvider = remoteProvider;
    this.localProvider = localProvider;
    this.sessionProvider = sessionProvider;
  }

  /**
   * Java evaluates arguments left to right, so the providers run remote, then local, then session.
   * An exception in an earlier provider stops the later ones from being called, and the module is
   * reached only after all three succeed.
   */
  @Override
  public CommandRepository get() {
    return Preconditions.checkNotNull(
        module.provideCommandRepository(remoteProvider.get(), localProvider.get(), sessionProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Argument order must match the constructor: remote, local, session.
   */
  public static RepositoriesModule_ProvideCommandRepositoryFactory create(RepositoriesModule module,
      Provider<CommandRemote> remoteProvider,
      Provider<CommandLocal> localProvider,
      Provider<SessionLocal> sessionProvider) {
    return new RepositoriesModule_ProvideCommandRepositoryFactory(module, remoteProvider, localProvider, sessionProvider);
  }

  /** Proxies {@link RepositoriesModule#provideCommandRepository}. */
  public static CommandRepository proxyProvideCommandRepository(RepositoriesModule instance,
      CommandRemote remote,
      CommandLocal local,
      SessionLocal session) {
    return Preconditions.checkNotNull(
        instance.provideCommandRepository(remote, local, session),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
