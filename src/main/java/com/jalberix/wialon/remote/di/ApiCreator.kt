/*
 * Builds the shared HTTP stack and hands out the remote API implementations. One OkHttpClient with
 * 60-second connect and read timeouts is wrapped in a single ApiClient. Every factory method
 * returns a fresh implementation object around that same ApiClient, so they all share its
 * connection pool. The property initializers run top to bottom, and apiClient reads okHttpClient
 * while being built.
 */
package com.jalberix.wialon.remote.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.jalberix.wialon.remote.batch.BatchApi
import com.jalberix.wialon.remote.batch.BatchApiImpl
import com.jalberix.wialon.remote.commands.CommandApi
import com.jalberix.wialon.remote.commands.CommandApiImpl
import com.jalberix.wialon.remote.core.ApiClient
import com.jalberix.wialon.remote.events.EventsApi
import com.jalberix.wialon.remote.events.EventsApiImpl
import com.jalberix.wialon.remote.expiration.ExpirationApi
import com.jalberix.wialon.remote.expiration.ExpirationApiImpl
import com.jalberix.wialon.remote.gis.GisApi
import com.jalberix.wialon.remote.gis.GisApiImpl
import com.jalberix.wialon.remote.item.ItemApi
import com.jalberix.wialon.remote.item.ItemApiImpl
import com.jalberix.wialon.remote.notifications.NotificationApi
import com.jalberix.wialon.remote.notifications.NotificationApiImpl
import com.jalberix.wialon.remote.reports.ReportsApi
import com.jalberix.wialon.remote.reports.ReportsApiImpl
import com.jalberix.wialon.remote.session.SessionApi
import com.jalberix.wialon.remote.session.SessionApiImpl
import java.net.URLDecoder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.internal.platform.Platform
import okhttp3.logging.HttpLoggingInterceptor

class ApiCreator {

    private val gson = createGson()
    private val okHttpClient = createOkHttpClient()
    /**
     * This must stay below okHttpClient because createApiClient reads that property; declared
     * earlier, it would receive an uninitialized (null) client.
     */
    private val apiClient = createApiClient()

    /**
     * String values are read through JsonElement.asString, so a JSON primitive such as the number
     * 5 becomes the string "5". A JSON object in a String slot makes asString throw.
     */
    private fun createGson(): Gson {
        return GsonBuilder()
            .registerTypeAdapter(String::class.java, JsonDeserializer<String> { json, _, _ -> json.asString })
            .create()
    }

    private fun createOkHttpClient(): OkHttpClient {
        // The logging interceptor is built but not attached to the client
        val loggingInterceptor = HttpLoggingInterceptor(object :
            HttpLoggingInterceptor.Logger {
            // Each log line is URL-decoded first. If decoding fails, for example on a '%' not
            // followed by two hex digits, the raw message is logged unchanged.
            override fun log(message: String) {
                var msg = message
                try {
                    msg = URLDecoder.decode(message, "UTF-8")
                } catch (e: Exception) {
                    // do nothing
                }
                Platform.get().log(Platform.INFO, msg, null)
            }
        }).apply { level = HttpLoggingInterceptor.Level.BODY }
        val builder = OkHttpClient.Builder()
        // Only connect and read get the 60-second limit; the write and call timeouts keep OkHttp's
        // defaults.
        builder.connectTimeout(60, TimeUnit.SECONDS)
        builder.readTimeout(60, TimeUnit.SECONDS)
        return builder.build()
    }

    private fun createApiClient() = ApiClient(okHttpClient)

    /**
     * Each call creates a new instance, so a caller that wants one shared instance must keep the
     * returned object.
     */
    fun batchApi(): BatchApi =
        BatchApiImpl(apiClient)

    fun itemApi(): ItemApi =
        ItemApiImpl(apiClient)

    fun sessionApi(): SessionApi =
        SessionApiImpl(
            apiClient
        )

    /**
     * This factory is internal, so it is visible only inside this module, unlike the others.
     */
    internal fun gisApi(): GisApi =
        GisApiImpl(
            apiClient
        )

    fun eventsApi(): EventsApi =
        EventsApiImpl(
            apiClient
        )

    fun commandApi(): CommandApi =
        CommandApiImpl(
            apiClient
        )

    fun reportsApi(): ReportsApi =
        ReportsApiImpl(
            apiClient
        )

    fun notificationsApi(): NotificationApi =
        NotificationApiImpl(
            apiClient
        )

    fun expirationApi(): ExpirationApi =
        ExpirationApiImpl(
            apiClient
        )
}
