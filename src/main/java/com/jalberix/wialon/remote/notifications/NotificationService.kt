/*
 * Implements the notification and mobile-app calls of NotificationRemote. Each method builds a
 * JsonObject of parameters and passes it through a shared request helper. The helper sends it with
 * NotificationApi to urlHelper's API URL under the given session. An inline parser turns an error
 * reply into an error response and hands any other reply to the method's own block. That block
 * maps the reply into NotificationData or MobileAppData. Every result then goes through checkError
 * from BaseService.
 */
package com.jalberix.wialon.remote.notifications

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.wialon.data.UrlHelper
import com.jalberix.wialon.data.model.item.MobileAppData
import com.jalberix.wialon.data.repository.notification.NotificationData
import com.jalberix.wialon.data.repository.notification.NotificationRemote
import com.jalberix.wialon.remote.batch.BatchApi
import com.jalberix.wialon.remote.core.BaseService
import com.jalberix.wialon.remote.core.RemoteResponse
import com.jalberix.wialon.remote.core.SVC_GET_NOTIFICATION_DATA
import com.jalberix.wialon.remote.core.SVC_UPDATE_MOBILE_APP
import com.jalberix.wialon.remote.core.SVC_UPDATE_NOTIFICATION
import com.jalberix.wialon.remote.item.ResourceUpdate
import com.jalberix.wialon.remote.item.toData
import com.jalberix.wialon.remote.model.MobileAppModel
import com.jalberix.wialon.remote.model.NotificationTemplate
import com.jalberix.wialon.remote.parser.ResponseParser
import com.jalberix.wialon.remote.parser.parseError

class NotificationService(
    private val notificationApi: NotificationApi,
    private val batchApi: BatchApi,
    private val urlHelper: UrlHelper
) : BaseService(), NotificationRemote {

    private val gson = Gson()

    /**
     * Each call builds a fresh anonymous ResponseParser. When parseError finds no error, block
     * runs on the element. The je!! throws if the body held no JSON.
     */
    private fun <T> request(svc: String, params: JsonObject, sid: String, block: (JsonElement) -> T): T =
        checkError(notificationApi.request(urlHelper.getApiUrl(), svc, params.toString(), sid, object : ResponseParser<T>(gson) {
            override fun parse(je: JsonElement?): RemoteResponse<T> =
                parseError(je)?.let { RemoteResponse<T>(it) } ?: RemoteResponse(block(je!!))
        }))

    /**
     * The reply is [id, {notification}|null].
     */
    override fun updateNotification(resourceId: Long, callMode: String, notification: NotificationData, sid: String): NotificationData? {
        val params = JsonObject().apply {
            addProperty("itemId", resourceId)
            addProperty("id", notification.getId())
            addProperty("callMode", callMode)
            addProperty("n", notification.name)
            addProperty("txt", notification.text)
            addProperty("fl", notification.flags)
            // The "e" key is added only when enabled is known: true sends 1 and false sends 0.
            notification.enabled?.let { addProperty("e", if (it) 1 else 0) }
            // Missing unit ids are sent as an empty array.
            add("un", gson.toJsonTree(notification.unitIds ?: emptyList<Long>()))
            add("trg", JsonObject().apply {
                addProperty("t", notification.triggerType)
                // The trigger params are stored as JSON text by NotificationTemplate.toData and
                // are parsed back here. Null becomes {}, and text that is not valid JSON makes
                // JsonParser throw.
                add("p", notification.triggerParameters?.let { JsonParser.parseString(it) } ?: JsonObject())
            })
            // Null or blank action text is sent as an empty array.
            add("act", notification.actions?.takeIf { it.isNotBlank() }?.let { JsonParser.parseString(it) } ?: JsonArray())
        }
        // Only a reply with at least two elements whose second is an object yields a result.
        // There, the first parsed template is mapped. A reply like [7, null] gives null. A reply
        // that is not an array makes asJsonArray throw.
        return request(SVC_UPDATE_NOTIFICATION, params, sid) { je ->
            je.asJsonArray.takeIf { it.size() > 1 && it[1].isJsonObject }
                ?.let { ResourceUpdate(gson).parseNotificationTemplates(gson, it).firstOrNull()?.toData() }
        }
    }

    override fun getNotifications(resourceId: Long, notificationIds: List<Long>, sid: String): List<NotificationData> {
        val params = JsonObject().apply {
            addProperty("itemId", resourceId)
            add("col", gson.toJsonTree(notificationIds))
            addProperty("flags", 1)
        }
        // Elements of the reply array that are not objects are skipped, so the result can be
        // shorter than notificationIds.
        return request(SVC_GET_NOTIFICATION_DATA, params, sid) { je ->
            je.asJsonArray.filter { it.isJsonObject }.map { gson.fromJson(it, NotificationTemplate::class.java).toData() }
        }
    }

    /**
     * The reply is [id, {app}|null] or the app object itself.
     */
    override fun updateMobileApp(userId: Long, callMode: String, mobileApp: MobileAppData, sid: String): MobileAppData? {
        val params = JsonObject().apply {
            addProperty("userId", userId)
            addProperty("callMode", callMode)
            // An app without an id is sent with id 0.
            addProperty("id", mobileApp.id ?: 0L)
            addProperty("n", mobileApp.name)
            addProperty("a", mobileApp.appId)
            addProperty("d", mobileApp.device)
            addProperty("r", mobileApp.registrationId)
        }
        return request(SVC_UPDATE_MOBILE_APP, params, sid) { je ->
            val app = if (je.isJsonArray) je.asJsonArray.let { if (it.size() > 1) it[1] else null } else je
            // Only an object with an "id" key is mapped. For example [3, {"id": 3, ...}] gives a
            // MobileAppData, while [3, null] gives null.
            app?.takeIf { it.isJsonObject && it.asJsonObject.has("id") }
                ?.let { gson.fromJson(it, MobileAppModel::class.java).toData() }
        }
    }
}
