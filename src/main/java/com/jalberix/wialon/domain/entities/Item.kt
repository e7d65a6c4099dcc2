/*
 * Holds an id, a name and an optional icon URL; equality compares all three.
 */
package com.jalberix.wialon.domain.entities

data class Item(
    val id: Long,
    val name: String,
    val iconUrl: String?
)
