/*
 * Each constructor value is copied once into a read-only property, so any change means building a
 * new Settings; banStats alone is declared directly as a property. Settings is not a data class,
 * so equality is by identity and there is no copy; two Settings with equal values are different
 * keys in a map.
 */
package com.jalberix.wialon.domain.entities

/**
 * Built with the stored setting names, read under the names the screens use.
 */
class Settings(
    sid: String,
    mapproviders: Int,
    maptype: Int,
    groupIsSquare: Boolean,
    useUnitImages: Boolean,
    useUnitNames: Boolean,
    useGeofenceNames: Boolean,
    useZones: Boolean,
    useZoomControl: Boolean,
    useGoogleTraffic: Boolean,
    val banStats: Boolean,
    ringtone: Int,
    zoomMode: Int,
    mainApiUrl: String
) {
    val sessionId = sid
    val currentMapLayer = mapproviders
    val currentMapType = maptype
    val isClustering = groupIsSquare
    val isUseIcon = useUnitImages
    val isUseUnitName = useUnitNames
    val isUseGeofencesInsteadAddress = useGeofenceNames
    val isShowGeofences = useZones
    val isShowZoomButton = useZoomControl
    val isUseGoogleTraffic = useGoogleTraffic
    val ringtoneId = ringtone
    val blockScreenMode = zoomMode
    val baseUrl = mainApiUrl
}
