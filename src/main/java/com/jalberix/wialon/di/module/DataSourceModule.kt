/*
 * Supplies local and remote data-source objects to the graph through two factories: LocalCreator,
 * built from the app Context, makes each local object, and RemoteCreator, built with no arguments,
 * makes each remote one. Every provider here is @Singleton, so each factory and each object it
 * makes is created at most once per owning component and then shared.
 */
package com.jalberix.wialon.di.module

import android.content.Context
import com.jalberix.wialon.local.di.LocalCreator
import com.jalberix.wialon.remote.di.RemoteCreator
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * Return types are inferred from the make* calls, so each binding's key is whatever type that
 * factory method declares; two providers yielding the same type would be a duplicate-binding
 * error.
 */
@Module
class DataSourceModule {
    /**
     * Context is not provided in this module and has to be bound elsewhere in the same graph.
     */
    @Provides
    @Singleton
    fun provideLocalCreator(context: Context) = LocalCreator(context)

    @Provides
    @Singleton
    fun provideItemLocal(lc: LocalCreator) = lc.makeItemLocal()

    @Provides
    @Singleton
    fun provideWhatsNewLocal(lc: LocalCreator) = lc.makeWhatsNewLocal()

    @Provides
    @Singleton
    fun provideMigrationLocal(lc: LocalCreator) = lc.makeMigrationLocal()

    @Provides
    @Singleton
    fun provideSessionLocal(lc: LocalCreator) = lc.makeSessionLocal()

    @Provides
    @Singleton
    fun provideUserMessagesLocal(lc: LocalCreator) =
        lc.makeUserMessagesLocal()

    /**
     * The binding is keyed by the type makeGisLocal returns; the provider's name plays no part in
     * lookup.
     */
    @Provides
    @Singleton
    fun provideAddressCache(lc: LocalCreator) = lc.makeGisLocal()

    @Provides
    @Singleton
    fun provideCommandLocal(lc: LocalCreator) = lc.makeCommandsLocal()

    @Provides
    @Singleton
    fun provideReportsLocal(lc: LocalCreator) = lc.makeReportsLocal()

    @Provides
    @Singleton
    fun provideappSettingsLocal(lc: LocalCreator) =
        lc.makeAppSettingsLocal()

    @Provides
    @Singleton
    fun provideExpirationLocal(lc: LocalCreator) =
        lc.makeExpirationLocal()

    @Provides
    @Singleton
    fun provideLocationProvider(lc: LocalCreator) =
        lc.makeLocationProvider()

    @Provides
    @Singleton
    fun provideNotificationLocal(lc: LocalCreator) =
        lc.makeNotificationsLocal()

    @Provides
    @Singleton
    fun provideRemoteCreator() = RemoteCreator()

    @Provides
    @Singleton
    fun provideBatchRemote(rc: RemoteCreator) = rc.makeBatchRemote()

    @Provides
    @Singleton
    fun provideItemRemote(rc: RemoteCreator) = rc.makeItemRemote()

    @Provides
    @Singleton
    fun provideSessionRemote(rc: RemoteCreator) = rc.makeSessionRemote()

    @Provides
    @Singleton
    fun provideGisRemote(rc: RemoteCreator) = rc.makeGisRemote()

    @Provides
    @Singleton
    fun provideEventsRemote(rc: RemoteCreator) =
        rc.makeEventsRemote()

    @Provides
    @Singleton
    fun provideCommandsRemote(rc: RemoteCreator) =
        rc.makeCommandsRemote()

    @Provides
    @Singleton
    fun provideReportsRemote(rc: RemoteCreator) =
        rc.makeReportsRemote()

    @Provides
    @Singleton
    fun provideNotificationRemote(rc: RemoteCreator) =
        rc.makeNotificationRemote()

    @Provides
    @Singleton
    fun provideExpirationMessageRemote(rc: RemoteCreator) =
        rc.makeExpirationMessageRemote()
}
