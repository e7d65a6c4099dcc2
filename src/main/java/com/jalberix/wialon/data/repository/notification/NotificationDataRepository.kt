/*
 * Handles three things: notification templates on the server resource, the local store of received
 * messages, and push registration of this device for the user. Every template change goes through
 * one private updateTemplate, which calls the server and then tells
 * NOTIFICATION_TEMPLATES_CHANGED. Stored messages are read page by page with per-name offsets held
 * in memory. Pushes that arrive are both stored and queued in newMessages for screens that poll
 * for them. Message reads and writes are scoped by the session's user id and server URL hash, and
 * the offsets and queue last only as long as this object.
 */
package com.jalberix.wialon.data.repository.notification

import com.jalberix.wialon.data.model.item.MobileAppData
import com.jalberix.wialon.data.repository.BaseRepository
import com.jalberix.wialon.data.repository.application.AppSettingsLocal
import com.jalberix.wialon.data.repository.item.ItemLocal
import com.jalberix.wialon.data.repository.item.ItemRemote
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.domain.entities.Item
import com.jalberix.wialon.domain.entities.NotificationMessage
import com.jalberix.wialon.domain.entities.NotificationTemplate
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.NotificationRepository

/**
 * Notification templates live on the server resource; received notification messages are kept
 * locally per user and server and read page by page.
 */
