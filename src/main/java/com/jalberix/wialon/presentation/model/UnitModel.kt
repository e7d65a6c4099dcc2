/*
 * Holds one unit's data as a parcelable value: identity, phone numbers, icon, access and measure
 * settings, position, state, sensors, counters and server time. Driver, trailer, parameter, field,
 * address and flag data are vars, so they can be set after construction.
 */
package com.jalberix.wialon.presentation.model

import android.os.Parcelable
import java.util.SimpleTimeZone
import kotlinx.android.parcel.Parcelize

@Parcelize
data class UnitModel(
    val id: Long,
    val uid: String?,
    val name: String,
    val hardware: Long?,
    val firstPhoneNumber: String?,
    val secondPhoneNumber: String?,
    val iconUrl: String?,
    val changeIconCounter: Int?,
    val userAccessLevel: Long?,
    val measureSystem: Int?,
    val userMeasureSystem: Int? = 1,
    val position: PositionModel?,
    val state: UnitStateModel?,
    val sensors: List<SensorModel>?,
    val mileageCounter: Long?,
    val engineHoursCounter: Long?,
    var drivers: List<Pair<String, String>>? = null,
    var trailer: List<Pair<String, String>>? = null,
    var parameters: Map<String, String>? = null,
    var customFields: Map<Long, Pair<String, String>>? = null,
    var adminFields: Map<Long, Pair<String, String>>? = null,
    var isIconRotate: Int? = null,
    var address: List<AddressModel>? = null,
    var showDirection: Boolean = false,
    var hasCommands: Boolean = false,
    val serverTimeInMs: Long? = null,
    val serverTimeZone: SimpleTimeZone? = null
) : Parcelable {

}
