package com.jalberix.wialon.domain.repository

interface MigrationRepository {

    var isMigrationNeeded: Boolean

    val activeScreenMode: Int

    val ringtoneValue: Int

    val zoomButtonSetting: Boolean

    val fcmToken: String

    fun migrateBd()
}
