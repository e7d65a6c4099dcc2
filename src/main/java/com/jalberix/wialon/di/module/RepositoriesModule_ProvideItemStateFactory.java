/*
 * Supplies ItemStateRepository objects by taking a PeriodicWorker plus session, user-message,
 * app-settings, item, batch and event dependencies from their providers and passing them to
 * RepositoriesModule.provideItemState. Callers build the factory with create or the constructor
 * and call get when an ItemStateRepository is needed. proxyProvideItemState makes the same module
 * call with the instances it is handed, and a null result is refused on both paths.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.application.AppSettingsLocal;
import com.jalberix.wialon.data.repository.batch.BatchRemote;
import com.jalberix.wialon.data.repository.item.ItemLocal;
import com.jalberix.wialon.data.repository.item.ItemRemote;
import com.jalberix.wialon.data.repository.session.SessionLocal;
import com.jalberix.wialon.data.repository.session.SessionRemote;
import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal;
import com.jalberix.wialon.data.updater.PeriodicWorker;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.repository.ItemStateRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideItemStateFactory implements Factory<ItemStateRepository> {
  /**
   * The module's provideItemState does the construction; the factory only collects its nine
   * arguments and checks the result.
   */
  private final RepositoriesModule module;

  /**
   * PeriodicWorker leads the parameter list of provideItemState, and the other eight follow in the
   * field order below. The constructor, create, get and proxy must keep this exact order.
   */
  private final Provider<PeriodicWorker> workerProvider;

  private final Provider<SessionLocal> sessionLocalProvider;

  private final Provider<UserMessagesLocal> userMessagesLocalProvider;

  private final Provider<SessionRemote> sessionRemoteProvider;

  private final Provider<AppSettingsLocal> appSettingsLocalProvider;

  private final Provider<ItemLocal> itemLocalProvider;

  private final Provider<ItemRemote> itemRemoteProvider;

  private final Provider<BatchRemote> batchRemoteProvider;

  private final Provider<EventObservable> eventObservableProvider;

  public RepositoriesModule_ProvideItemStateFactory(RepositoriesModule module,
      Provider<PeriodicWorker> workerProvider,
      Provider<SessionLocal> sessionLocalProvider,
      Provider<UserMessagesLocal> userMessagesLocalProvider,
      Provider<SessionRemote> sessionRemoteProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider,
      Provider<ItemLocal> itemLocalProvider,
      Provider<ItemRemote> itemRemoteProvider,
      Provider<BatchRemote> batchRemoteProvider,
      Provider<EventObservable> eventObservableProvider) {
    // Providers are stored unchecked, so a null one surfaces only as a NullPointerException the
    // first time get runs.
    this.module = module;
    this.workerProvider = workerProvider;
    this.sessionLocalProvider = sessionLocalProvider;
    this.userMessagesLocalProvider = userMessagesLocalProvider;
    this.sessionRemoteProvider = sessionRemoteProvider;
    this.appSettingsLocalProvider = appSettingsLocalProvider;
    this.itemLocalProvider = itemLocalProvider;
    this.itemRemoteProvider = itemRemoteProvider;
    this.batchRemoteProvider = batchRemoteProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  @Override
  public ItemStateRepository get() {
    // Every call resolves the worker and the eight other providers again before provideItemState
    // runs. The worker passed in therefore comes from workerProvider at call time rather than
    // being fixed when the factory was built. A null result throws a NullPointerException with the
    // message below.
    return Preconditions.checkNotNull(
        module.provideItemState(
            workerProvider.get(),
            sessionLocalProvider.get(),
            userMessagesLocalProvider.get(),
            sessionRemoteProvider.get(),
            appSettingsLocalProvider.get(),
            itemLocalProvider.get(),
            itemRemoteProvider.get(),
            batchRemoteProvider.get(),
            eventObservableProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoriesModule_ProvideItemStateFactory create(RepositoriesModule module,
      Provider<PeriodicWorker> workerProvider,
      Provider<SessionLocal> sessionLocalProvider,
      Provider<UserMessagesLocal> userMessagesLocalProvider,
      Provider<SessionRemote> sessionRemoteProvider,
      Provider<AppSettingsLocal> appSettingsLocalProvider,
      Provider<ItemLocal> itemLocalProvider,
      Provider<ItemRemote> itemRemoteProvider,
      Provider<BatchRemote> batchRemoteProvider,
      Provider<EventObservable> eventObservableProvider) {
    // A new factory is made on each call, holding the module and providers given as arguments.
    return new RepositoriesModule_ProvideItemStateFactory(module,
        workerProvider,
        sessionLocalProvider,
        userMessagesLocalProvider,
        sessionRemoteProvider,
        appSettingsLocalProvider,
        itemLocalProvider,
        itemRemoteProvider,
        batchRemoteProvider,
        eventObservableProvider);
  }

  /** Proxies {@link RepositoriesModule#provideItemState}. */
  public static ItemStateRepository proxyProvideItemState(RepositoriesModule instance,
      PeriodicWorker worker,
      SessionLocal sessionLocal,
      UserMessagesLocal userMessagesLocal,
      SessionRemote sessionRemote,
      AppSettingsLocal appSettingsLocal,
      ItemLocal itemLocal,
      ItemRemote itemRemote,
      BatchRemote batchRemote,
      EventObservable eventObservable) {
    // Uses the given instances directly, bypassing every provider, while keeping the same null
    // check as get.
    return Preconditions.checkNotNull(
        instance.provideItemState(
            worker,
            sessionLocal,
            userMessagesLocal,
            sessionRemote,
            appSettingsLocal,
            itemLocal,
            itemRemote,
            batchRemote,
            eventObservable),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
