/*
 * Supplies EventObservable by passing an EventFactory from eventFactoryProvider into
 * EventFactoryModule.provideEventObservable, which returns that same object. The result is the
 * EventFactory the provider hands out, seen through the EventObservable type. The static proxy
 * does the same with a factory the caller supplies.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.domain.event.EventFactory;
import com.jalberix.wialon.domain.event.EventObservable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventFactoryModule_ProvideEventObservableFactory implements Factory<EventObservable> {
  private final EventFactoryModule module;

  /**
   * The identity of the returned observable follows this provider: if it returns one shared
   * EventFactory, every EventObservable obtained here is that object.
   */
  private final Provider<EventFactory> eventFactoryProvider;

  public EventFactoryModule_ProvideEventObservableFactory(EventFactoryModule module,
      Provider<EventFactory> eventFactoryProvider) {
    this.module = module;
    this.eventFactoryProvider = eventFactoryProvider;
  }

  @Override
  public EventObservable get() {
    return Preconditions.checkNotNull(
        module.provideEventObservable(eventFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static EventFactoryModule_ProvideEventObservableFactory create(EventFactoryModule module,
      Provider<EventFactory> eventFactoryProvider) {
    return new EventFactoryModule_ProvideEventObservableFactory(module, eventFactoryProvider);
  }

  /** Proxies {@link EventFactoryModule#provideEventObservable}. */
  public static EventObservable proxyProvideEventObservable(EventFactoryModule instance,
      EventFactory eventFactory) {
    return Preconditions.checkNotNull(
        instance.provideEventObservable(eventFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
