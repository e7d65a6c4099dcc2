/*
 * Reads what the previous app version left behind through MigrationLocal. It exposes those
 * settings read-only, apart from the migration-needed flag, which can also be set, and copies the
 * old notification messages into NotificationLocal.
 */
package com.jalberix.wialon.data.repository.migration

import com.jalberix.wialon.data.repository.notification.NotificationLocal
import com.jalberix.wialon.domain.repository.MigrationRepository

class MigrationDataRepository(
    private val migrationLocal: MigrationLocal,
    private val notificationLocal: NotificationLocal
) : MigrationRepository {

    override var isMigrationNeeded: Boolean
        get() = migrationLocal.isMigrationNeeded()
        set(value) = migrationLocal.setMigrationNeeded(value)

    override val activeScreenMode: Int
        get() = migrationLocal.getActiveScreenMode()

    override val ringtoneValue: Int
        get() = migrationLocal.getRingtoneValue()

    override val zoomButtonSetting: Boolean
        get() = migrationLocal.getZoomButtonSetting()

    override val fcmToken: String
        get() = migrationLocal.getFcmToken()

    /**
     * Copies the notifications of the old database into the current one.
     */
    override fun migrateBd() {
        // A null list means there is nothing to copy, so no insert is made. Nothing here records
        // that the copy happened, so a second call inserts the same messages again.
        migrationLocal.getOldNotifications()?.let { notificationLocal.insertNotificationMessages(it) }
    }
}
