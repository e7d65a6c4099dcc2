/*
 * Plain holder of a latitude and longitude pair.
 */
package com.jalberix.wialon.remote.model

class AddressPosition(val lat: Double, val lon: Double)
