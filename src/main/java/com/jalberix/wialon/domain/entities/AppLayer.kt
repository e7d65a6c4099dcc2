/*
 * Pairs an Int id with a name; equality compares both fields.
 */
package com.jalberix.wialon.domain.entities

data class AppLayer(
    val id: Int,
    val name: String
)
