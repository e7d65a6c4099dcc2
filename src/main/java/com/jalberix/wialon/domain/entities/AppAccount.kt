/*
 * Wraps an account name; two accounts with the same name are equal.
 */
package com.jalberix.wialon.domain.entities

data class AppAccount(
    val name: String
)
