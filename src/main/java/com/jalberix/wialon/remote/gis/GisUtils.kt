package com.jalberix.wialon.remote.gis

/**
 * Geocoding defaults used when the user has no address format of their own.
 */
object GisUtils {

    /**
     * Address levels, one per 4 bits from the lowest: house, street, city, region, country.
     */
    private const val DEFAULT_LEVEL_FLAGS = 0x12345

    class GeocodingParams {
        var flags: Int = DEFAULT_LEVEL_FLAGS
        var city_radius: Double = 0.0
        var dist_from_unit: Double = 0.0
    }

    fun getDefaultLevelFlags(): Int = DEFAULT_LEVEL_FLAGS
}
