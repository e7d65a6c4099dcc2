package com.jalberix.wialon.data.repository.expiration

/**
 * Account expiration: days left, and the days before expiration from which the user is warned.
 */
data class ExpirationData(
    val flags: Int,
    val daysCounter: Int,
    val minDaysCounter: Int,
    var isExpiring: Boolean,
    var isAlertShown: Boolean
)
