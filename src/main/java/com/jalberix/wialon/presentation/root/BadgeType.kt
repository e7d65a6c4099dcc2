/*
 * Enumerates four badge kinds: CMS messages, expiration, notifications and reports.
 */
package com.jalberix.wialon.presentation.root

enum class BadgeType {
    CMS_MESSAGES, EXPIRATION, NOTIFICATIONS, REPORTS
}
