package com.jalberix.wialon.data.repository.migration

import com.jalberix.wialon.data.repository.notification.NotificationMessageData

/**
 * Settings and notifications left by the previous version of the app.
 */
interface MigrationLocal {

    fun getActiveScreenMode(): Int

    fun getRingtoneValue(): Int

    fun getZoomButtonSetting(): Boolean

    fun isMigrationNeeded(): Boolean

    fun setMigrationNeeded(isMigrationNeeded: Boolean)

    fun getFcmToken(): String

    fun getOldNotifications(): List<NotificationMessageData>?
}
