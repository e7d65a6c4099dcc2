package com.jalberix.wialon.data.repository.whatsnew

/**
 * Remembers the app version whose "what's new" was shown last.
 */
interface WhatsNewLocal {

    fun getShownVersionCode(): Long?

    fun setShownVersionCode(versionCode: Long)
}
