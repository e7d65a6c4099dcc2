/*
 * Pairs an expiring flag with a day count; equality compares both.
 */
package com.jalberix.wialon.domain.interactor

data class CheckedExpirationInfo(
    val isExpiring: Boolean,
    val daysCounter: Int
)
