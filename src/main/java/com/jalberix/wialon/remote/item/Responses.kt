/*
 * Plain holders for a user's DST range and locale settings.
 */
package com.jalberix.wialon.remote.item

class UserDstResponse(val dstFrom: Long, val dstTo: Long)

class UserLocaleResponse(val dateTimeFormat: String, val firstWeekDay: Int)
