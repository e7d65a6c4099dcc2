/*
 * Supplies ReportsRepository objects by pulling the reports remote and local sources, a
 * SessionLocal, an ItemLocal, a BatchRemote and an EventObservable from their providers. These are
 * passed to RepositoriesModule.provideReportsRepository. Callers build the factory through create
 * or the constructor and call get when a ReportsRepository is needed.
 * proxyProvideReportsRepository does the same with ready instances, and a null result is rejected
 * either way.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.batch.BatchRemote;
import com.jalberix.wialon.data.repository.item.ItemLocal;
import com.jalberix.wialon.data.repository.reports.ReportsLocal;
import com.jalberix.wialon.data.repository.reports.ReportsRemote;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.repository.ReportsRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideReportsRepositoryFactory implements Factory<ReportsRepository> {
  private final RepositoriesModule module;

  /**
   * These field names are shorter than in the sibling factories: remoteProvider and localProvider
   * hold the reports sources, sessionProvider yields a SessionLocal, and observableProvider yields
   * an EventObservable.
   */
  private final Provider<ReportsRemote> remoteProvider;

  private final Provider<ReportsLocal> localProvider;

  private final Provider<SessionLocal> sessionProvider;

  private final Provider<ItemLocal> itemLocalProvider;

  private final Provider<BatchRemote> batchRemoteProvider;

  private final Provider<EventObservable> observableProvider;

  public RepositoriesModule_ProvideReportsRepositoryFactory(RepositoriesModule module,
      Provider<ReportsRemote> remoteProvider,
      Provider<ReportsLocal> localProvider,
      Provider<SessionLocal> sessionProvider,
      Provider<ItemLocal> itemLocalProvider,
      Provider<BatchRemote> batchRemoteProvider,
      Provider<EventObservable> observableProvider) {
    // No argument is checked here, so a null provider fails only when get calls it.
    this.module = module;
    this.remoteProvider = remoteProvider;
    this.localProvider = localProvider;
    this.sessionProvider = sessionProvider;
    this.itemLocalProvider = itemLocalProvider;
    this.batchRemoteProvider = batchRemoteProvider;
    this.observableProvider = observableProvider;
  }

  @Override
  public ReportsRepository get() {
    // All six providers are asked again on each call, in provideReportsRepository's parameter
    // order. A null from the module throws a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideReportsRepository(
            remoteProvider.get(),
            localProvider.get(),
            sessionProvider.get(),
            itemLocalProvider.get(),
            batchRemoteProvider.get(),
            observableProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoriesModule_ProvideReportsRepositoryFactory create(RepositoriesModule module,
      Provider<ReportsRemote> remoteProvider,
      Provider<ReportsLocal> localProvider,
      Provider<SessionLocal> sessionProvider,
      Provider<ItemLocal> itemLocalProvider,
      Provider<BatchRemote> batchRemoteProvider,
      Provider<EventObservable> observableProvider) {
    return new RepositoriesModule_ProvideReportsRepositoryFactory(module,
        remoteProvider,
        localProvider,
        sessionProvider,
        itemLocalProvider,
        batchRemoteProvider,
        observableProvider);
  }

  /** Proxies {@link RepositoriesModule#provideReportsRepository}. */
  public static ReportsRepository proxyProvideReportsRepository(RepositoriesModule instance,
      ReportsRemote remote,
      ReportsLocal local,
      SessionLocal sessionLocal,
      ItemLocal itemLocal,
      BatchRemote batchRemote,
      EventObservable observable) {
    // The caller passes instances in place of providers, so nothing is resolved lazily, yet a null
    // result still fails as it does in get.
    return Preconditions.checkNotNull(
        instance.provideReportsRepository(
            remote,
            local,
            sessionLocal,
            itemLocal,
            batchRemote,
            observable),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
