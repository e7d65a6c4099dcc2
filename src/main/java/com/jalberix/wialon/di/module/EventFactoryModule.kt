/*
 * Binds one EventFactory under three types: EventFactory itself, EventObservable and
 * EventSubscriber.
 */
package com.jalberix.wialon.di.module

import com.jalberix.wialon.domain.event.EventFactory
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.event.EventSubscriber
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class EventFactoryModule {

    @Provides
    @Singleton
    fun provideEventFactory(): EventFactory = EventFactory()

    @Provides
    @Singleton
    fun provideEventObservable(eventFactory: EventFactory): EventObservable = eventFactory

    @Provides
    @Singleton
    fun provideEventSubscriber(eventFactory: EventFactory): EventSubscriber = eventFactory
}
