/*
 * Room row for the commands table: the four constructor fields map to columns, while id and unitId
 * are set after construction.
 */
package com.jalberix.wialon.local.command

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "commands")
data class CommandEntity(
        @ColumnInfo(name = "name") val name: String,
        @ColumnInfo(name = "command_type") val commandType: String,
        @ColumnInfo(name = "params") val params: String,
        @ColumnInfo(name = "access_level") val accessLevel: Long
) {
    /**
     * Zero lets Room assign the key on insert.
     */
    @ColumnInfo(name = "id") @PrimaryKey(autoGenerate = true) var id = 0L
    @ColumnInfo(name = "unit_id") var unitId = 0L
}
