/*
 * Binds each domain repository interface to a data-layer implementation, building it from local
 * and remote sources and shared objects such as Context and EventObservable that the component
 * supplies. Every provider is annotated @Singleton, so within one component each repository and
 * the PeriodicWorker is created at most once, and the same instance goes to every consumer. Dagger
 * chooses a provider by its return type, not by the function name. So callers must ask for the
 * interface, such as SessionRepository, and never for the implementation class. Parameter order in
 * a provider does not matter to Dagger, but the order of arguments in each constructor call must
 * match that constructor, and several calls list them differently from the parameters.
 */
package com.jalberix.wialon.di.module

import android.content.Context

import com.jalberix.wialon.data.repository.MapLayersRepositoryImpl
import com.jalberix.wialon.data.repository.SettingsDataRepository
import com.jalberix.wialon.data.repository.analytics.AnalyticsDataRepository
import com.jalberix.wialon.data.repository.application.AppSettingsDataRepository
import com.jalberix.wialon.data.repository.application.AppSettingsLocal
import com.jalberix.wialon.data.repository.batch.BatchDataRepository
import com.jalberix.wialon.data.repository.batch.BatchRemote
import com.jalberix.wialon.data.repository.command.CommandDataRepository
import com.jalberix.wialon.data.repository.command.CommandLocal
import com.jalberix.wialon.data.repository.command.CommandRemote
import com.jalberix.wialon.data.repository.events.EventsDataRepository
import com.jalberix.wialon.data.repository.events.EventsRemote
import com.jalberix.wialon.data.repository.expiration.ExpirationInfoRepositoryImpl
import com.jalberix.wialon.data.repository.expiration.ExpirationLocal
import com.jalberix.wialon.data.repository.expiration.ExpirationRemote
import com.jalberix.wialon.data.repository.gis.GisLocal
import com.jalberix.wialon.data.repository.gis.GisRemote
import com.jalberix.wialon.data.repository.gis.GisRepositoryImpl
import com.jalberix.wialon.data.repository.item.ItemDataRepository
import com.jalberix.wialon.data.repository.item.ItemLocal
import com.jalberix.wialon.data.repository.item.ItemRemote
import com.jalberix.wialon.data.repository.item.ItemStateDataRepository
import com.jalberix.wialon.data.repository.location.LocationDataRepository
import com.jalberix.wialon.data.repository.location.LocationProvider
import com.jalberix.wialon.data.repository.migration.MigrationDataRepository
import com.jalberix.wialon.data.repository.migration.MigrationLocal
import com.jalberix.wialon.data.repository.notification.NotificationDataRepository
import com.jalberix.wialon.data.repository.notification.NotificationLocal
import com.jalberix.wialon.data.repository.notification.NotificationRemote
import com.jalberix.wialon.data.repository.reports.ReportsDataRepository
import com.jalberix.wialon.data.repository.reports.ReportsLocal
import com.jalberix.wialon.data.repository.reports.ReportsRemote
import com.jalberix.wialon.data.repository.session.SessionDataRepository
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.repository.session.SessionRemote
import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal
import com.jalberix.wialon.data.repository.usermessages.UserMessagesRepositoryImpl
import com.jalberix.wialon.data.repository.whatsnew.WhatNewDataRepository
import com.jalberix.wialon.data.repository.whatsnew.WhatsNewLocal
import com.jalberix.wialon.data.updater.PeriodicWorker
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.AnalyticsRepository
import com.jalberix.wialon.domain.repository.AppSettingsRepository
import com.jalberix.wialon.domain.repository.BatchRepository
import com.jalberix.wialon.domain.repository.CommandRepository
import com.jalberix.wialon.domain.repository.EventsRepository
import com.jalberix.wialon.domain.repository.ExpirationInfoRepository
import com.jalberix.wialon.domain.repository.GisRepository
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.ItemStateRepository
import com.jalberix.wialon.domain.repository.LocationRepository
import com.jalberix.wialon.domain.repository.MapLayersRepository
import com.jalberix.wialon.domain.repository.MigrationRepository
import com.jalberix.wialon.domain.repository.NotificationRepository
import com.jalberix.wialon.domain.repository.ReportsRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import com.jalberix.wialon.domain.repository.SettingsRepository
import com.jalberix.wialon.domain.repository.UserMessagesRepository
import com.jalberix.wialon.domain.repository.WhatsNewRepository
import com.jalberix.wialon.remote.di.AnalyticsCreator

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

/**
 * Including DataSourceModule installs its bindings in any component that lists this module,
 * without the component naming it.
 */
@Module(includes = [DataSourceModule::class])
class RepositoriesModule {

