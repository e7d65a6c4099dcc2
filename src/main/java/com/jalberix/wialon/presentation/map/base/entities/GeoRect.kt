/*
 * Map area given by optional southwest and northeast corner positions.
 */
package com.jalberix.wialon.presentation.map.base.entities

class GeoRect(
    val southwest: Position?,
    val northeast: Position?
)
