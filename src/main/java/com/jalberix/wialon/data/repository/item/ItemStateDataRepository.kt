/*
 * Polls the server for item events and unit states on a periodic worker, writes the results into
 * local stores and announces changes through eventObservable. startListenEvents cancels any
 * earlier task, runs one poll at once on the calling thread and then schedules repeats.
 * stopListenEvents cancels the task. Each poll in AvlEventsTask skips when sid is blank. Otherwise
 * it loads AVL events inside the base class's withTryReloginUpdate, then loads unit states, then
 * emits UNIT_UPDATE. The shared eventTaskId is guarded by synchronized(this).
 */
package com.jalberix.wialon.data.repository.item

import android.util.Log
import com.jalberix.wialon.data.model.UserMessageModel
import com.jalberix.wialon.data.model.item.MobileAppData
import com.jalberix.wialon.data.repository.BaseReloginRepository
import com.jalberix.wialon.data.repository.application.AppSettingsLocal
import com.jalberix.wialon.data.repository.batch.BatchRemote
import com.jalberix.wialon.data.repository.notification.NotificationData
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.repository.session.SessionRemote
import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal
import com.jalberix.wialon.data.updater.PeriodicWorker
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.ItemStateRepository
import java.util.TimerTask

class ItemStateDataRepository(
    private val worker: PeriodicWorker,
    private val sessionLocal: SessionLocal,
    private val userMessagesLocal: UserMessagesLocal,
    private val sessionRemote: SessionRemote,
    private val appSettingsLocal: AppSettingsLocal,
    private val itemLocal: ItemLocal,
    private val itemRemote: ItemRemote,
    private val batchRemote: BatchRemote,
    private val eventObservable: EventObservable
) : BaseReloginRepository(
    sessionLocal,
    sessionRemote,
    appSettingsLocal,
    itemRemote,
    itemLocal,
    userMessagesLocal,
    batchRemote,
    eventObservable
), ItemStateRepository {

    /**
     * The default poll period is 10 s, and it is only the initial value of currentUpdateInterval.
     */
    private val UPDATE_UNIT_STATES_INTERVAL_MILLIS = 10000L
    /**
     * An empty string means no task is scheduled. Otherwise it holds the id that worker.start
     * returned.
     */
    private var eventTaskId = ""
    private var currentUpdateInterval = UPDATE_UNIT_STATES_INTERVAL_MILLIS

    /**
     * Set and cleared only by startListenEventsStates and stopListenEventsStates.
     */
    private var unitId: Long? = null

    override fun startListenEvents(intervalMs: Long, unitId: Long?) {
        synchronized(this) {
            // Cancels the previous task first, so a restart leaves a single scheduled poll.
            if (eventTaskId.isNotEmpty()) {
                worker.cancel(eventTaskId)
            }
            // Polls once synchronously so data is fresh before the first interval elapses, while
            // the repository lock is held.
            AvlEventsTask().run()
            currentUpdateInterval = intervalMs
            eventTaskId = worker.start(AvlEventsTask(), intervalMs)
        }
    }

    override fun stopListenEvents() {
        synchronized(this) {
            // Does nothing when no task is scheduled. Resetting the id to empty lets the next
            // start skip the cancel.
            if (eventTaskId.isNotEmpty()) {
                worker.cancel(eventTaskId)
                eventTaskId = ""
            }
        }
    }

    override fun startListenEventsStates(unitId: Long?) {
        this.unitId = unitId
    }

    override fun stopListenEventsStates() {
        unitId = null
    }

    override fun updateUnitsEventsStates() {
        val unitsIds = sessionLocal.getAllSessionIds()[ItemType.AVL_UNIT]
        // Skips the remote call when there is no AVL_UNIT entry or the set is empty.
        if (unitsIds?.isNotEmpty() == true) {
            itemRemote.setUpdateUnits(unitsIds, sessionLocal.getSid())
        }
    }

    inner class AvlEventsTask : TimerTask() {
        /**
         * This locks the task instance, not the repository.
         */
        @Synchronized
        override fun run() {
            try {
                val sid = sessionLocal.getSid()
                // With a blank sid, the poll and its UNIT_UPDATE are skipped.
                if (sid.isNotBlank()) {
                    loadAvlEvents()
                    loadUnitStates()
                    eventObservable.notify(Event.UNIT_UPDATE)
                }
            } catch (e: Exception) {
                // A failure is logged instead of being thrown out of run, and that poll's
                // UNIT_UPDATE is not sent.
                Log.e("avl_event:", e.message ?: "unknown exception")
            }
        }

        private fun loadAvlEvents() {
            withTryReloginUpdate<Any>(sessionLocal.getToken()) { sid ->
                val sessionIds = sessionLocal.getAllSessionIds()
                val avlEvents = itemRemote.loadAvlEvents(sessionIds, sessionLocal.getSid())
                // The server time is stored on every successful poll, even one with no item
                // changes.
                sessionLocal.setServerTime(avlEvents.serverTime)
                if (avlEvents.units?.isNotEmpty() == true) {
                    itemLocal.updateUnitsFields(avlEvents.units!!)
                }
                if(avlEvents.resource != null) {
                    updateNotificationTemplates(avlEvents.resource!!.notifications)
                    updateResourceAccessLevel(avlEvents.resource!!.userAccessLevel)
                }
                if (avlEvents.user != null) {
                    val mobileApps = avlEvents.user?.mobileApps
                    // If the user carries mobile apps, only those are removed, and the user
                    // fields, geofence layers and messages are left for a later poll.
                    if (mobileApps?.isNotEmpty() == true) {
                        removeMobileApp(mobileApps)
                    } else {
                        val user = avlEvents.user
                        sessionLocal.updateUserFields(user!!)

                        // Geofence layers are re-sent to the server when either the zlg or the
                        // znsn property arrives.
                        if (user.property.zlg != null || user.property.znsn != null) {
                            batchRemote.updateGeofencesLayers(
                                sessionLocal.getResourceId(),
                                sessionLocal.getMapZones(),
                                sessionLocal.getZonesFlag(), sessionLocal.getSid()
                            )
                        }
                        eventObservable.notify(Event.USER_UPDATE)
                        val userMessages = user.property.messages
                        updateMessages(userMessages?.toList(), sessionLocal.getUserId())
                    }
                }
            }
        }

        fun updateResourceAccessLevel(userAccessLevel: Long?) {
            if (userAccessLevel != null) {
                // A null level keeps the stored one. For example, stored 5 and incoming 5 gives no
                // event, while incoming 7 stores 7 and emits RESOURCE_ACCESS_UPDATE once.
                if (userAccessLevel != sessionLocal.getResourceAccess()) {
                    sessionLocal.setResourceAccess(userAccessLevel)
                    eventObservable.notify(Event.RESOURCE_ACCESS_UPDATE)
                }
            }
        }

        fun removeMobileApp(mobileApps: List<MobileAppData>) {
            mobileApps.forEach { mobileApp ->
                if (mobileApp.id != null) {
                    sessionLocal.removeMobileApp(mobileApp)
                }
            }
        }

        fun updateMessages(messages: List<UserMessageModel>?, userId: Long) {
            // A null or empty list stores nothing and sends no events.
            if (messages == null || messages.isEmpty()) {
                return
            }

            // Messages with contents are stored, messages without contents are removed
            val (storedMessages, removedMessages) = messages.partition { it.messageContents != null }

            // The current user id is stamped on each message before insert, so stored rows belong
            // to that user.
            storedMessages.forEach { it.userId = userId }
            userMessagesLocal.insertUserMessages(storedMessages)
            // This is sent once per call. For 3 messages where 2 have contents, it inserts 2 with
            // one UPDATED event, then removes 1 with one REMOVED event.
            eventObservable.notify(Event.CMS_MESSAGES_UPDATED_FROM_AVL_EVENTS)
            removedMessages.forEach {
                // Every message without contents must carry a non-null id.
                userMessagesLocal.removeMessage(it.id!!, userId)
                eventObservable.notify(Event.CMS_MESSAGES_REMOVED)
            }
        }

        private fun loadUnitStates() {
            // This runs after loadAvlEvents and outside the relogin helper, so its failure reaches
            // run's catch.
            val checkUpdates = itemRemote.loadCheckUpdates(sessionLocal.getlang(),
                sessionLocal.getMeasureUser(), sessionLocal.getSid())
            val unitsState = checkUpdates.unitsState
            // An empty result leaves the local states untouched.
            if (unitsState.isNotEmpty()) {
                itemLocal.updateUnitsStates(unitsState)
            }
        }

        fun updateNotificationTemplates(notifications: List<NotificationData>?) {
            // Only announces the change; the templates themselves are not stored here.
            if(notifications?.isNotEmpty() == true) {
                eventObservable.notify(Event.NOTIFICATION_TEMPLATES_CHANGED)
            }
        }
    }
}
