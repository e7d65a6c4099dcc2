/*
 * Holds a unit's id, name and optional icon URL, with value equality.
 */
package com.jalberix.wialon.domain.entities

data class SimpleUnit(
    val id: Long,
    val name: String,
    val iconUrl: String?
)
