/*
 * Supplies a WhatsNewRepository by passing a WhatsNewLocal, taken from its provider, to
 * RepositoriesModule.whatsNewRepository. get does this on every call with no caching, and
 * proxyWhatsNewRepository does it with a value the caller already holds. Both throw a
 * NullPointerException with the given message if the module returns null.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.data.repository.whatsnew.WhatsNewLocal;
import com.jalberix.wialon.domain.repository.WhatsNewRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoriesModule_WhatsNewRepositoryFactory implements Factory<WhatsNewRepository> {
  private final RepositoriesModule module;

  private final Provider<WhatsNewLocal> whatsNewLocalProvider;

  public RepositoriesModule_WhatsNewRepositoryFactory(RepositoriesModule module,
      Provider<WhatsNewLocal> whatsNewLocalProvider) {
    this.module = module;
    this.whatsNewLocalProvider = whatsNewLocalProvider;
  }

  @Override
  public WhatsNewRepository get() {
    // The provider is asked again on each call, so the WhatsNewLocal passed on is whatever it
    // returns at that time.
    return Preconditions.checkNotNull(
        module.whatsNewRepository(whatsNewLocalProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoriesModule_WhatsNewRepositoryFactory create(RepositoriesModule module,
      Provider<WhatsNewLocal> whatsNewLocalProvider) {
    return new RepositoriesModule_WhatsNewRepositoryFactory(module, whatsNewLocalProvider);
  }

  /** Proxies {@link RepositoriesModule#whatsNewRepository}. */
  public static WhatsNewRepository proxyWhatsNewRepository(RepositoriesModule instance,
      WhatsNewLocal whatsNewLocal) {
    return Preconditions.checkNotNull(
        instance.whatsNewRepository(whatsNewLocal),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
