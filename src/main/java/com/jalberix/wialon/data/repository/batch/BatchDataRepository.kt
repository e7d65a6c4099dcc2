/*
 * Sends monitoring-list changes to the server in one batch call, writes the returned units and
 * groups into ItemLocal, and then tells UNIT_UPDATE. Each call runs inside the inherited withTry,
 * and the post-login routine is inherited too. The local store is written only after the remote
 * call returns, so a request that throws leaves the stored units and groups unchanged and sends no
 * event.
 */
package com.jalberix.wialon.data.repository.batch

import com.jalberix.wialon.data.model.GroupData
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.repository.BaseReloginRepository
import com.jalberix.wialon.data.repository.application.AppSettingsLocal
import com.jalberix.wialon.data.repository.item.ItemLocal
import com.jalberix.wialon.data.repository.item.ItemRemote
import com.jalberix.wialon.data.repository.notification.NotificationRemote
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.repository.session.SessionRemote
import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.repository.BatchRepository

/**
 * Post-login setup and monitoring changes; the items the server returns are stored locally.
 */
class BatchDataRepository(
    private val batchRemote: BatchRemote,
    private val itemLocal: ItemLocal,
    appSettingsLocal: AppSettingsLocal,
    itemRemote: ItemRemote,
    sessionLocal: SessionLocal,
    userMessagesLocal: UserMessagesLocal,
    sessionRemote: SessionRemote,
    notificationRemote: NotificationRemote,
    private val eventObservable: EventObservable
) : BaseReloginRepository(
    sessionLocal, sessionRemote, appSettingsLocal, itemRemote, itemLocal, userMessagesLocal,
    batchRemote, eventObservable
), BatchRepository {

    override fun doPostLoginInitialization(userId: Long, sid: String) {
        // Only sid reaches the inherited postLoginInitialisation.
        withTry { postLoginInitialisation(sid) }
    }

    override fun updateMonitoringGroups(
        userId: Long,
        addUnits: List<Long>,
        removeUnits: List<Long>,
        addGroups: List<Long>,
        removeGroups: List<Long>,
        monitoringGroups: Map<Long, List<Long>>,
        isHosting: Boolean,
        sid: String
    ) {
        withTry {
            // The reply maps each item type to changed items of no fixed element type, so each
            // list is narrowed before it is stored.
            val items = batchRemote.updateMonitoringGroups(
                userId, addUnits, removeUnits, addGroups, removeGroups, monitoringGroups, isHosting, sid
            )
            // If the reply has no AVL_UNIT entry, orEmpty gives an empty list, so removeUnits is
            // still passed on. Elements that are not UnitData are dropped. Example: a reply with
            // only group entries and removeUnits = [5] passes no units and [5].
            itemLocal.updateSessionUnits(items[ItemType.AVL_UNIT].orEmpty().filterIsInstance<UnitData>(), removeUnits)
            // The same applies to groups under AVL_UNIT_GROUP, with removeGroups passed through
            // even when the reply has none.
            itemLocal.updateSessionGroups(items[ItemType.AVL_UNIT_GROUP].orEmpty().filterIsInstance<GroupData>(), removeGroups)
            // Sent after both local writes, so listeners that read ItemLocal see the updated
            // items.
            eventObservable.notify(Event.UNIT_UPDATE)
        }
    }

    /**
     * This is the unit-only counterpart of updateMonitoringGroups, and the groups stored in
     * ItemLocal are not touched.
     */
    override fun updateMonitoringUnits(
        userId: Long,
        addUnits: List<Long>,
        removeUnits: List<Long>,
        monitoringUnits: List<Long>,
        isHosting: Boolean,
        sid: String
    ) {
        withTry {
            val items = batchRemote.updateMonitoringUnits(userId, addUnits, removeUnits, monitoringUnits, isHosting, sid)
            // A missing AVL_UNIT entry still passes removeUnits on, as in updateMonitoringGroups.
            itemLocal.updateSessionUnits(items[ItemType.AVL_UNIT].orEmpty().filterIsInstance<UnitData>(), removeUnits)
            eventObservable.notify(Event.UNIT_UPDATE)
        }
    }
}
