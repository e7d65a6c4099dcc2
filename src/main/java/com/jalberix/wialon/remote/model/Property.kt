/*
 * Holds user settings that Gson fills from a JSON object, each annotated field taking the value
 * under its short key. Keys missing from the JSON leave their fields null, so callers must
 * null-check every value, including the numeric settings stored as Int.
 */
package com.jalberix.wialon.remote.model

import com.google.gson.annotations.SerializedName
import com.jalberix.wialon.data.model.UserMessageModel

class Property {

    @SerializedName("us_addr_fmt")
    var addressFormat: String? = null

    @SerializedName("email")
    var email: String? = null

    @SerializedName("m_gia")
    var geofenceInsteadAddress: Int? = null

    @SerializedName("m_ge")
    var geofences: Int? = null

    @SerializedName("m_gu")
    var groupUnits: Int? = null

    @SerializedName("img_rot")
    var imageRotation: Int? = null

    @SerializedName("m_ml")
    var mapLayer: Int? = null

    @SerializedName("znsvlist")
    var mapZones: String? = null

    @SerializedName("zlst")
    var mapZonesOld: String? = null

    @SerializedName("m_mm")
    var monitoringMode: Int? = null

    @SerializedName("m_rt")
    var ringtoneId: Int? = null

    @SerializedName("muf")
    var showDirection: Int? = null

    @SerializedName("tz")
    var timeZone: Int? = null

    @SerializedName("m_mt")
    var trafficLayer: Int? = null

    @SerializedName("m_ui")
    var unitIcons: Int? = null

    @SerializedName("m_un")
    var unitNames: Int? = null

    /**
     * Gson builds this list element by element, turning each entry of the JSON array under this
     * key into a UserMessageModel.
     */
    @SerializedName("usnfu")
    var userMessages: List<UserMessageModel>? = null

    @SerializedName("zlg")
    var zlg: String? = null

    @SerializedName("znsn")
    var znsn: String? = null

    /**
     * These five fields have no key annotation, so Gson fills them only from JSON keys spelled
     * exactly like the field names; each map holds a list of Long ids per Long key.
     */
    var mobileMonitoringGroupIds: Map<Long, List<Long>>? = null
    var mobileMonitoringUnitIds: List<Long>? = null

    var hostingMonitoringGroupIds: Map<Long, List<Long>>? = null
    var hostingMonitoringUnitIds: List<Long>? = null

    var hostingMonitoringUnitsCreatedIds: List<Long>? = null
}
