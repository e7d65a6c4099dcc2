/*
 * Formats times for display with SimpleDateFormat, using an explicit time zone and the default
 * locale. The clock part follows the device's 12- or 24-hour setting. formatToYesterdayOrToday
 * compares calendar days in the server's zone and against the server's current time, not the
 * device's.
 */
package com.jalberix.wialon.presentation.support

import android.content.Context
import android.text.format.DateFormat
import com.jalberix.wialon.R
import com.jalberix.wialon.domain.entities.ServerTime
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtils {

    fun timeFormat(context: Context, timeMs: Long, timeZone: TimeZone): String =
        format(if (DateFormat.is24HourFormat(context)) "HH:mm" else "h:mm a", timeMs, timeZone)

    fun getAmPmSuffix(timeMs: Long, timeZone: TimeZone): String = format("a", timeMs, timeZone)

    fun dayMonthFormat(timeMs: Long, timeZone: TimeZone): String = format("d MMM", timeMs, timeZone)

    fun dayOfWeekDateFormat(context: Context, timeMs: Long, timeZone: TimeZone): String =
        format("EEE, d MMM yyyy", timeMs, timeZone)

    /**
     * time is in seconds, like ServerTime.time: "Today, 14:05", "Yesterday, 9:30" or "3 Jan, 14:05"
     * by the server's day.
     */
    fun formatToYesterdayOrToday(context: Context, time: Long, serverTime: ServerTime): String {
        // Seconds to milliseconds, for both the calendar and the formatters.
        val timeMs = time * 1000
        val zone = serverTime.timeZone
        val day = Calendar.getInstance(zone).apply { timeInMillis = timeMs }
        // Both calendars use the server's zone, and the reference instant is serverTime.timeInMs
        // rather than the device clock, so "today" is the server's day.
        val now = Calendar.getInstance(zone).apply { timeInMillis = serverTime.timeInMs }
        val clock = timeFormat(context, timeMs, zone)
        if (isSameDay(day, now)) return "${context.getString(R.string.today)}, $clock"
        // Calendar.add carries into the year, so stepping back one day of the year also works
        // across New Year.
        now.add(Calendar.DAY_OF_YEAR, -1)
        if (isSameDay(day, now)) return "${context.getString(R.string.yesterday)}, $clock"
        // Any other day, earlier or later, falls back to day and month with the clock.
        return "${dayMonthFormat(timeMs, zone)}, $clock"
    }

    /**
     * Same day means the same year and the same day of year, each read in its calendar's own zone.
     */
    private fun isSameDay(a: Calendar, b: Calendar) =
        a[Calendar.YEAR] == b[Calendar.YEAR] && a[Calendar.DAY_OF_YEAR] == b[Calendar.DAY_OF_YEAR]

    private fun format(pattern: String, timeMs: Long, timeZone: TimeZone): String =
        SimpleDateFormat(pattern, Locale.getDefault()).apply { this.timeZone = timeZone }.format(Date(timeMs))
}
