/*
 * Supplies PostInitialization instances to Dagger, holding providers for the session and batch
 * repositories and resolving them only when get() is called.
 */
package com.jalberix.wialon.domain.interactor;

import com.jalberix.wialon.domain.repository.BatchRepository;
import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PostInitialization_Factory implements Factory<PostInitialization> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  private final Provider<BatchRepository> batchRepositoryProvider;

  public PostInitialization_Factory(Provider<SessionRepository> sessionRepositoryProvider,
      Provider<BatchRepository> batchRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
    this.batchRepositoryProvider = batchRepositoryProvider;
  }

  @Override
  public PostInitialization get() {
    // Creates a new PostInitialization on every call, passing the session repository first and the
    // batch repository second.
    return new PostInitialization(sessionRepositoryProvider.get(), batchRepositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the providers in the same session-then-batch
   * order.
   */
  public static PostInitialization_Factory create(
      Provider<SessionRepository> sessionRepositoryProvider,
      Provider<BatchRepository> batchRepositoryProvider) {
    return new PostInitialization_Factory(sessionRepositoryProvider, batchRepositoryProvider);
  }
}
