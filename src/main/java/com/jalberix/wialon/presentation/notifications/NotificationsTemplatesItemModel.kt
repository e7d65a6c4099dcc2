/*
 * Holds a notification template that can be passed as a Parcelable and builds a short, readable
 * hint from its JSON control parameters. getHint first runs controlParameters through
 * parseParameters, which returns an empty object if parsing fails. It then branches on controlType
 * and reads only the keys that type needs. Speed labels depend on userMeasureSystem, and the
 * caller supplies the geofence list used to resolve ids into names.
 */
package com.jalberix.wialon.presentation.notifications

import android.content.Context
import android.os.Parcelable
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.Geofence
import com.jalberix.wialon.domain.entities.NotificationType
import com.jalberix.wialon.presentation.model.ItemModel
import kotlinx.android.parcel.Parcelize

@Parcelize
class NotificationsTemplatesItemModel constructor(
        val id: Long = 0L,
        var name: String,
        val text: String,
        var flags: Int = 0,
        var items: List<ItemModel>,
        var actions: String = "",
        var controlType: NotificationType?,
        var controlParameters: String,
        var userMeasureSystem: Int = 0
) : Parcelable {

    fun getSpeedUnits(context: Context): String {
        // Measure systems 0 and 3 use km/h, and every other value (for example 1) uses mph.
        return if (userMeasureSystem == 0 || userMeasureSystem == 3) {
            context.getString(R.string.km_h)
        } else {
            context.getString(R.string.mph)
        }
    }

    /**
     * The number is returned as plain text with no unit conversion, so a stored 60 shows as "60"
     * whatever unit label follows it.
     */
    fun convertSpeedToShowIfNeeded(speed: Int): String {
        return speed.toString()
    }

    fun getHint(context: Context, geofences: List<Geofence>): String {
        val jsonObject = parseParameters(controlParameters)
        var hint = ""

        // A null controlType skips every branch, so the hint stays empty.
        controlType?.let { notificationType ->
            when (notificationType) {
                NotificationType.SPEED -> {
                    if (jsonObject.has("min_speed") && jsonObject.has("max_speed")) {
                        // Speeds are stored as strings that may hold decimals, and "60.5" becomes
                        // 60 by truncation. A non-numeric string throws here, because this branch
                        // has no try.
                        val minSpeed = convertSpeedToShowIfNeeded(jsonObject["min_speed"].asString.toDouble().toInt()) + " "
                        val minSpeedUnits = getSpeedUnits(context)

                        val maxSpeed = convertSpeedToShowIfNeeded(jsonObject["max_speed"].asString.toDouble().toInt()) + " "
                        val maxSpeedUnits = getSpeedUnits(context)

                        // For example, min "0" and max "90" with measure system 0 produce "0 km/h
                        // - 90 km/h".
                        hint = "${minSpeed}$minSpeedUnits - ${maxSpeed}$maxSpeedUnits"
                    }
                }
                NotificationType.SPEED_GIS -> {
                    if (jsonObject.has("speeding_tolerance")) {
                        val speedTolerance = jsonObject["speeding_tolerance"].asString
                        // A blank tolerance shows the same default-speed text as a missing key.
                        hint = if (speedTolerance.isNotBlank()) {
                            val speedUnits = getSpeedUnits(context)
                            "$speedTolerance $speedUnits"
                        } else {
                            context.getString(R.string.default_speed)
                        }
                    } else {
                        hint = context.getString(R.string.default_speed)
                    }
                }
                NotificationType.SOS -> {
                    hint = context.getString(R.string.warning)
                }
                NotificationType.PARAMETER_IN_MESSAGE -> {
                    if (jsonObject.has("kind") && jsonObject.has("lower_bound") && jsonObject.has("upper_bound") &&
                            jsonObject.has("param") && jsonObject.has("type")
                    ) {
                        // Bullet separators are built from a string resource so the layout of the
                        // hint stays the same in every language.
                        val sensorTypeString = context.getString(R.string.filled_bullet) + " "
                        val inString = " - "
                        val typeString = context.getString(R.string.filled_bullet) + " "

                        // A type of "0" selects the in-range text, and any other value selects the
                        // out-of-range text.
                        val type = if (jsonObject["type"].asString == "0") context.getString(R.string.in_range) else context.getString(R.string.out_of_range)

                        hint =
                            "${jsonObject["param"].asString} $typeString ${jsonObject["lower_bound"].asString}$inString${jsonObject["upper_bound"].asString} $sensorTypeString$type"
                    }
                }
                NotificationType.GEOFENCES -> {
                    if (jsonObject.has("geozone_ids") && jsonObject.has("type")) {
                        try {
                            // The ids are comma-separated, and each id is matched by the text
                            // after its last underscore, so "12_345" matches geofence id 345. A
                            // non-numeric part throws and is caught below, which leaves the hint
                            // empty. Ids with no matching geofence are skipped.
                            val geofencesIds = jsonObject["geozone_ids"].asString.split(",")
                            val names = mutableListOf<String>()

                            geofencesIds.forEach { item ->
                                val geofence = geofences.find { it.id == item.split("_").last().toLong() }
                                geofence?.name?.let {
                                    names.add(it)
                                }
                            }

                            val geozoneString = context.getString(R.string.filled_bullet) + "  "
                            val type =
                                if (jsonObject["type"].asString == "0") context.getString(R.string.tab_in_geofence)
                                else context.getString(R.string.tab_out_geofence)

                            // Names are sorted without regard to case, so "beta" and "Alpha" are
                            // joined as "Alpha, beta".
                            hint =
                                "${names.sortedWith(Comparator { first, second -> first.compareTo(second, ignoreCase = true) }).joinToString(", ")} $geozoneString$type"
                        } catch (e: Exception) {
                            // Malformed geofence ids leave the hint empty
                        }
                    }
                }
                else -> hint = ""
            }
        }

        return hint
    }

    /**
     * If the input is invalid JSON or is not a JSON object, this returns an empty JsonObject.
     * Every has() check in getHint then fails, so only the SOS and default-speed hints can still
     * appear.
     */
    fun parseParameters(params: String): JsonObject {
        return try {
            JsonParser().parse(params).asJsonObject
        } catch (e: Exception) {
            JsonObject()
        }
    }

}
