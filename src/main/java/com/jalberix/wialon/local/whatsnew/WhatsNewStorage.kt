/*
 * Keeps, in private shared preferences, the version code whose what's-new content was last marked
 * as shown.
 */
package com.jalberix.wialon.local.whatsnew

import android.content.Context
import com.jalberix.wialon.data.repository.whatsnew.WhatsNewLocal

class WhatsNewStorage(context: Context) : WhatsNewLocal {

    private val prefs = context.getSharedPreferences(WHATS_NEW_PREFERENCES, Context.MODE_PRIVATE)

    /**
     * Returns null when nothing was ever stored, so "never shown" is not confused with a stored 0.
     */
    override fun getShownVersionCode(): Long? =
        if (prefs.contains(SHOWN_VERSION_CODE)) prefs.getLong(SHOWN_VERSION_CODE, 0) else null

    /**
     * apply writes in the background and returns at once.
     */
    override fun setShownVersionCode(versionCode: Long) = prefs.edit().putLong(SHOWN_VERSION_CODE, versionCode).apply()

    private companion object {
        const val WHATS_NEW_PREFERENCES = "whats_new_preferences"
        const val SHOWN_VERSION_CODE = "shown_version_code"
    }
}
