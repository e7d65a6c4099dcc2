/*
 * A plain holder of user settings. Every field is mutable and nullable and is filled one by one;
 * the class has no logic of its own.
 */
package com.jalberix.wialon.data.model.item

import com.jalberix.wialon.data.model.UserMessageModel

/**
 * User properties; a null value means the property was not in the update. Flags are 1 for on.
 */
class UserPropertyData(
    var messages: List<UserMessageModel>? = null,
    var showDirection: Boolean? = null
) {
    var zlg: String? = null
    var znsn: String? = null
    var mapZonesOld: String? = null
    var mapZones: String? = null
    /**
     * Setting an id list or a group map replaces it whole; nothing here merges it with an earlier
     * value.
     */
    var hostingMonitoringUnitIds: List<Long>? = null
    var hostingMonitoringUnitsCreatedIds: List<Long>? = null
    var mobileMonitoringUnitIds: List<Long>? = null
    var hostingMonitoringGroupIds: Map<Long, List<Long>>? = null
    var mobileMonitoringGroupIds: Map<Long, List<Long>>? = null
    var unitIcons: Int? = null
    var unitNames: Int? = null
    var geofenceInsteadAddress: Int? = null
    var groupUnits: Int? = null
    var geofences: Int? = null
    var googleTraffic: Int? = null
    var mapLayer: Int? = null
    var timeZone: Int? = null
    var email: String? = null
    var addressFormat: String? = null
    var monitoringMode: Int? = null
}
