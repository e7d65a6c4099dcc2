/*
 * Supplies AppNavigator by calling NavigatorModule.provideAppNavigator, which returns the
 * navigator the module was constructed with. Both get() and the static proxy throw a
 * NullPointerException with the message below if that returns null.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.presentation.AppNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NavigatorModule_ProvideAppNavigatorFactory implements Factory<AppNavigator> {
  private final NavigatorModule module;

  public NavigatorModule_ProvideAppNavigatorFactory(NavigatorModule module) {
    this.module = module;
  }

  /**
   * Repeated calls return the same object, since the module hands back its stored field.
   */
  @Override
  public AppNavigator get() {
    return Preconditions.checkNotNull(
        module.provideAppNavigator(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NavigatorModule_ProvideAppNavigatorFactory create(NavigatorModule module) {
    return new NavigatorModule_ProvideAppNavigatorFactory(module);
  }

  /** Proxies {@link NavigatorModule#provideAppNavigator}. */
  public static AppNavigator proxyProvideAppNavigator(NavigatorModule instance) {
    return Preconditions.checkNotNull(
        instance.provideAppNavigator(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