    /**
     * Scoped as a singleton, so every repository that injects PeriodicWorker gets one shared
     * instance. An unscoped provider would give each consumer its own worker.
     */
    @Provides
    @Singleton
    fun providePeriodicWorker() = PeriodicWorker()

    /**
     * Only the SettingsRepository interface is bound here. The arguments are reordered for the
     * constructor, with batchRemote placed before observable, so a change to the call must follow
     * the constructor's order and not the parameter list.
     */
    @Provides
    @Singleton
    fun provideSettingsRepository(
        context: Context,
        sessionLocal: SessionLocal,
        appSettingsLocal: AppSettingsLocal,
        observable: EventObservable,
        batchRemote: BatchRemote
    ): SettingsRepository =
        SettingsDataRepository(context, sessionLocal, appSettingsLocal, batchRemote, observable)

    @Provides
    @Singleton
    fun whatsNewRepository(
        whatsNewLocal: WhatsNewLocal,
    ): WhatsNewRepository =
        WhatNewDataRepository(whatsNewLocal)

    /**
     * Takes only AppSettingsLocal. The settings, item, batch and notification repositories also
     * inject the AppSettingsLocal binding.
     */
    @Provides
    @Singleton
    fun provideAppSettingsRepository(
        appSettingsLocal: AppSettingsLocal
    ): AppSettingsRepository = AppSettingsDataRepository(appSettingsLocal)

    /**
     * Receives the shared PeriodicWorker together with session, item, batch and user-message
     * sources. The arguments are passed in the same order as the parameters.
     */
    @Provides
    @Singleton
    fun provideItemState(
        worker: PeriodicWorker,
        sessionLocal: SessionLocal,
        userMessagesLocal: UserMessagesLocal,
        sessionRemote: SessionRemote,
        appSettingsLocal: AppSettingsLocal,
        itemLocal: ItemLocal,
        itemRemote: ItemRemote,
        batchRemote: BatchRemote,
        eventObservable: EventObservable,
    ): ItemStateRepository = ItemStateDataRepository(
        worker, sessionLocal, userMessagesLocal, sessionRemote,
        appSettingsLocal, itemLocal, itemRemote, batchRemote, eventObservable
    )

    /**
     * Despite the provider's name, this binds SessionRepository, and injection sites must request
     * that type. Besides the session sources, the repository also gets GisLocal and ReportsLocal.
     */
    @Provides
    @Singleton
    fun provideAuthRepository(
        sessionLocal: SessionLocal,
        sessionRemote: SessionRemote,
        appSettingsLocal: AppSettingsLocal,
        gisLocal: GisLocal,
        reportsLocal: ReportsLocal
    ): SessionRepository = SessionDataRepository(
        sessionLocal, sessionRemote, appSettingsLocal, gisLocal, reportsLocal)

    /**
     * The constructor takes itemRemote before itemLocal, which is the reverse of the parameter
     * list. The types differ, so swapping them back in the call would fail to compile rather than
     * silently mix them up.
     */
    @Provides
    @Singleton
    fun provideItemRepository(
        itemLocal: ItemLocal,
        itemRemote: ItemRemote,
        sessionLocal: SessionLocal,
        appSettingsLocal: AppSettingsLocal,
        batchRemote: BatchRemote,
        sessionRemote: SessionRemote,
        userMessagesLocal: UserMessagesLocal,
        gisRemote: GisRemote,
        gisLocal: GisLocal,
        eventObservable: EventObservable,
    ): ItemRepository = ItemDataRepository(
        itemRemote, itemLocal, sessionLocal, appSettingsLocal,
        batchRemote, sessionRemote, userMessagesLocal, gisRemote, gisLocal, eventObservable)

    /**
     * The constructor order differs from the parameter list, with appSettingsLocal moved ahead of
     * itemRemote. Keep the call in the constructor's order when adding dependencies.
     */
    @Provides
    @Singleton
    fun provideBatchRepository(
        batchRemote: BatchRemote,
        itemLocal: ItemLocal,
        itemRemote: ItemRemote,
        sessionLocal: SessionLocal,
        appSettingsLocal: AppSettingsLocal,
        sessionRemote: SessionRemote,
        userMessagesLocal: UserMessagesLocal,
        notificationRemote: NotificationRemote,
        eventObservable: EventObservable,
    ): BatchRepository = BatchDataRepository(
        batchRemote, itemLocal, appSettingsLocal, itemRemote,
        sessionLocal, userMessagesLocal, sessionRemote, notificationRemote, eventObservable)

    /**
     * Built with no injected dependencies, so its singleton instance does not depend on anything
     * else in the graph.
     */
    @Provides
    @Singleton
    fun provideMapLayersRepository(): MapLayersRepository = MapLayersRepositoryImpl()

