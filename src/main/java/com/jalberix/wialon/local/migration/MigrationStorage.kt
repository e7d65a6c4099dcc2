/*
 * Reads the settings, push token and notification history of an earlier app layout so they can be
 * carried into the current storage. Settings and the migration flag share one preferences file,
 * and the token sits in a second file. Notifications come from the old database helper and are
 * mapped one row to one record. Their coordinates are taken from the JSON kept in each row's
 * params. isMigrationNeeded reports true until setMigrationNeeded(false) has been stored.
 */
package com.jalberix.wialon.local.migration

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.JsonParser
import com.jalberix.wialon.data.repository.migration.MigrationLocal
import com.jalberix.wialon.data.repository.notification.NotificationMessageData
import com.jalberix.wialon.local.database.old.NotificationsDbHelper

class MigrationStorage(val context: Context) : MigrationLocal {
    /**
     * This one file holds the three settings and the migration flag.
     */
    private val SETTINGS_PREFERENCES = "settings_preferences"
    private val GCM_PREFERENCES_KEY = "gcm_preferences_key"
    private val PROPERTY_FCM_REG_ID = "property_fcm_reg_id"

    private val SHOW_ZOOM_CONTROLS = "show_zoom_controls"
    private val BLOCK_SCREEN_MODE = "block_screen_mode"
    private val NOTIFICATION_SOUND = "notification_sound"
    private val KEY_MIGRATION_NEEDED = "key_migration_needed"

    override fun getActiveScreenMode(): Int {
        // When no mode was ever stored, this returns 2.
        return getPreferences(context).getInt(BLOCK_SCREEN_MODE, 2)
    }

    override fun getRingtoneValue(): Int {
        return getPreferences(context).getInt(NOTIFICATION_SOUND, 0)
    }

    override fun getZoomButtonSetting(): Boolean {
        return getPreferences(context).getBoolean(SHOW_ZOOM_CONTROLS, false)
    }

    override fun isMigrationNeeded(): Boolean {
        return getPreferences(context).getBoolean(KEY_MIGRATION_NEEDED, true)
    }

    override fun getFcmToken(): String {
        // A token that is missing or stored as null comes back as an empty string.
        return getFcmPreferences(context).getString(PROPERTY_FCM_REG_ID, "") ?: ""
    }

    /**
     * Returns null when the helper gives no list. An empty table gives an empty list.
     */
    override fun getOldNotifications(): List<NotificationMessageData>? {
        val dbHelper = NotificationsDbHelper.getInstance(context)
        val allNotifications = dbHelper.allNotifications

        return allNotifications?.map {
            val userId = it.userId
            val unitId = it.unitId
            val text = it.text
            val notificationName = it.notificationName
            val messageTime = it.time
            // params is parsed once for each coordinate. Malformed JSON, or JSON that is not an
            // object, gives null for both.
            val messageLatitude = getMessageLatitude(it.params)
            val messageLongitude = getMessageLongitude(it.params)
            val serverHash = it.serverHash

            // Every imported notification is marked read and gets no formattedTime.
            NotificationMessageData(userId = userId,
                    unitId = unitId,
                    text = text,
                    notificationName = notificationName,
                    formattedTime = null,
                    time = messageTime,
                    serverHash = serverHash,
                    latitude = messageLatitude,
                    longitude = messageLongitude,
                    isRead = true)
        }
    }

    /**
     * Latitude is read from the "y" member. A missing key, a value that is not an object, or a
     * failed parse or number conversion all give null.
     */
    private fun getMessageLatitude(params: String): Double? {
        try {
            val jsonObject = JsonParser().parse(params)
            return if (jsonObject.isJsonObject) {
                if (jsonObject.asJsonObject.has("y")) {
                    jsonObject.asJsonObject.get("y").asDouble
                } else {
                    null
                }
            } else {
                null
            }
        } catch (e: Exception) {
            return null
        }
    }

    private fun getMessageLongitude(params: String): Double? {
        try {
            val jsonObject = JsonParser().parse(params)
            return if (jsonObject.isJsonObject) {
                // Unlike latitude, there is no check for the key here. A missing "x" makes get
                // return null, and reading asDouble on it throws, so the catch below still returns
                // null.
                jsonObject.asJsonObject.get("x").asDouble
            } else {
                null
            }
        } catch (e: Exception) {
            return null
        }
    }

    override fun setMigrationNeeded(isMigrationNeeded: Boolean) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later isMigrationNeeded call sees the new value.
        getPreferences(context).edit().putBoolean(KEY_MIGRATION_NEEDED, isMigrationNeeded).apply()
    }

    private fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(SETTINGS_PREFERENCES,
                Context.MODE_PRIVATE)
    }

    private fun getFcmPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(GCM_PREFERENCES_KEY,
                Context.MODE_PRIVATE)
    }
}
