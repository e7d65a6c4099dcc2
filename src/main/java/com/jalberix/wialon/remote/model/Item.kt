/*
 * Mutable holder for one item's fields. Every property is a nullable var that starts as null, so
 * an instance is created empty and filled one field at a time. Any field that is never set stays
 * null.
 */
package com.jalberix.wialon.remote.model

import com.jalberix.wialon.data.model.UserMessageModel

class Item {

    var commands: List<Command>? = null

    /**
     * Keyed by a Long; each value pairs two strings. customFields below has the same shape.
     */
    var adminFields: Map<Long, Pair<String, String>>? = null

    var cls: Int? = null

    var changeIconCounter: Int? = null

    var firstPhoneNumber: String? = null

    var secondPhoneNumber: String? = null

    var id: Long? = null

    var unitIds: List<Long>? = null

    var name: String? = null

    var hardware: Long? = null

    var measureSystem: Int? = null

    var iconUrl: String? = null

    var uid: String? = null

    var mileageCounter: Long? = null

    var parameters: Map<String, String>? = null

    var userAccessLevel: Long? = null

    var sensors: Map<Long, Sensor>? = null

    var position: Position? = null

    var property: Property? = null

    var resourceId: Long? = null

    var engineHoursCounter: Long? = null

    var customFields: Map<Long, Pair<String, String>>? = null

    var mobileAppsModels: Map<Long, MobileAppModel>? = null

    /**
     * Unlike the other nested types here, this list holds a data-layer model.
     */
    var messages: List<UserMessageModel>? = null

}
