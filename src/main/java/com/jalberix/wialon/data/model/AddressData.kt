/*
 * A point as latitude and longitude with an optional place name.
 */
package com.jalberix.wialon.data.model

data class AddressData(val latitude: Double, val longitude: Double, val name: String?)
