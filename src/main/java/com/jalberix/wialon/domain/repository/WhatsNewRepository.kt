package com.jalberix.wialon.domain.repository

interface WhatsNewRepository {

    fun isWhatsNewShown(versionCode: Long): Boolean

    fun setWhatsNewShown(versionCode: Long)
}
