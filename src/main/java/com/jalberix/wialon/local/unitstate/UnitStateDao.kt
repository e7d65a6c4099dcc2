/*
 * Room data access for the trips table of per-unit states: replacing upserts keyed by unitId, a
 * lookup of one unit's row, and a read of all rows.
 */
package com.jalberix.wialon.local.unitstate

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
abstract class UnitStateDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertStates(states: List<UnitStateEntity>)

    @Query("SELECT * FROM trips WHERE unitId = :unitId")
    abstract fun getState(unitId: Long): UnitStateEntity?

    @Query("SELECT * FROM trips")
    abstract fun getStates(): List<UnitStateEntity>
}
