/*
 * Assembles the repository-facing remote services from the API objects of one ApiCreator. Every
 * make call builds a new service and fetches fresh API instances for it, along with the shared
 * UrlSource. Several services also receive a batch API instance, and the batch service receives a
 * notifications API instance.
 */
package com.jalberix.wialon.remote.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.data.repository.batch.BatchRemote
import com.jalberix.wialon.data.repository.command.CommandRemote
import com.jalberix.wialon.data.repository.events.EventsRemote
import com.jalberix.wialon.data.repository.expiration.ExpirationRemote
import com.jalberix.wialon.data.repository.gis.GisRemote
import com.jalberix.wialon.data.repository.item.ItemRemote
import com.jalberix.wialon.data.repository.notification.NotificationRemote
import com.jalberix.wialon.data.repository.reports.ReportsRemote
import com.jalberix.wialon.data.repository.session.SessionRemote
import com.jalberix.wialon.remote.batch.BatchService
import com.jalberix.wialon.remote.commands.CommandService
import com.jalberix.wialon.remote.events.EventsService
import com.jalberix.wialon.remote.expiration.ExpirationService
import com.jalberix.wialon.remote.gis.GisService
import com.jalberix.wialon.remote.item.ItemService
import com.jalberix.wialon.remote.notifications.NotificationService
import com.jalberix.wialon.remote.reports.ReportsService
import com.jalberix.wialon.remote.session.SessionService

class RemoteCreator {

    private fun createGson(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(String::class.java, JsonDeserializer<String> { json, _, _ -> json.asString })
            .create()
    }

    /**
     * There is one ApiCreator per RemoteCreator, so every service made here goes through the same
     * HTTP client and timeouts.
     */
    private val api = ApiCreator()
    /**
     * UrlSource is referenced as an object, so the same instance goes to every service built here.
     */
    private val urlHelper = UrlSource


    /**
     * The batch and notifications APIs passed here are two separate new instances over the shared
     * client.
     */
    fun makeBatchRemote(): BatchRemote =
        BatchService(
            api.batchApi(),
            api.notificationsApi(),
            urlHelper
        )

    fun makeItemRemote(): ItemRemote =
        ItemService(
            api.itemApi(),
            urlHelper
        )

    fun makeSessionRemote(): SessionRemote =
        SessionService(api.sessionApi(), urlHelper)

    /**
     * GisApi is internal to the module, so this public method is how callers outside it obtain a
     * GIS remote.
     */
    fun makeGisRemote(): GisRemote =
        GisService(
            api.gisApi(),
            api.batchApi(),
            urlHelper
        )

    fun makeEventsRemote(): EventsRemote =
        EventsService(
            api.eventsApi(),
            api.batchApi(),
            urlHelper
        )

    fun makeCommandsRemote(): CommandRemote =
        CommandService(api.commandApi(), urlHelper, api.batchApi())

    fun makeReportsRemote(): ReportsRemote =
        ReportsService(api.reportsApi(), urlHelper)

    fun makeExpirationMessageRemote(): ExpirationRemote =
        ExpirationService(api.expirationApi(), urlHelper)

    fun makeNotificationRemote(): NotificationRemote =
        NotificationService(api.notificationsApi(), api.batchApi(), urlHelper)


}
