/*
 * Returns the Activity held by an ActivityModule, with a null check on every call; it needs no
 * other provider.
 */
package com.jalberix.wialon.di.module;

import android.app.Activity;


import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvidesActivityFactory implements Factory<Activity> {
  private final ActivityModule module;

  public ActivityModule_ProvidesActivityFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    // Throws NullPointerException with this message if the module holds null.
    return Preconditions.checkNotNull(
        module.providesActivity(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ActivityModule_ProvidesActivityFactory create(ActivityModule module) {
    return new ActivityModule_ProvidesActivityFactory(module);
  }

  /** Proxies {@link ActivityModule#providesActivity}. */
  public static Activity proxyProvidesActivity(ActivityModule instance) {
    // Static form that takes the module directly and applies the same check.
    return Preconditions.checkNotNull(
        instance.providesActivity(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
