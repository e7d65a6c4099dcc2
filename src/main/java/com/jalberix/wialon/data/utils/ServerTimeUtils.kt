package com.jalberix.wialon.data.utils

import java.util.Calendar
import java.util.Date

object ServerTimeUtils {

    private const val DAY_SECONDS = 86400L

    /**
     * Seconds passed since midnight of the server day.
     */
    fun getTodayLastsSeconds(serverTime: ServerTime): Long {
        val local = serverTime.time + serverTime.timeZone.getOffset(serverTime.timeInMs) / 1000
        return local.mod(DAY_SECONDS)
    }

    fun getTodayLastsMinutes(serverTime: ServerTime): Long = getTodayLastsSeconds(serverTime) / 60

    /**
     * Midnight of the day offsetFromNow days from timeInMs (0 today, -1 yesterday).
     */
    fun getDayDate(offsetFromNow: Int, timeInMs: Long): Date {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timeInMs
        calendar.add(Calendar.DAY_OF_YEAR, offsetFromNow)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.time
    }

    /**
     * [from, to] in seconds of the server day offsetFromNow days from now.
     */
    fun getEventInterval(offsetFromNow: Int, serverTime: ServerTime): LongArray {
        val from = serverTime.time - getTodayLastsSeconds(serverTime) + offsetFromNow * DAY_SECONDS
        return longArrayOf(from, from + DAY_SECONDS - 1)
    }
}
