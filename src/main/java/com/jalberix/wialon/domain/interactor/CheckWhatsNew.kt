/*
 * Compares the current version with the last stored one and records the current version on each
 * call, so it returns true at most once per change.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.repository.AppSettingsRepository
import com.jalberix.wialon.domain.repository.WhatsNewRepository
import javax.inject.Inject

class CheckWhatsNew @Inject constructor(
    private val appSettingsRepository: AppSettingsRepository,
    private val whatsNewRepository: WhatsNewRepository
) {

    /**
     * True once after the app version changed; a first install (no version stored yet) shows nothing.
     */
    fun shouldShowWhatsNew(): Boolean {
        val versionCode = appSettingsRepository.getCurrentVersionCode() ?: return false
        val lastVersionCode = appSettingsRepository.getLastVersionCode()
        // The version is stored before the checks, so a repeat call sees lastVersionCode equal and
        // returns false. After 41 then 42, the first call returns true and the next returns false.
        appSettingsRepository.setLastVersionCode(versionCode)
        if (lastVersionCode == null || lastVersionCode == versionCode || whatsNewRepository.isWhatsNewShown(versionCode)) return false
        whatsNewRepository.setWhatsNewShown(versionCode)
        return true
    }
}
