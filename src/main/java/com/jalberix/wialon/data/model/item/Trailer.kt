/*
 * A unit's trailer as name and phone, compared by value.
 */
package com.jalberix.wialon.data.model.item

data class Trailer(val name: String, val phone: String)
