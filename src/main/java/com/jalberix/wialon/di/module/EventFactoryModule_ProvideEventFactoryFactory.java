/*
 * Supplies EventFactory by calling EventFactoryModule.provideEventFactory, which constructs a new
 * EventFactory on each call. Since this factory does not cache, calling get() twice yields two
 * different EventFactory objects.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.domain.event.EventFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EventFactoryModule_ProvideEventFactoryFactory implements Factory<EventFactory> {
  private final EventFactoryModule module;

  public EventFactoryModule_ProvideEventFactoryFactory(EventFactoryModule module) {
    this.module = module;
  }

  /**
   * The result passes through the same non-null check as every other factory, which throws a
   * NullPointerException with the message below on null.
   */
  @Override
  public EventFactory get() {
    return Preconditions.checkNotNull(
        module.provideEventFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static EventFactoryModule_ProvideEventFactoryFactory create(EventFactoryModule module) {
    return new EventFactoryModule_ProvideEventFactoryFactory(module);
  }

  /** Proxies {@link EventFactoryModule#provideEventFactory}. */
  public static EventFactory proxyProvideEventFactory(EventFactoryModule instance) {
    return Preconditions.checkNotNull(
        instance.provideEventFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
