/*
 * Declares the server calls for items, each taking the session id sid. It loads units, groups and
 * resources, and the geofences and notification and report templates of one resource. It polls AVL
 * events and state updates, and changes which items the session tracks. ItemStateDataRepository
 * uses loadAvlEvents with session ids grouped by ItemType, loadCheckUpdates with the user's
 * language and measure, and setUpdateUnits.
 */
package com.jalberix.wialon.data.repository.item

import com.jalberix.wialon.data.model.GroupData
import com.jalberix.wialon.data.model.ResourceData
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.repository.geofence.GeofenceData
import com.jalberix.wialon.data.repository.notification.NotificationData
import com.jalberix.wialon.data.repository.reports.TemplateData
import com.jalberix.wialon.data.wialon.ItemType

interface ItemRemote {
    fun loadAllUnits(sid: String): List<UnitData>
    fun loadAllGroups(sid: String): List<GroupData>
    fun loadAllResources(sid: String): List<ResourceData>
    fun loadHardwareType(hardwareId: Long, sid: String): String
    fun loadGeofences(resourceId: Long, sid: String): List<GeofenceData>
    fun loadNotificationTemplate(resourceId: Long, sid: String): List<NotificationData>
    fun loadReportsTemplate(resourceId: Long, sid: String): List<TemplateData>

    fun loadAvlEvents(sessionIds: Map<ItemType, Set<Long>>, sid: String): SortedItemEvents
    fun loadCheckUpdates(lang: String, measure: Int, sid: String): UnitsStateEvents

    /**
     * The results are keyed by ItemType with untyped lists, so callers must cast the elements
     * themselves.
     */
    fun updateSessionItems(
        addUnits: List<Long>?,
        removeUnits: List<Long>?,
        addGroups: List<Long>?,
        removeGroups: List<Long>?,
        sid: String
    ): Map<ItemType, List<*>>
    /**
     * ItemStateDataRepository calls this with the session's AVL unit ids, and only when that set
     * is non-empty.
     */
    fun setUpdateUnits(unitsIds: Set<Long>, sid: String)
    fun updateDataFlagsParametersMessage(
        unitIds: List<Long>?,
        enable: Boolean,
        sid: String
    ): Map<ItemType, List<*>>
}
