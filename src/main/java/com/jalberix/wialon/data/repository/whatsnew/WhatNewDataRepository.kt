/*
 * Compares and stores the shown version code through WhatsNewLocal; a null stored code never
 * equals the given version, so it reads as not shown.
 */
package com.jalberix.wialon.data.repository.whatsnew

import com.jalberix.wialon.domain.repository.WhatsNewRepository

class WhatNewDataRepository(private val whatsNewLocal: WhatsNewLocal) : WhatsNewRepository {

    override fun isWhatsNewShown(versionCode: Long): Boolean = whatsNewLocal.getShownVersionCode() == versionCode

    override fun setWhatsNewShown(versionCode: Long) {
        whatsNewLocal.setShownVersionCode(versionCode)
    }
}
