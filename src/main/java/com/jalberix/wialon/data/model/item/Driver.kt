/*
 * A unit's driver as name and phone, compared by value.
 */
package com.jalberix.wialon.data.model.item

data class Driver(val name: String, val phone: String)
