/*
 * Creates an EventsRemote by handing a RemoteCreator from its provider to
 * DataSourceModule.provideEventsRemote, and refuses a null result.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.events.EventsRemote;
import com.jalberix.wialon.remote.di.RemoteCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideEventsRemoteFactory implements Factory<EventsRemote> {
  private final DataSourceModule module;

  private final Provider<RemoteCreator> rcProvider;

  public DataSourceModule_ProvideEventsRemoteFactory(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    this.module = module;
    this.rcProvider = rcProvider;
  }

  /**
   * The provider is read before the module method runs. If the module yields null,
   * NullPointerException is thrown with the message below rather than null being returned.
   */
  @Override
  public EventsRemote get() {
    return Preconditions.checkNotNull(
        module.provideEventsRemote(rcProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Convenience static constructor. It adds no checks of its own, so null module or provider
   * arguments are stored as given.
   */
  public static DataSourceModule_ProvideEventsRemoteFactory create(DataSourceModule module,
      Provider<RemoteCreator> rcProvider) {
    return new DataSourceModule_ProvideEventsRemoteFactory(module, rcProvider);
  }

  /** Proxies {@link DataSourceModule#provideEventsRemote}. */
  public static EventsRemote proxyProvideEventsRemote(DataSourceModule instance,
      RemoteCreator rc) {
    return Preconditions.checkNotNull(
        instance.provideEventsRemote(rc),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
