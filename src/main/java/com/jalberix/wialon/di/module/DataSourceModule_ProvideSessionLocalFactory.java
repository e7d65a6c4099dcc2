/*
 * Supplies SessionLocal instances; SessionLocal is also an input type for the command, events and
 * expiration repository factories. get() resolves a LocalCreator from lcProvider and passes it to
 * DataSourceModule.provideSessionLocal, while the static proxy takes the LocalCreator as a
 * parameter. A null from the module is rejected on both paths.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.local.di.LocalCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideSessionLocalFactory implements Factory<SessionLocal> {
  private final DataSourceModule module;

  private final Provider<LocalCreator> lcProvider;

  public DataSourceModule_ProvideSessionLocalFactory(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    this.module = module;
    this.lcProvider = lcProvider;
  }

  /**
   * Returns whatever the module builds, so results are fresh per call unless the module or the
   * provider reuse objects.
   */
  @Override
  public SessionLocal get() {
    return Preconditions.checkNotNull(
        module.provideSessionLocal(lcProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static DataSourceModule_ProvideSessionLocalFactory create(DataSourceModule module,
      Provider<LocalCreator> lcProvider) {
    return new DataSourceModule_ProvideSessionLocalFactory(module, lcProvider);
  }

  /** Proxies {@link DataSourceModule#provideSessionLocal}. */
  public static SessionLocal proxyProvideSessionLocal(DataSourceModule instance,
      LocalCreator lc) {
    return Preconditions.checkNotNull(
        instance.provideSessionLocal(lc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
