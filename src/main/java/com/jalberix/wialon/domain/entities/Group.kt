/*
 * Bundles a named list of unit ids with an optional icon.
 */
package com.jalberix.wialon.domain.entities

data class Group(
    val id: Long,
    val name: String,
    val iconUrl: String?,
    val unitIds: List<Long>,
    var hasCommands: Boolean = false
)
