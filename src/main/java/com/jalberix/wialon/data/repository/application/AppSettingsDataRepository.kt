/*
 * Exposes app settings to the domain layer by passing each property and setter straight to
 * AppSettingsLocal, so values live wherever that store keeps them. The current version code is the
 * one value not read from that store.
 */
package com.jalberix.wialon.data.repository.application

import com.jalberix.wialon.BuildConfig
import com.jalberix.wialon.domain.repository.AppSettingsRepository

class AppSettingsDataRepository(private val appSettingsLocal: AppSettingsLocal) : AppSettingsRepository {

    override var fcmToken: String
        get() = appSettingsLocal.getFcmToken()
        set(value) = appSettingsLocal.setFcmToken(value)

    override var blockScreenMode: Int
        get() = appSettingsLocal.getBlockScreenMode()
        set(value) = appSettingsLocal.setBlockScreenMode(value)

    override val isFirstStart: Boolean
        get() = appSettingsLocal.isFirstStart()

    override fun setIsFirstStart(isFirstStart: Boolean) {
        appSettingsLocal.setIsFirstStart(isFirstStart)
    }

    override fun setLastVersionCode(versionCode: Long) {
        appSettingsLocal.setLastVersionCode(versionCode)
    }

    override fun getLastVersionCode(): Long? = appSettingsLocal.getLastVersionCode()

    /**
     * Taken from the build and widened to Long, so it is never null here even though the type
     * allows it, unlike getLastVersionCode, which may return null.
     */
    override fun getCurrentVersionCode(): Long? = BuildConfig.VERSION_CODE.toLong()
}
