/*
 * Supplies Login instances to Dagger from a single SessionRepository provider that is consulted
 * only inside get().
 */
package com.jalberix.wialon.domain.interactor.auth;

import com.jalberix.wialon.domain.repository.SessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Login_Factory implements Factory<Login> {
  private final Provider<SessionRepository> sessionRepositoryProvider;

  public Login_Factory(Provider<SessionRepository> sessionRepositoryProvider) {
    this.sessionRepositoryProvider = sessionRepositoryProvider;
  }

  @Override
  public Login get() {
    // Each call builds a new Login around the session repository the provider returns at that
    // time.
    return new Login(sessionRepositoryProvider.get());
  }

  public static Login_Factory create(Provider<SessionRepository> sessionRepositoryProvider) {
    return new Login_Factory(sessionRepositoryProvider);
  }
}
