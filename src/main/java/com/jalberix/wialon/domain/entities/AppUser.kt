/*
 * Bundles name, email, Settings and id; Settings is compared by identity, not by content.
 */
package com.jalberix.wialon.domain.entities

data class AppUser(
    val name: String,
    val email: String,
    val settings: Settings,
    val userId: Long
)
