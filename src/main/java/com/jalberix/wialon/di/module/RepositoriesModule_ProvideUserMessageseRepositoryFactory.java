/*
 * Supplies a UserMessagesRepository by handing a UserMessagesLocal and an EventObservable to
 * RepositoriesModule.provideUserMessageseRepository. create and the constructor only store the
 * module and the two providers. get pulls one value from each provider and calls the module
 * method, and proxyProvideUserMessageseRepository makes the same call with values the caller
 * holds. A null module result becomes a NullPointerException on both paths.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal;
import com.jalberix.wialon.domain.event.EventObservable;
import com.jalberix.wialon.domain.repository.UserMessagesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_ProvideUserMessageseRepositoryFactory implements Factory<UserMessagesRepository> {
  private final RepositoriesModule module;

  private final Provider<UserMessagesLocal> userMessagesLocalProvider;

  private final Provider<EventObservable> eventObservableProvider;

  /**
   * Stores the arguments as given without checking them, so a null provider shows up only when get
   * is called.
   */
  public RepositoriesModule_ProvideUserMessageseRepositoryFactory(RepositoriesModule module,
      Provider<UserMessagesLocal> userMessagesLocalProvider,
      Provider<EventObservable> eventObservableProvider) {
    this.module = module;
    this.userMessagesLocalProvider = userMessagesLocalProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  @Override
  public UserMessagesRepository get() {
    // userMessagesLocalProvider is read before eventObservableProvider on each call, and the
    // module method runs again every time, so get caches nothing.
    return Preconditions.checkNotNull(
        module.provideUserMessageseRepository(userMessagesLocalProvider.get(), eventObservableProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoriesModule_ProvideUserMessageseRepositoryFactory create(RepositoriesModule module,
      Provider<UserMessagesLocal> userMessagesLocalProvider,
      Provider<EventObservable> eventObservableProvider) {
    return new RepositoriesModule_ProvideUserMessageseRepositoryFactory(module, userMessagesLocalProvider, eventObservableProvider);
  }

  /** Proxies {@link RepositoriesModule#provideUserMessageseRepository}. */
  public static UserMessagesRepository proxyProvideUserMessageseRepository(RepositoriesModule instance,
      UserMessagesLocal userMessagesLocal,
      EventObservable eventObservable) {
    return Preconditions.checkNotNull(
        instance.provideUserMessageseRepository(userMessagesLocal, eventObservable),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
