/*
 * Contract for app-wide preferences: push token, screen block mode, first-start flag, and stored
 * versus current version codes.
 */
package com.jalberix.wialon.domain.repository

interface AppSettingsRepository {

    var fcmToken: String

    var blockScreenMode: Int

    val isFirstStart: Boolean

    fun setIsFirstStart(isFirstStart: Boolean)

    fun setLastVersionCode(versionCode: Long)

    fun getLastVersionCode(): Long?

    fun getCurrentVersionCode(): Long?
}
