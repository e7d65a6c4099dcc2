/*
 * Room access to the monitoring table, whose rows tie a unit id, a group id or both to a hosting
 * flag. Rows without a group id form the units tab and rows with one the groups tab; the reads and
 * the tab deletes filter on that split and on is_hosting. initSession and updateIds each run a
 * delete and an insert as one transaction, so a failed insert also undoes the delete.
 */
package com.jalberix.wialon.local.session

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
abstract class MonitoringDao {

    @Query("DELETE FROM monitoring")
    abstract fun clear()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(entities: List<MonitoringEntity>)

    @Query("SELECT DISTINCT group_id FROM monitoring WHERE group_id IS NOT NULL AND is_hosting = :isHosting")
    abstract fun getGroupsIds(isHosting: Boolean): List<Long>

    @Query("SELECT DISTINCT unit_id FROM monitoring WHERE group_id IS NULL AND unit_id IS NOT NULL AND is_hosting = :isHosting")
    abstract fun getUnitsTabIds(isHosting: Boolean): List<Long>

    @Query("SELECT DISTINCT unit_id FROM monitoring WHERE group_id IS NOT NULL AND unit_id IS NOT NULL AND is_hosting = :isHosting")
    abstract fun getGroupsTabIds(isHosting: Boolean): List<Long>

    @Query("DELETE FROM monitoring WHERE group_id IS NULL AND is_hosting = :isHosting")
    abstract fun clearUnits(isHosting: Boolean)

    @Query("DELETE FROM monitoring WHERE group_id IS NOT NULL AND is_hosting = :isHosting")
    abstract fun clearGroups(isHosting: Boolean)

    /**
     * Replaces every stored row.
     */
    @Transaction
    open fun initSession(entities: List<MonitoringEntity>) {
        clear()
        insert(entities)
    }

    /**
     * Replaces the rows of one tab (units or groups) for the given hosting flag.
     */
    @Transaction
    open fun updateIds(entities: List<MonitoringEntity>, isHosting: Boolean, isUnits: Boolean) {
        // Only the chosen tab's rows for this flag are deleted; the inserted entities are not
        // filtered, so they should belong to that same tab and flag.
        if (isUnits) clearUnits(isHosting) else clearGroups(isHosting)
        insert(entities)
    }
}
