/*
 * Supplies a PeriodicWorker by calling RepositoriesModule.providePeriodicWorker, which takes no
 * arguments, so this factory holds only the module. get and proxyProvidePeriodicWorker both call
 * that method and throw a NullPointerException if it returns null.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.updater.PeriodicWorker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoriesModule_ProvidePeriodicWorkerFactory implements Factory<PeriodicWorker> {
  private final RepositoriesModule module;

  public RepositoriesModule_ProvidePeriodicWorkerFactory(RepositoriesModule module) {
    this.module = module;
  }

  @Override
  public PeriodicWorker get() {
    // Runs the module method on every call; this class keeps no instance of its own.
    return Preconditions.checkNotNull(
        module.providePeriodicWorker(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoriesModule_ProvidePeriodicWorkerFactory create(RepositoriesModule module) {
    return new RepositoriesModule_ProvidePeriodicWorkerFactory(module);
  }

  /** Proxies {@link RepositoriesModule#providePeriodicWorker}. */
  public static PeriodicWorker proxyProvidePeriodicWorker(RepositoriesModule instance) {
    return Preconditions.checkNotNull(
        instance.providePeriodicWorker(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
