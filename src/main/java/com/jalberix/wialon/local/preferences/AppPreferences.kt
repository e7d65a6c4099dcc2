/*
 * Reads and writes app-wide values in a private SharedPreferences file and serves them through
 * AppSettingsLocal. Each setter opens an editor, puts its key (two keys for the unit info tab) and
 * calls apply(), which updates the in-memory values at once and writes to disk in the background.
 * Getters fall back to fixed defaults for missing keys, and the app id is read from BuildConfig
 * rather than stored.
 */
package com.jalberix.wialon.local.preferences

import android.content.Context
import android.content.SharedPreferences
import com.jalberix.wialon.BuildConfig
import com.jalberix.wialon.data.repository.application.AppSettingsLocal

/**
 * Settings of the app itself. They live in their own file, so a logout (which clears the session
 * preferences) keeps them.
 */
class AppPreferences(context: Context) : AppSettingsLocal {

    private val prefs: SharedPreferences = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE)

    override fun getAppId(): String = BuildConfig.APPLICATION_ID

    /**
     * Reads 2 until a mode has been stored.
     */
    override fun getBlockScreenMode(): Int = prefs.getInt(BLOCK_SCREEN_MODE, 2)

    override fun setBlockScreenMode(mode: Int) = prefs.edit().putInt(BLOCK_SCREEN_MODE, mode).apply()

    override fun getShowZoomButton(): Boolean = prefs.getBoolean(SHOW_ZOOM_BUTTON, false)

    override fun setShowZoomButton(value: Boolean) = prefs.edit().putBoolean(SHOW_ZOOM_BUTTON, value).apply()

    /**
     * Tab and sub-tab sit under two keys, each defaulting to 0, so a fresh install gives Pair(0,
     * 0); setUnitInfoTab puts both in one editor so they apply together.
     */
    override fun getUnitInfoTab(): Pair<Int, Int> = Pair(prefs.getInt(UNIT_INFO_TAB, 0), prefs.getInt(UNIT_INFO_SUB_TAB, 0))

    override fun setUnitInfoTab(tab: Pair<Int, Int>) =
        prefs.edit().putInt(UNIT_INFO_TAB, tab.first).putInt(UNIT_INFO_SUB_TAB, tab.second).apply()

    override fun getFcmToken(): String = prefs.getString(FCM_TOKEN, "") ?: ""

    override fun setFcmToken(token: String) = prefs.edit().putString(FCM_TOKEN, token).apply()

    override fun isPushesQuestionAnswered(): Boolean = prefs.getBoolean(PUSHES_QUESTION_ANSWERED, false)

    override fun setPushesQuestionAnswered(answered: Boolean) = prefs.edit().putBoolean(PUSHES_QUESTION_ANSWERED, answered).apply()

    override fun setNewMessages(hasNewMessages: Boolean) = prefs.edit().putBoolean(NEW_MESSAGES, hasNewMessages).apply()

    override fun isFirstStart(): Boolean = prefs.getBoolean(FIRST_START, true)

    override fun setIsFirstStart(isFirstStart: Boolean) = prefs.edit().putBoolean(FIRST_START, isFirstStart).apply()

    /**
     * contains() tells a never-stored code (null) apart from a stored 0, which getLong with a
     * default of 0 could not do on its own.
     */
    override fun getLastVersionCode(): Long? = if (prefs.contains(LAST_VERSION_CODE)) prefs.getLong(LAST_VERSION_CODE, 0) else null

    override fun setLastVersionCode(versionCode: Long) = prefs.edit().putLong(LAST_VERSION_CODE, versionCode).apply()

    private companion object {
        const val APP_PREFERENCES = "app_preferences"
        const val BLOCK_SCREEN_MODE = "block_screen_mode"
        const val SHOW_ZOOM_BUTTON = "show_zoom_button"
        const val UNIT_INFO_TAB = "unit_info_tab"
        const val UNIT_INFO_SUB_TAB = "unit_info_sub_tab"
        const val FCM_TOKEN = "fcm_token"
        const val PUSHES_QUESTION_ANSWERED = "pushes_question_answered"
        const val NEW_MESSAGES = "new_messages"
        const val FIRST_START = "first_start"
        const val LAST_VERSION_CODE = "last_version_code"
    }
}
