/*
 * Pairs a display name with an optional Int color; data-class equality compares both.
 */
package com.jalberix.wialon.domain.entities

data class Address(
    val name: String,
    val color: Int?
)
