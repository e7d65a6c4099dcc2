/*
 * Room access to the commands table, where every query selects or deletes by unit_id, either for
 * one unit or for a list of units. updateCommands combines the per-unit delete and the insert into
 * one transaction.
 */
package com.jalberix.wialon.local.command

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction

@Dao
abstract class CommandDao {

    @Insert
    abstract fun insertCommands(commandEntities: List<CommandEntity>)

    @Query("DELETE FROM commands WHERE unit_id = :unitId")
    abstract fun clearCommands(unitId: Long)

    @Query("SELECT * FROM commands WHERE unit_id = :unitId")
    abstract fun getCommands(unitId: Long): List<CommandEntity>

    @Query("DELETE FROM commands WHERE unit_id IN (:ids)")
    abstract fun deleteCommands(ids: List<Long>)

    /**
     * Replaces the unit's commands; each entity is stamped with unitId.
     */
    @Transaction
    open fun updateCommands(unitId: Long, commandEntities: List<CommandEntity>) {
        // The delete runs first inside the transaction, so a failing insert rolls it back and the
        // unit keeps its previous commands.
        clearCommands(unitId)
        // This sets unitId on the caller's own entity objects before they are written.
        commandEntities.forEach { it.unitId = unitId }
        insertCommands(commandEntities)
    }
}
