/*
 * Supplies EventSubscriber by handing the EventFactory from eventFactoryProvider to
 * EventFactoryModule.provideEventSubscriber, which returns it unchanged. A subscriber obtained
 * here is the same object as the EventFactory supplied, so it shares whatever state that factory
 * holds with EventObservable users of the same instance.
 */
package com.jalberix.wialon.di.module;

import com.jalberix.wialon.domain.event.EventFactory;
import com.jalberix.wialon.domain.event.EventSubscriber;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventFactoryModule_ProvideEventSubscriberFactory implements Factory<EventSubscriber> {
  private final EventFactoryModule module;

  private final Provider<EventFactory> eventFactoryProvider;

  public EventFactoryModule_ProvideEventSubscriberFactory(EventFactoryModule module,
      Provider<EventFactory> eventFactoryProvider) {
    this.module = module;
    this.eventFactoryProvider = eventFactoryProvider;
  }

  /**
   * Each call reads eventFactoryProvider again. A null from the module triggers a
   * NullPointerException with the message below.
   */
  @Override
  public EventSubscriber get() {
    return Preconditions.checkNotNull(
        module.provideEventSubscriber(eventFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static EventFactoryModule_ProvideEventSubscriberFactory create(EventFactoryModule module,
      Provider<EventFactory> eventFactoryProvider) {
    return new EventFactoryModule_ProvideEventSubscriberFactory(module, eventFactoryProvider);
  }

  /** Proxies {@link EventFactoryModule#provideEventSubscriber}. */
  public static EventSubscriber proxyProvideEventSubscriber(EventFactoryModule instance,
      EventFactory eventFactory) {
    return Preconditions.checkNotNull(
        instance.provideEventSubscriber(eventFactory),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
