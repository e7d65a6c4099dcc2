/*
 * A unit group: id, name, optional icon URL and member unit ids.
 */
package com.jalberix.wialon.data.model

data class GroupData(
    val id: Long,
    val name: String,
    val iconUrl: String?,
    val unitIds: List<Long>
)
