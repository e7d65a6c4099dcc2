package com.jalberix.wialon.data.repository.application

/**
 * Settings of the application itself, kept apart from the session so they outlive a logout.
 */
interface AppSettingsLocal {

    fun getAppId(): String

    fun getBlockScreenMode(): Int

    fun setBlockScreenMode(mode: Int)

    fun getShowZoomButton(): Boolean

    fun setShowZoomButton(value: Boolean)

    fun getUnitInfoTab(): Pair<Int, Int>

    fun setUnitInfoTab(tab: Pair<Int, Int>)

    fun getFcmToken(): String

    fun setFcmToken(token: String)

    /**
     * Whether this install asked about pushes or the user set them in settings.
     */
    fun isPushesQuestionAnswered(): Boolean

    fun setPushesQuestionAnswered(answered: Boolean)

    fun setNewMessages(hasNewMessages: Boolean)

    fun isFirstStart(): Boolean

    fun setIsFirstStart(isFirstStart: Boolean)

    fun getLastVersionCode(): Long?

    fun setLastVersionCode(versionCode: Long)
}
