/*
 * Supplies IntentNavigator from NavigatorModule.provideIntentNavigator, which returns the
 * IntentNavigator given to that module's constructor. get() uses the module stored here, while
 * proxyProvideIntentNavigator takes any module instance. Both reject a null result with a
 * NullPointerException.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.presentation.IntentNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NavigatorModule_ProvideIntentNavigatorFactory implements Factory<IntentNavigator> {
  private final NavigatorModule module;

  public NavigatorModule_ProvideIntentNavigatorFactory(NavigatorModule module) {
    this.module = module;
  }

  /**
   * For a given module instance, every call returns the same object.
   */
  @Override
  public IntentNavigator get() {
    return Preconditions.checkNotNull(
        module.provideIntentNavigator(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NavigatorModule_ProvideIntentNavigatorFactory create(NavigatorModule module) {
    return new NavigatorModule_ProvideIntentNavigatorFactory(module);
  }

  /** Proxies {@link NavigatorModule#provideIntentNavigator}. */
  public static IntentNavigator proxyProvideIntentNavigator(NavigatorModule instance) {
    return Preconditions.checkNotNull(
        instance.provideIntentNavigator(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