class NotificationDataRepository(
    private val remote: NotificationRemote,
    private val itemRemote: ItemRemote,
    private val session: SessionLocal,
    private val appSettingsLocal: AppSettingsLocal,
    private val notificationLocal: NotificationLocal,
    private val eventObservable: EventObservable,
    private val itemLocal: ItemLocal
) : BaseRepository(), NotificationRepository {

    /**
     * Messages already handed out per notification name ("" for all).
     */
    private val offsets = mutableMapOf<String, Int>()

    /**
     * Messages received since getNewNotificationMessages last ran.
     */
    private val newMessages = mutableListOf<NotificationMessage>()

    override fun createNotification(notificationTemplate: NotificationTemplate) {
        updateTemplate(CREATE, notificationTemplate)
    }

    override fun deleteNotification(notificationTemplate: NotificationTemplate) {
        updateTemplate(DELETE, notificationTemplate)
    }

    override fun updateNotification(notificationTemplate: NotificationTemplate) {
        updateTemplate(UPDATE, notificationTemplate)
    }

    /**
     * updateTemplate yields result ?: data, so the template returned is the server's copy or, when
     * the server returns null, the sent data carrying the new enabled flag. The fallback to the
     * original covers a null from updateTemplate.
     */
    override fun enableNotification(notificationTemplate: NotificationTemplate, isEnable: Boolean): NotificationTemplate =
        updateTemplate(ENABLE, notificationTemplate.toData(isEnable))?.toDomain(::item) ?: notificationTemplate

    /**
     * Converts with no enabled value, so create, update and delete send a null enabled field.
     */
    private fun updateTemplate(callMode: String, template: NotificationTemplate) = updateTemplate(callMode, template.toData())

    /**
     * The server call and event run for every mode, DELETE included, and the event is skipped if
     * the call throws. takeIf then turns a DELETE result into null, so no deleted template is
     * handed back.
     */
    private fun updateTemplate(callMode: String, data: NotificationData): NotificationData? = withTry {
        val result = remote.updateNotification(session.getResourceId(), callMode, data, session.getSid())
        eventObservable.notify(Event.NOTIFICATION_TEMPLATES_CHANGED)
        result ?: data
    }.takeIf { callMode != DELETE }

    /**
     * Every read costs a server request because nothing is cached, and currentNotificationsName
     * makes that request too.
     */
    override val notificationTemplates: List<NotificationTemplate>
        get() = withTry {
            itemRemote.loadNotificationTemplate(session.getResourceId(), session.getSid()).map { it.toDomain(::item) }
        }

    /**
     * Asks for one id; an empty reply gives null through firstOrNull.
     */
    override fun getNotificationDetailedInfo(notificationId: Long): NotificationTemplate? = withTry {
        remote.getNotifications(session.getResourceId(), listOf(notificationId), session.getSid()).map { it.toDomain(::item) }
    }.firstOrNull()

    override val unreadNotificationNames: List<String>
        get() = notificationLocal.getUnreadNotificationNames(session.getUserId(), session.getServerUrlHash())

    override val currentNotificationsName: List<String>
        get() = notificationTemplates.map { it.name }

    override val allNotificationsName: List<String>
        get() = notificationLocal.getNotificationsName(session.getUserId(), session.getServerUrlHash())

    /**
     * The empty name pages over all messages with its own offset, separate from the offset of any
     * named page.
     */
    override fun getNextNotificationMessages(messageName: String, limit: Int): List<NotificationMessage> {
        val offset = offsets[messageName] ?: 0
        val messages = if (messageName.isEmpty()) {
            notificationLocal.getMessages(session.getUserId(), session.getServerUrlHash(), offset, limit)
        } else {
            notificationLocal.getMessages(session.getUserId(), messageName, session.getServerUrlHash(), offset, limit)
        }
        // The offset advances by the rows actually returned, not by limit. Example: with offset 20
        // and limit 20, 7 rows back gives offset 27; an empty page leaves it at 27.
        offsets[messageName] = offset + messages.size
        return messages.map { it.toDomain() }
    }

    override fun refreshNotificationMessages(messageName: String, limitOfResult: Int): List<NotificationMessage> {
        // Resets paging for this name only.
        offsets.remove(messageName)
        // Clears queued messages of every name, since the first page is read from the store, where
        // notificationReceived also writes each message.
        synchronized(newMessages) { newMessages.clear() }
        return getNextNotificationMessages(messageName, limitOfResult)
    }

    /**
     * Messages received since the last call, of the given name ("" for all).
     */
    override fun getNewNotificationMessages(notificationName: String): List<NotificationMessage> =
        synchronized(newMessages) {
            // Matching messages are taken out under the lock, and messages of other names stay
            // queued for their own callers.
            val messages = newMessages.filter { notificationName.isEmpty() || it.notificationName == notificationName }
            newMessages.removeAll(messages)
            messages
        }

    override val unreadNotifications: List<NotificationMessage>
        get() = notificationLocal.getUnreadNotifications(session.getUserId(), session.getServerUrlHash()).map { it.toDomain() }

    override val allNotificationMessages: List<NotificationMessage>
        get() = notificationLocal.getAllNotificationMessages(session.getUserId(), session.getServerUrlHash()).map { it.toDomain() }

    override fun markAllNotificationMessagesAsRead() {
        notificationLocal.markAllNotificationMessagesAsRead(session.getUserId(), session.getServerUrlHash())
        // Sent even when nothing was unread.
        eventObservable.notify(Event.ALL_NOTIFICATIONS_READ)
    }

    override fun markSelectedNotificationMessagesAsRead(notificationName: String) {
        notificationLocal.markSelectedNotificationMessagesAsRead(session.getUserId(), notificationName, session.getServerUrlHash())
        // The event is sent only once no unread name is left for this user and server.
        if (notificationLocal.getUnreadNotificationNames(session.getUserId(), session.getServerUrlHash()).isEmpty()) {
            eventObservable.notify(Event.ALL_NOTIFICATIONS_READ)
        }
    }

    /**
     * Registers this device for pushes of the user with the current FCM token.
     */
    override fun registerPushes(currentAppName: String, currentAppId: String, currentDevice: String) {
        // Recorded before the request, so the question counts as answered even if registration
        // fails. updatePushes and disablePushes do the same.
        appSettingsLocal.setPushesQuestionAnswered(true)
        withTry {
            val app = MobileAppData(null, currentAppName, currentAppId, currentDevice, appSettingsLocal.getFcmToken())
            // Only a non-null server reply is added to the session's mobile apps.
            remote.updateMobileApp(session.getUserId(), CREATE, app, session.getSid())?.let { session.addMobileApp(it) }
            // Makes the lambda's type Unit whether or not let ran.
            Unit
        }
    }

    override fun updatePushes(currentAppName: String, currentAppId: String, currentDevice: String) {
        appSettingsLocal.setPushesQuestionAnswered(true)
        // The lookup matches app id and device but not the token, so an entry with a changed token
        // is still updated. With no match at all, the device is registered instead.
        val app = findMobileApp(currentAppId, currentDevice)
            ?: return registerPushes(currentAppName, currentAppId, currentDevice)
        withTry {
            val update = app.copy(name = currentAppName, registrationId = appSettingsLocal.getFcmToken())
            // The session entry is swapped only when the server returns the updated app, so a null
            // reply leaves the old entry in place.
            remote.updateMobileApp(session.getUserId(), UPDATE, update, session.getSid())?.let {
                session.removeMobileApp(app)
                session.addMobileApp(it)
            }
            Unit
        }
    }

    override fun disablePushes(currentAppName: String, currentAppId: String, currentDevice: String) {
        appSettingsLocal.setPushesQuestionAnswered(true)
        // The stored token must match here too, so an entry registered under another token is not
        // deleted and the method returns without a request.
        val app = findMobileApp(currentAppId, currentDevice, appSettingsLocal.getFcmToken()) ?: return
        withTry {
            remote.updateMobileApp(session.getUserId(), DELETE, app, session.getSid())
            // Runs after the request, so if the request throws, the session keeps the entry.
            session.removeMobileApp(app)
        }
    }

    /**
     * A null token matches any registration id.
     */
    private fun findMobileApp(appId: String, device: String, token: String? = null): MobileAppData? =
        session.getMobileAppProperties()?.firstOrNull {
            it.appId == appId && it.device == device && (token == null || it.registrationId == token)
        }

    /**
     * Stores the message of a push and tells NEW_NOTIFICATION_MESSAGE_RECEIVED.
     */
    override fun notificationReceived(message: NotificationMessage) {
        // A message with no unit is stored with unit id 0. The server hash comes from the current
        // session, not from the message.
        val data = NotificationMessageData(
            message.userId, message.unit?.id ?: 0L, message.text, message.notificationName, message.time,
            message.formattedTime, message.latitude, message.longitude, session.getServerUrlHash()
        )
        notificationLocal.insertNotificationMessage(data)
        // Stored before it is queued. The queue is locked because the get and refresh methods read
        // and clear it under the same lock.
        synchronized(newMessages) { newMessages.add(data.toDomain()) }
        eventObservable.notify(Event.NEW_NOTIFICATION_MESSAGE_RECEIVED)
    }

    /**
     * The unit as stored locally; a unit not stored has only its id.
     */
    private fun item(unitId: Long): Item = try {
        // Any exception from the lookup gives the bare item, so mapping a template or message
        // never fails because of its unit.
        itemLocal.getUnit(unitId).let { Item(unitId, it.name ?: "", it.iconUrl) }
    } catch (e: Exception) {
        Item(unitId, "", null)
    }

    /**
     * Each message costs one local unit lookup through item.
     */
    private fun NotificationMessageData.toDomain(): NotificationMessage =
        NotificationMessage(userId, item(unitId), text, notificationName, time, formattedTime, latitude, longitude, serverHash)

    /**
     * Call modes passed to NotificationRemote. ENABLE is used only for templates, and the
     * mobile-app calls use CREATE, UPDATE and DELETE.
     */
    private companion object {
        const val CREATE = "create"
        const val UPDATE = "update"
        const val DELETE = "delete"
        const val ENABLE = "enable"
    }
}
