package com.jalberix.wialon.presentation.map.base.entities

/**
 * The engine's objects for one event: options before it is added to the map, map objects after.
 */
class EventMarker(val data: EventMarkerData)