    /**
     * The parameter named session is the SessionLocal binding. Renaming it does not change what
     * Dagger injects.
     */
    @Provides
    @Singleton
    fun provideGisRepository(
        gisLocal: GisLocal,
        gisRemote: GisRemote,
        session: SessionLocal,
        eventObservable: EventObservable,
    ): GisRepository = GisRepositoryImpl(gisLocal, gisRemote, session, eventObservable)

    /**
     * Unlike most repositories here, EventsDataRepository receives no EventObservable.
     */
    @Provides
    @Singleton
    fun provideEventsRepository(
        eventsRemote: EventsRemote,
        batchRemote: BatchRemote,
        itemLocal: ItemLocal,
        session: SessionLocal,
    ): EventsRepository = EventsDataRepository(eventsRemote, batchRemote, itemLocal, session)

    /**
     * The parameters are named only remote and local, and their types CommandRemote and
     * CommandLocal decide which bindings are injected.
     */
    @Provides
    @Singleton
    fun provideCommandRepository(
        remote: CommandRemote,
        local: CommandLocal,
        session: SessionLocal,
    ): CommandRepository = CommandDataRepository(remote, local, session)

    /**
     * The constructor takes local before remote, the reverse of the parameter order.
     */
    @Provides
    @Singleton
    fun provideReportsRepository(
        remote: ReportsRemote,
        local: ReportsLocal,
        session: SessionLocal,
        itemLocal: ItemLocal,
        batchRemote: BatchRemote,
        observable: EventObservable,
    ): ReportsRepository =
        ReportsDataRepository(local, remote, session, itemLocal, batchRemote, observable)

    /**
     * Both NotificationRemote and NotificationLocal are injected, along with the item sources and
     * EventObservable. They are passed in parameter order.
     */
    @Provides
    @Singleton
    fun provideNotificationRepository(
        remote: NotificationRemote,
        itemRemote: ItemRemote,
        session: SessionLocal,
        appSettingsLocal: AppSettingsLocal,
        notificationLocal: NotificationLocal,
        eventObservable: EventObservable,
        itemLocal: ItemLocal,
    ): NotificationRepository =
        NotificationDataRepository(
            remote, itemRemote, session, appSettingsLocal, notificationLocal,
            eventObservable, itemLocal
        )

    /**
     * LocationProvider must be bound somewhere in the component, because this module does not
     * create it.
     */
    @Provides
    @Singleton
    fun provideLocationRepository(
        locationProvider: LocationProvider,
        eventObservable: EventObservable
    ): LocationRepository =
        LocationDataRepository(
            locationProvider, eventObservable
        )

    /**
     * Unlike the other providers, this one builds its remote source inline instead of injecting
     * it. The resulting remote is not a binding that other classes can receive. Because the method
     * is a singleton, it runs once per component.
     */
    @Provides
    @Singleton
    fun provideAnalyticsRepository(context: Context): AnalyticsRepository {
        // The flag is hard-coded to true here. Changing it affects every consumer, since only this
        // one instance exists.
        val analyticsRemote = AnalyticsCreator(context, true).makeAnalyticsRemote()

        return AnalyticsDataRepository(analyticsRemote)
    }

    /**
     * Despite its name, this provider binds ExpirationInfoRepository. It combines session,
     * expiration local and remote sources, and the EventObservable.
     */
    @Provides
    @Singleton
    fun provideExpirationMessageRepository(
        sessionLocal: SessionLocal,
        expirationLocal: ExpirationLocal,
        expirationRemote: ExpirationRemote,
        eventObservable: EventObservable
    ): ExpirationInfoRepository =
        ExpirationInfoRepositoryImpl(
            sessionLocal, expirationLocal, expirationRemote, eventObservable
        )


    /**
     * The UserMessagesLocal binding injected here also feeds the item-state, item and batch
     * repositories. The same is true of EventObservable.
     */
    @Provides
    @Singleton
    fun provideUserMessageseRepository(
        userMessagesLocal: UserMessagesLocal,
        eventObservable: EventObservable
    ): UserMessagesRepository =
        UserMessagesRepositoryImpl(userMessagesLocal, eventObservable)

    /**
     * Injects NotificationLocal alongside MigrationLocal. That is the same NotificationLocal
     * binding that the notification repository uses.
     */
    @Provides
    @Singleton
    fun provideMigrationRepository(
        migrationLocal: MigrationLocal,
        notificationLocal: NotificationLocal
    ): MigrationRepository =
        MigrationDataRepository(migrationLocal, notificationLocal)
}
